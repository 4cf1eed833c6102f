/*
 * Checks the owner home's frame. A user with a card gets card and wallet tabs whose choice sets
 * the title, and a drawer whose entries start the explanation, setting and main screens. A user
 * without a card gets the shop list for registering and no tabs. nextStarted takes each started
 * intent off the queue, so each drawer check sees only the screen its own click started. The
 * second test also checks the double back press that leaves the app.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.HowToUseMMActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.SettingActivity;
import com.taltaro.rentcard.ui.activity.WhyRentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OwnerHomeTest extends OwnerTestBase {

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ownerWithACardGetsCardAndWalletTabsAndTheDrawer() {
        AppDriver.login("13800000000");
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_owner);
        Activity owner = AppDriver.next();
        assertTrue(owner instanceof OwnerActivity);
        assertEquals("会员卡", owner.getTitle().toString());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.rg_tabs).getVisibility());
        // With a card, the radio-group tabs show and the other tab row stays hidden.
        assertEquals(View.GONE, owner.findViewById(R.id.rl_tabs).getVisibility());
        waitShown(owner, R.id.rv_cards);

        owner.findViewById(R.id.rb_wallet).performClick();
        AppDriver.idle();
        assertEquals("我的钱包", owner.getTitle().toString());
        // The wallet tab hides the card list.
        assertTrue(AppDriver.shownView(owner.getWindow().getDecorView(), R.id.rv_cards) == null);
        owner.findViewById(R.id.rb_card).performClick();
        AppDriver.idle();
        assertEquals("会员卡", owner.getTitle().toString());

        owner.findViewById(R.id.btn_menu).performClick();
        // The rent entry starts no screen; otherwise the next check would read its intent. It
        // shows a notice in place that only one card can be registered.
        owner.findViewById(R.id.rl_rent).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(owner).contains("目前只支持登记一张会员卡"));
        owner.findViewById(R.id.rl_reason).performClick();
        assertEquals(WhyRentActivity.class.getName(), nextStarted());
        owner.findViewById(R.id.rl_how_to_use).performClick();
        assertEquals(HowToUseMMActivity.class.getName(), nextStarted());
        owner.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
        // Switching identity starts main and finishes the owner home.
        owner.findViewById(R.id.rl_switch_id).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(owner.isFinishing());
    }

    @Test
    public void ownerWithoutACardGetsTheShopListAndLeavesWithTwoBacks() {
        AppDriver.login(NEW_MOBILE);
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity owner = openOwner();
        assertEquals("登记会员卡", owner.getTitle().toString());
        assertEquals(View.GONE, owner.findViewById(R.id.rg_tabs).getVisibility());
        // The shop list loads asynchronously; its first child marks it ready.
        AppDriver.waitFor(() -> ((RecyclerView) owner.findViewById(R.id.rcv_store_sub_menu)).getChildCount() > 0);
        assertTrue(AppDriver.visibleTexts(owner).contains("Silk Hair Studio"));

        // The first back keeps the screen and shows the prompt to press again.
        owner.onBackPressed();
        AppDriver.idle();
        assertFalse(owner.isFinishing());
        assertTrue(AppDriver.visibleTexts(owner).contains("再按一次退出程序"));
        owner.onBackPressed();
        // The second back starts the home-category intent and finishes every screen but the root.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // all but the root close: the main screen stays
        assertTrue(owner.isFinishing());
        assertFalse(main.isFinishing());
    }
}
