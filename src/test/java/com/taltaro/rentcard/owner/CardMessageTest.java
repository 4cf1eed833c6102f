/*
 * Checks what the app does when the backend sends a card or order message. With the app in front,
 * a card verification opens a dialog whose buttons lead to the profile, the owner home or the card
 * form; with the app behind, only a notification is posted. Each test logs a user in, raises the
 * message through AppDriver.backend, and waits for the dialog or notification. CardRepository and
 * UserManager are then read to check what the message stored.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.ui.activity.CompleteInfoActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OrderDetailActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.registcard.RegistCardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.CardRepository;
import app.common.UserManager;

public class CardMessageTest extends OwnerTestBase {

    /**
     * Waits for the first posted notification. Each test here raises one message, so index 0 is
     * the one it posted.
     */
    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitFor(() -> shadowOf(nm).size() > 0);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void aVerifiedCardIsConfirmedAndTheProfileLeadsToTheActiveCard() {
        registerNewUserAt(7);
        // Verifying with money 500 makes the dialog state a balance of 500.00, with two decimals.
        verify("ok=1&money=500");
        AlertDialog dialog = cardDialog();
        assertEquals("商家「Bamboo Hair」已为您登记会员卡：Gold card，卡内余额500.00元。请确认信息是否正确。", message(dialog));
        // Confirming opens the profile for this user without an avatar; the next test shows that
        // one with an avatar goes to the owner home instead.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity profile = AppDriver.next();
        assertTrue(profile instanceof CompleteInfoActivity);
        assertFalse(UserManager.getInstance().getUser().has_window);

        profile.findViewById(R.id.btn_finish).performClick();
        AppDriver.waitFor(profile::isFinishing);
        Activity home = AppDriver.next();
        assertTrue(home instanceof OwnerActivity);
        // After the profile, the owner home shows the balance-only layout with the verified money.
        waitShown(home, R.id.layout_debit_only);
        assertEquals("500.00", ((TextView) home.findViewById(R.id.tv_balance)).getText().toString());
        // Two seconds of wall time give a repeat of the card dialog time to show; none may be
        // showing afterwards.
        long answered = System.currentTimeMillis() + 2000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aConfirmedCardOfAUserWithAnAvatarOpensTheOwnerHome() {
        registerNewUserAt(7);
        // An avatar set before the message makes confirmation skip the profile.
        UserManager.getInstance().getUser().avatar = "http://www.service.example/img/me.png";
        verify("ok=1&money=500");
        cardDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(OwnerActivity.class.getName(), AppDriver.next().getClass().getName());
    }

    @Test
    public void aRefusedCardIsEditedFromTheDialogAndSentAgain() {
        Activity owner = registerNewUserAt(3);
        // A refused verification (ok=0) gives a dialog with the shop's phone. Its negative button
        // opens the card form again, filled from the earlier registration.
        verify("ok=0");
        AlertDialog dialog = cardDialog();
        assertEquals("商家「Jade Spa」未能核实您登记的会员卡信息，如有疑问请致电商家：010-65120003", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the posted start so that next can open the form.
        AppDriver.idle();
        Activity edit = AppDriver.next();
        assertTrue(edit instanceof RegistCardActivity);
        assertTrue(AppDriver.visibleTexts(edit).contains("Jade Spa"));
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());

        fillAndSend(edit, "王小明", "13900000001");
        // Right after sending again, the cached card has status 1; a refresh shows the waiting
        // layout and the new mobile.
        assertEquals(1, CardRepository.getInstance().getCachedCard().status);
        refreshCardUntil(owner, R.id.layout_not_auth);
        assertEquals("13900000001", CardRepository.getInstance().getCachedCard().mobile);
    }

    @Test
    public void aCardMessageBehindTheAppOnlyNotifies() {
        registerNewUserAt(7);
        // With another package's activity on top, the message must not open a dialog.
        appInFront(false);
        verify("ok=1&money=500");
        Notification n = notification();
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The message still updates the cached card to status 2 even though only a notification is
        // shown.
        assertEquals(2, CardRepository.getInstance().getCachedCard().status);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void anOrderMessageNotifiesAndOpensTheOrder() {
        AppDriver.login("13800000000");
        // An order-used message notifies with a generic text. Its content intent opens the order
        // detail with an order item carrying that order number.
        AppDriver.backend("order_used?order_no=10000002");
        Notification n = notification();
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10000002", ((ZKOrderListItem) open.getSerializableExtra("order_info")).order_no);
    }
}
