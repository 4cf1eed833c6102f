/*
 * Freezes and unfreezes a verified balance card from the owner home. The freeze switch does not
 * flip itself; it opens a tips screen with op_type 1, and only that screen's confirmation, with
 * its result handed back, brings the frozen layout. The second switch there unfreezes at once
 * without starting any screen.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.customview.switchbutton.SwitchButton;
import com.taltaro.rentcard.ui.activity.wallet.FreezeCardTipsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FreezeTest extends OwnerTestBase {

    @Test
    public void aCardIsFrozenThroughTheTipsAndUnfrozenAtOnce() {
        Activity owner = registerNewUserAt(7);
        verify("ok=1&money=300");
        refreshCardUntil(owner, R.id.layout_debit_only);
        SwitchButton freeze = (SwitchButton) owner.findViewById(R.id.sb_freeze);
        assertFalse(freeze.isChecked());

        freeze.performClick();
        // The switch stays off until the result comes back from the tips screen.
        assertFalse(freeze.isChecked());
        Activity tips = AppDriver.next();
        assertTrue(tips instanceof FreezeCardTipsActivity);
        assertEquals(1, tips.getIntent().getIntExtra("op_type", 0));
        tips.findViewById(R.id.btn_confirm).performClick();
        AppDriver.waitFor(tips::isFinishing);
        // Handing the tips screen's result back to the owner home is what makes it freeze the card
        // and switch layouts.
        AppDriver.returnResult(tips, owner);

        waitShown(owner, R.id.rl_closed1);
        SwitchButton unfreeze = (SwitchButton) owner.findViewById(R.id.sb_freeze1);
        assertTrue(unfreeze.isChecked());
        RecyclerView cards = (RecyclerView) owner.findViewById(R.id.rv_cards);
        assertEquals(1, cards.getAdapter().getItemCount());
        // Frozen, the list still shows one row with the 300 yuan balance given at verification.
        assertEquals("300.00", text(row(cards, 0), R.id.tv_balance));

        unfreeze.performClick();
        // Unfreezing starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitShown(owner, R.id.layout_debit_only);
        // The card was verified without card_type, so it returns to the balance-only layout, not
        // the count-card one.
        assertNull(AppDriver.shownView(owner.getWindow().getDecorView(), R.id.layout_num_card));
        assertFalse(freeze.isChecked());
    }
}
