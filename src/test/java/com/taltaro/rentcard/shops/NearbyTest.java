/*
 * Covers the nearby-shop detail screen. It is reached from the main menu's nearby list and shows
 * one tab and pager page per card, each page with its own project list. The tests also cover a
 * pull-to-refresh after a failed load and the pager adapter's setStores swapping live fragments.
 * Loads finish asynchronously, so each step polls adapter counts, tab counts or dialogs with
 * AppDriver.waitFor before asserting. Project links are checked through started() rather than by
 * opening the next screen.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.StoreFragmentBean;
import com.taltaro.rentcard.bean.Entity.VipCard;
import com.taltaro.rentcard.ui.activity.NearlyShopDetailActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.StorePagerAdapter;

public class NearbyTest extends ShopsTest {

    @Test
    public void aNearbyShopShowsATabPerCardWithItsProjects() {
        Activity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_nearby);
        Activity nearby = AppDriver.next();
        final RecyclerView list = rows(nearby, R.id.rv_view, 10);
        assertTrue(shows(nearby, "Noodle House"));
        // This list shows the distance with a leading '<', unlike the plain distance on the main
        // list.
        assertTrue(shows(nearby, "<226m"));
        // Scrolling far past the end asks for the next page, and the wait expects the count to go
        // from the first page's rows to exactly 12.
        list.scrollBy(0, 10000);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);

        row(list, 2).performClick();
        Activity shop = AppDriver.next();
        assertTrue(shop instanceof NearlyShopDetailActivity);
        assertEquals("Silk Hair Studio", shop.getTitle());
        final TabLayout tabs = (TabLayout) shop.findViewById(R.id.tab_layout);
        // Tabs appear only after the cards load, so the count is polled. Tab 1 is the second card.
        AppDriver.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Silver card", tabs.getTabAt(1).getText().toString());
        final ViewPager pager = (ViewPager) shop.findViewById(R.id.tab_viewPager);

        // Child 0 of the pager is taken as the first card's page. This relies on the pager
        // attaching its pages in order.
        RecyclerView gold = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_view);
        AppDriver.waitFor(() -> gold.getAdapter().getItemCount() == 6);
        assertTrue(shows(shop, "Gold card"));
        assertTrue(shows(shop, "Free tea or coffee"));
        assertTrue(shows(shop, "美白"));

        // Selecting page 1 before reading child 1 makes sure the second page exists and has a list
        // to poll.
        pager.setCurrentItem(1);
        RecyclerView silver = (RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_view);
        AppDriver.waitFor(() -> silver.getAdapter().getItemCount() > 0);
        // The extra idle lets the second page's rows bind, so the rented-count text is visible
        // when it is checked.
        AppDriver.idleFor(500);
        assertTrue(AppDriver.visibleTexts(shop).contains("1人已租"));

        // Row 2 of the second card's list must start the project screen with project 11 and card
        // 102. Both are int extras, and an absent extra reads as 0.
        row(silver, 2).performClick();
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(11, project.getIntExtra("prj_id", 0));
        assertEquals(102, project.getIntExtra("card_id", 0));
    }

    @Test
    public void aPullOnAShopThatFailedToLoadLoadsItAgain() {
        Activity shop = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), NearlyShopDetailActivity.class).putExtra("id", 99));
        // Waits for the latest dialog to close, which marks the end of the first load for this id,
        // before simulating the pull.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) shop.findViewById(R.id.swipe_refresh);
        // as the pull gesture does
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) shop).onRefresh();
        // After 2 s of idle time the reload must have cleared the refreshing flag, whatever its
        // outcome.
        AppDriver.idleFor(2000);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void storesSetAgainReplaceTheShownPages() {
        Activity shop = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), NearlyShopDetailActivity.class).putExtra("id", 1));
        final TabLayout tabs = (TabLayout) shop.findViewById(R.id.tab_layout);
        AppDriver.waitFor(() -> tabs.getTabCount() == 2);
        StorePagerAdapter pages = (StorePagerAdapter) ((ViewPager) shop.findViewById(R.id.tab_viewPager)).getAdapter();
        List<StoreFragmentBean> stores = new ArrayList<>();
        // New store entries are built from each fragment's "card" argument, looping from the last
        // index down. setStores therefore gets the same cards in reverse order, and fragments at
        // both positions must be added afterwards.
        for (int i = pages.getCount() - 1; i >= 0; i--) {
            StoreFragmentBean store = new StoreFragmentBean();
            store.card = (VipCard) pages.getFragment(i).getArguments().getSerializable("card");
            stores.add(store);
        }
        pages.setStores(stores);
        // Idling runs the pending fragment transactions before isAdded is checked.
        AppDriver.idle();
        assertTrue(pages.getFragment(0).isAdded());
        assertTrue(pages.getFragment(1).isAdded());
    }
}
