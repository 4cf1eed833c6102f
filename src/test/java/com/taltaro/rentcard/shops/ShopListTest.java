/*
 * Tests the main screen's shop list. It covers the first page and its shop cache, opening a shop,
 * paging to the last page, and a refresh after the device moves. It also checks that rows for
 * shops without images or coordinates show the placeholder image and an empty distance. Paging and
 * refresh are driven by scrolling and by calling the hosting fragment's onRefresh directly, with
 * polling on the adapter count.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKShopList;
import com.taltaro.rentcard.ui.activity.shop.ShopDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.ShopListAdapter;
import app.cache.ShopCacheManager;

public class ShopListTest extends ShopsTest {

    @Test
    public void mainScreenListsTheNearestShopsAndARowOpensTheShop() {
        Activity main = mainScreen();
        RecyclerView list = rows(main, R.id.rv_view, 10);

        assertTrue(shows(main, "Noodle House(Wangfujing)"));
        assertTrue(shows(main, "226m"));
        assertTrue(shows(main, "Wangfujing and Dongdan"));
        assertTrue(shows(main, "已有2位卡主出租会员卡"));
        assertTrue(shows(main, "8.0折起"));
        // After the first load, the cache manager must hold exactly the 10 listed shops.
        assertEquals(10, ShopCacheManager.getInstance().getShops().size());

        row(list, 0).performClick();
        Intent intent = started();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 0 is the nearest shop at the default position, with id 5.
        assertEquals(5, intent.getIntExtra("shop_id", 0));
    }

    @Test
    public void pagesAppendUntilTheLastOneAndARefreshStartsAgainFromTheFirstAtTheNewPosition() {
        Activity main = mainScreen();
        final RecyclerView list = rows(main, R.id.rv_view, 10);

        list.scrollBy(0, 10000);
        // Two more rows arrive, giving 12, which the next step treats as the last page.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The last page came: another scroll to the end asks for nothing (a request with the
        // empty cursor would bring page one back in place of the list).
        list.scrollBy(0, -300);
        list.scrollBy(0, 10000);
        // A full second of idle time gives any unwanted request the chance to finish; the count
        // must still be 12.
        AppDriver.idleFor(1000);
        assertEquals(12, list.getAdapter().getItemCount());

        // The fragment in fl_container handles the pull, and calling its onRefresh directly
        // triggers the same reload.
        SwipeRefreshLayout.OnRefreshListener fragment = (SwipeRefreshLayout.OnRefreshListener)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The position must change before the refresh, so the new first page is ordered from the
        // new spot.
        moveNextToSilkHairStudio();
        fragment.onRefresh();
        // The refresh replaces the 12 rows with a first page of 10 again. The nearest shop there
        // is 76m away.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10);
        AppDriver.idleFor(100);
        assertEquals("Silk Hair Studio(Wangfujing) 76m", nameAndDistance(row(list, 0)));
    }

    @Test
    public void shopsWithoutImagesOrCoordinatesShowThePlaceholderAndNoDistance() {
        Activity main = mainScreen();
        RecyclerView list = rows(main, R.id.rv_view, 10);
        ImageView first = (ImageView) list.getChildAt(0).findViewById(R.id.iv_shop);
        // Waits until the first row's placeholder has been replaced by a loaded image. This shows
        // the later placeholder is put back on rebind, not merely never replaced.
        AppDriver.waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.mipmap.rent_card_placeholder_rect);
        ZKShopList bare = new ZKShopList();
        bare.name = "Bare Shop";
        ((ShopListAdapter) list.getAdapter()).setShops(new ArrayList<>(Collections.nCopies(10, bare)));
        // Ten copies of a shop that has only a name. Each laid-out row must show the name, a space
        // and an empty distance, plus the placeholder image.
        AppDriver.idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Bare Shop ", nameAndDistance(list.getChildAt(i)));
            assertEquals(R.mipmap.rent_card_placeholder_rect,
                    shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.iv_shop)).getDrawable()).getCreatedFromResId());
        }
    }
}
