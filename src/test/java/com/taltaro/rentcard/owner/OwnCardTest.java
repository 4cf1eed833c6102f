/*
 * Checks the owner's own card screen. It covers the demo card's balance and count-card rows with
 * their texts, and the card kept in LocalDataStore per user id. It also follows the layout as the
 * card's state moves from under review through refused and re-sent to verified as a count card.
 * Each state change comes from a verify message to the backend, followed by a pull to refresh.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;

import org.junit.Test;

import app.data.LocalDataStore;

public class OwnCardTest extends OwnerTestBase {

    @Test
    public void theDemoCardShowsItsBalanceAndCountCardsAndIsKeptForItsUser() {
        AppDriver.login("13800000000");
        Activity owner = openOwner();
        RecyclerView cards = (RecyclerView) waitShown(owner, R.id.rv_cards);
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        // The adapter can report its count before the rows are bound; the idle lets them lay out
        // before their text is read.
        AppDriver.idleFor(100);
        assertTrue(AppDriver.visibleTexts(owner).contains("Silk Hair Studio"));
        assertTrue(AppDriver.visibleTexts(owner).contains("每次出租可获得项目价格3%的收益"));
        assertEquals("800.00", text(row(cards, 0), R.id.tv_balance));
        // Count-card rows show the project name with its total count, and the remaining count in a
        // separate view.
        assertEquals("美白面膜（共10次）", text(row(cards, 1), R.id.tv_prj_num));
        assertEquals("剩余7次", text(row(cards, 1), R.id.tv_prj_left_num));
        assertEquals("美白护理（共5次）", text(row(cards, 2), R.id.tv_prj_num));

        UserCardDetail kept = LocalDataStore.getInstance().loadCard();
        assertEquals("Silk Hair Studio", kept.shop_name);
        assertEquals(2, kept.num_cards.size());
        // The kept card is tied to the user id: under another id, loadCard returns null.
        UserPrefs.setUserId(UserPrefs.getUserId() + 1);
        assertNull(LocalDataStore.getInstance().loadCard());
    }

    @Test
    public void theLayoutFollowsTheCardsStatusAndType() {
        Activity owner = registerNewUserAt(2);
        // A freshly registered card shows the under-review layout.
        waitShown(owner, R.id.layout_not_auth);
        assertTrue(AppDriver.visibleTexts(owner).contains("会员卡正在审核中，请耐心等待"));

        verify("ok=0");
        // ok=0 brings the refused layout with the shop's phone, and the under-review layout is
        // gone.
        refreshCardUntil(owner, R.id.layout_auth_failed);
        assertNull(AppDriver.shownView(owner.getWindow().getDecorView(), R.id.layout_not_auth));
        assertEquals("010-65120002", ((TextView) owner.findViewById(R.id.tv_tel)).getText().toString());

        owner.findViewById(R.id.btn_edit).performClick();
        // Editing and sending again returns the card to review.
        fillAndSend(AppDriver.next(), "王小明", NEW_MOBILE);
        refreshCardUntil(owner, R.id.layout_not_auth);

        // card_type=2 makes the verified card a count card. Its first row counts the 2 count
        // projects, and the share shown is 5% rather than the demo card's 3%.
        verify("ok=1&money=300&card_type=2");
        refreshCardUntil(owner, R.id.layout_num_card);
        RecyclerView cards = (RecyclerView) owner.findViewById(R.id.rv_cards);
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        AppDriver.idleFor(100);
        assertEquals("此卡包含2个计次项目", text(row(cards, 0), R.id.tv_prj_num));
        assertEquals("美白面膜（共10次）", text(row(cards, 2), R.id.tv_prj_num));
        assertTrue(AppDriver.visibleTexts(owner).contains("每次出租可获得项目价格5%的收益"));
        // A count card hides the balance-only layout.
        assertEquals(View.GONE, owner.findViewById(R.id.layout_debit_only).getVisibility());
    }
}
