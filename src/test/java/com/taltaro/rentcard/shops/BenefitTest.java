/*
 * Tests the benefit screen, where each category is a BenefitListFragment in a view pager with its
 * own paged list. categoryList finds a category's list by its category id, and whiteningShown
 * opens the screen from the main menu and waits until category 1 shows its first page of ten. The
 * tests then cover loading more items by scrolling, a refresh that resets the list to the first
 * page, switching category from the tab list, two refreshes that overlap, and rows that must clear
 * the shop name left over from a reused view.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZkProjectBenefit;
import com.taltaro.rentcard.ui.activity.BenefitProjectActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.BenefitAdapter;
import app.card.BenefitListFragment;

public class BenefitTest extends ShopsTest {

    static RecyclerView categoryList(Activity screen, int categoryId) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Fragments are matched by category id, not by position, so the helper works whatever
            // order the fragment manager keeps them in.
            if (f instanceof BenefitListFragment && ((BenefitListFragment) f).getCategoryId() == categoryId) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_view);
            }
        }
        // A missing category fails the test with its id in the message instead of returning null.
        throw new AssertionError("no page of category " + categoryId);
    }

    @Test
    public void eachCategoryListsItsCheapProjectsPagedAndRefreshed() {
        BenefitProjectActivity benefits = whiteningShown();
        assertEquals(11, rows(benefits, R.id.rv_view, 11).getAdapter().getItemCount());

        final RecyclerView whitening = categoryList(benefits, 1);
        AppDriver.idleFor(100);
        assertTrue(shows(benefits, "美白面膜"));
        assertTrue(shows(benefits, "¥15.00/次"));
        assertTrue(shows(benefits, "Gold card"));
        // Scrolling far past the end loads the next page, so ten rows become twelve; a refresh
        // then brings the list back to the first page of ten.
        whitening.scrollBy(0, 10000);
        AppDriver.waitFor(() -> whitening.getAdapter().getItemCount() == 12);
        benefits.onRefresh();
        AppDriver.waitFor(() -> whitening.getAdapter().getItemCount() == 10);

        row(rows(benefits, R.id.rv_view, 11), 2).performClick();
        AppDriver.idleFor(500);
        // Tapping the third category row moves the pager to page 2, and that page shows category
        // 3.
        assertEquals(2, ((ViewPager) benefits.findViewById(R.id.tab_viewPager)).getCurrentItem());
        final RecyclerView moisture = categoryList(benefits, 3);
        AppDriver.waitFor(() -> moisture.getAdapter().getItemCount() == 2);
        AppDriver.idleFor(100);
        assertTrue(shows(benefits, "补水面护"));

        row(moisture, 0).performClick();
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("补水面护", project.getStringExtra("project_name"));
        // The started project detail must carry the project name and a positive card_id, which the
        // default of 0 would fail.
        assertTrue(project.getIntExtra("card_id", 0) > 0);
    }

    /** The benefit screen with the whitening category's first page shown. */
    static BenefitProjectActivity whiteningShown() {
        shadowOf(mainScreen()).clickMenuItem(R.id.action_benefit);
        BenefitProjectActivity benefits = (BenefitProjectActivity) AppDriver.next();
        rows(benefits, R.id.rv_view, 11);
        // categoryList is called inside the condition because the fragment and its view may not
        // exist on the first tries.
        AppDriver.waitFor(() -> categoryList(benefits, 1).getAdapter().getItemCount() == 10);
        return benefits;
    }

    @Test
    public void aSecondRefreshBeforeTheFirstAnswersStillShowsTheFirstPageOnce() throws InterruptedException {
        BenefitProjectActivity benefits = whiteningShown();
        final RecyclerView whitening = categoryList(benefits, 1);
        whitening.scrollBy(0, 10000);
        AppDriver.waitFor(() -> whitening.getAdapter().getItemCount() == 12);
        benefits.onRefresh();
        benefits.onRefresh();
        AppDriver.waitFor(() -> whitening.getAdapter().getItemCount() == 10);
        // After the list shows ten again, the test sleeps and then idles, so an answer to the
        // first refresh can also arrive. The list must still hold ten and not twenty.
        Thread.sleep(1000); // time for an answer to the first refresh to arrive as well
        AppDriver.idle();
        assertEquals(10, whitening.getAdapter().getItemCount());
    }

    @Test
    public void aBenefitWithoutAShopShowsNoOtherBenefitsShop() {
        RecyclerView whitening = categoryList(whiteningShown(), 1);
        AppDriver.idleFor(100);
        // The first row must have a shop name here, otherwise the empty names checked below would
        // prove nothing.
        assertTrue(((TextView) whitening.getChildAt(0).findViewById(R.id.tv_shop_name)).length() > 0);
        ZkProjectBenefit bare = new ZkProjectBenefit();
        bare.name = "Bare benefit";
        ((BenefitAdapter) whitening.getAdapter()).setBenefits(new ArrayList<>(Collections.nCopies(10, bare)));
        AppDriver.idleFor(100);
        for (int i = 0; i < whitening.getChildCount(); i++) {
            // Every visible row must clear its shop name instead of keeping the text from the
            // previous binding.
            assertEquals("", ((TextView) whitening.getChildAt(i).findViewById(R.id.tv_shop_name)).getText().toString());
        }
    }
}
