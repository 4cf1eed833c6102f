/*
 * Tests the popular-cards pager, reached from the main menu. popular() waits until the pager holds
 * six pages, and page() finds a page's view through the fragment whose "position" argument
 * matches. The tests check a card's shop and rent count, the project link, the rhythm strip that
 * moves the pager, and the owner's logo leading to the privileges screen. They also check the
 * all-projects list and a card whose owner is cleared.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;
import com.taltaro.rentcard.ui.activity.ThisCardAllProjectActivity;
import com.taltaro.rentcard.ui.activity.VipCardPrivilegeActivity;

import org.junit.Test;

public class PopularTest extends ShopsTest {

    static Activity popular() {
        Activity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_popular);
        Activity popular = AppDriver.next();
        final ViewPager pager = (ViewPager) popular.findViewById(R.id.pager);
        // The adapter may be unset at first, so the poll checks for null before the count of 6.
        // The half-second idle lets the page fragments attach before page() looks them up.
        AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        AppDriver.idleFor(500);
        return popular;
    }

    /** The view of the popular card at this page. */
    static View page(Activity popular, int position) {
        // Pages are matched by their "position" argument, not by their order in the fragment list.
        // Fragments without arguments are skipped, and a missing position reads as -1 and never
        // matches.
        for (Fragment f : ((FragmentActivity) popular).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) {
                return f.getView();
            }
        }
        // Throwing AssertionError makes a missing page fail the test like a failed assert.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void popularCardsPageWithTheRhythmStripAndOpenTheirProject() {
        Activity popular = popular();
        View first = page(popular, 0);
        assertEquals("Silk Hair Studio", ((TextView) first.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("已有2人租用过此卡", ((TextView) first.findViewById(R.id.tv_rent_num)).getText().toString());

        first.findViewById(R.id.iv_project).performClick();
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(11, project.getIntExtra("prj_id", 0));
        assertTrue(project.getIntExtra("user_id", 0) > 0);

        // The strip is the first child of box_rhythm and holds one view per card, six here.
        // Tapping child 3 must move the pager to item 3.
        ViewGroup strip = (ViewGroup) ((ViewGroup) popular.findViewById(R.id.box_rhythm)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        strip.getChildAt(3).performClick();
        AppDriver.idleFor(200);
        assertEquals(3, ((ViewPager) popular.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aCardsOwnerShowsThePrivilegesAndAllItsProjectsOpenOne() {
        Activity popular = popular();
        View first = page(popular, 0);
        first.findViewById(R.id.cir_big_logo).performClick();
        Activity privileges = AppDriver.next();
        assertTrue(privileges instanceof VipCardPrivilegeActivity);
        AppDriver.waitFor(() -> shows(privileges, "Gold card"));
        assertTrue(shows(privileges, "Silk Hair Studio"));
        assertTrue(shows(privileges, "办此卡需充值1000.00元"));
        assertTrue(shows(privileges, "Free tea or coffee"));
        // Keeps the uid that opened the privileges screen, to check later that the project opened
        // from the all-projects list carries the same owner.
        int uid = privileges.getIntent().getIntExtra("uid", 0);

        first.findViewById(R.id.tv_all_project).performClick();
        Activity all = AppDriver.next();
        assertTrue(all instanceof ThisCardAllProjectActivity);
        RecyclerView list = rows(all, R.id.rv_view, 4);
        assertTrue(shows(all, "美白焕肤"));

        View second = row(list, 1);
        // The row's centre is tapped with raw down and up events, so the list's own touch handling
        // decides the click. For example, a row at y 100 with height 80 is tapped at y 140.
        float x = second.getX() + second.getWidth() / 2f, y = second.getY() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(12, project.getIntExtra("prj_id", 0));
        assertEquals(uid, project.getIntExtra("user_id", 0));
        // The all-projects screen finishes itself once it has started the project.
        assertTrue(all.isFinishing());
    }

    @Test
    public void aCardWithAProjectButNoOwnerStillOpensTheProject() {
        Activity popular = popular();
        // Clears the owner on page 0's card argument in place. The test relies on the fragment
        // reading this same object when its project image is tapped.
        for (Fragment f : ((FragmentActivity) popular).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == 0) {
                ((ZKCardList) f.getArguments().getSerializable("card")).user = null;
            }
        }
        page(popular, 0).findViewById(R.id.iv_project).performClick();
        Intent project = started();
        assertEquals(11, project.getIntExtra("prj_id", 0));
        // With no owner, the project is still opened, and user_id reads as the default 0.
        assertEquals(0, project.getIntExtra("user_id", 0));
    }
}
