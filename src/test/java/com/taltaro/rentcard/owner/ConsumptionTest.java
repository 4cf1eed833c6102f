/*
 * Checks the consumption history screens reached from the owner's card list. The balance card's
 * history loads 10 items a page, keeps the first page in CardRepository and resets to it on a
 * pull, while a count card's history lists only its own project. demoCards logs in the demo user
 * and waits until all three card rows are bound, and loaded waits for the history's refresh
 * spinner to stop. One test builds the history activity by hand so it can pull before the first
 * page's reply is handled.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.wallet.CardConsumeActivity;
import com.taltaro.rentcard.ui.activity.wallet.NumCardConsumeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.CardRepository;

public class ConsumptionTest extends OwnerTestBase {

    private static RecyclerView loaded(Activity history) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) history.findViewById(R.id.swipelayout);
        // The spinner stops once a page is handled; the short idle then lets the adapter's update
        // lay out its rows.
        AppDriver.waitFor(() -> !refresh.isRefreshing());
        AppDriver.idleFor(100);
        return (RecyclerView) history.findViewById(R.id.rcv_detail);
    }

    private static RecyclerView demoCards() {
        AppDriver.login("13800000000");
        Activity owner = openOwner();
        RecyclerView cards = (RecyclerView) waitShown(owner, R.id.rv_cards);
        // The demo user's card has three rows: the balance card at 0, then its count cards.
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        AppDriver.idleFor(100);
        return cards;
    }

    @Test
    public void theCardsHistoryIsPagedKeptAndRefreshed() {
        row(demoCards(), 0).findViewById(R.id.tv_detail).performClick();
        Activity history = AppDriver.next();
        assertTrue(history instanceof CardConsumeActivity);
        RecyclerView list = loaded(history);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.rl_blank).getVisibility());
        assertEquals("美白面护 -30.00", text(row(list, 0), R.id.tv_desc));
        assertEquals(10, CardRepository.getInstance().getCardConsumes().size());

        // Scrolling past the end asks for the next page; the demo history has 12 items, so the
        // second page adds 2.
        list.scrollBy(0, 10000);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);

        ((SwipeRefreshLayout.OnRefreshListener) history).onRefresh();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aPullWhileTheFirstPageLoadsShowsThatPageOnce() throws InterruptedException {
        row(demoCards(), 0).findViewById(R.id.tv_detail).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is only created, so its first page is requested but its reply is not yet
        // handled.
        ActivityController<CardConsumeActivity> controller = Robolectric.buildActivity(CardConsumeActivity.class, intent).create();
        // the pull comes before the first page's answer, and both answers arrive before the screen runs them
        controller.get().onRefresh();
        controller.start().resume().visible();
        // The sleep lets both replies arrive before the looper runs them. The list must then hold
        // 10 items, not 20 from two first pages.
        Thread.sleep(2000);
        assertEquals(10, loaded(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void aCountCardsHistoryHoldsOnlyThatProject() {
        row(demoCards(), 2).performClick();
        Activity history = AppDriver.next();
        assertTrue(history instanceof NumCardConsumeActivity);
        // The count-card row passes its project id, 14, to the history.
        assertEquals(14, history.getIntent().getIntExtra("project_id", 0));
        RecyclerView list = loaded(history);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("美白护理 -1", text(row(list, 1), R.id.tv_desc));
        // Count-card consumptions are kept per project: 14 holds its 2 items, while 12, never
        // opened, gives null rather than an empty list.
        assertEquals(2, CardRepository.getInstance().getNumCardConsumes(14).size());
        assertNull(CardRepository.getInstance().getNumCardConsumes(12));
    }
}
