/*
 * Drives the rent-and-pay flow through real screens under Robolectric. A project detail's rent
 * button starts CommitOrderActivity, and the tests read its total and balance lines, choose a way
 * to pay and commit, then check which screen the app starts next. rent and commit are the shared
 * steps; commit relies on the order screen showing a dialog while its request runs. Payer replies
 * are set through the static nextResult fields of AlipayPayer and WechatPayer before a commit. The
 * started-activity queue is peeked to prove nothing started, or taken to read the next screen, so
 * each check consumes only what it expects.
 */
package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.RentCardParseBean;
import com.taltaro.rentcard.business.wepay.WechatPayer;
import com.taltaro.rentcard.ui.activity.CommitOrderActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.pay.AlipayPayer;

/** Job 2: renting a project and paying it by balance, Alipay or WeChat; the amounts CommitOrderActivity works out. */
public class RentAndPayTest extends AppTest {

    /** Rents project 22 (68 yuan: 60 + 8 rent) from its detail and returns the payment screen's intent. */
    private Intent rent(int ownerUid) {
        // The click must start the payment screen directly. Logged out, it goes through the login
        // gate instead, as the first test shows, and the class assertion fails.
        Screens.project(22, ownerUid).findViewById(R.id.btn_rent).performClick();
        Intent intent = Screens.started();
        assertEquals(CommitOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Which way to pay is selected shows only in the icon's drawable, so the resource it was
     * created from is compared with the checked mipmap. An unchecked or any other icon counts as
     * not selected.
     */
    private static boolean checked(Activity activity, int iconId) {
        ImageView icon = (ImageView) activity.findViewById(iconId);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.cb_checked;
    }

    /** Commits and waits for the answer (and a pay stand-in's, which it posts at once). */
    private static void commit(Activity commit) {
        commit.findViewById(R.id.btn_commit_order).performClick();
        // Waiting for the dialog to close, rather than for a screen, lets one helper serve commits
        // that end on the order list and ones that stay on this screen.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromTheMainScreenRentAsksForTheLoginAndABalanceThatCoversItPaysTheOrder() {
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.rv_view);
        // The shop list fills asynchronously; clicking before a row exists would find no child.
        AppDriver.waitFor(() -> shops.getChildCount() > 0);
        shops.getChildAt(0).performClick();
        RecyclerView projects = (RecyclerView) AppDriver.next().findViewById(R.id.rv_list);
        // The shop's project list also loads after the screen opens, so the project name must
        // appear before the row is looked up.
        AppDriver.waitFor(() -> Screens.texts(projects).contains("补水面护"));
        Screens.row(projects, "补水面护").performClick();
        Activity detail = Screens.loaded(AppDriver.next());
        detail.findViewById(R.id.btn_rent).performClick();
        // Logged out, the rent click opens the login gate. Logging in there and returning the
        // result makes the detail go on to start the payment screen.
        Screens.loginThroughGate(detail, Screens.DEMO);
        Activity commit = AppDriver.open(Screens.started());
        // A 500 yuan balance covers the 39 yuan order whole, so 0 is left for another way to pay.
        assertEquals("39元", text(commit, R.id.tv_order_total));
        assertEquals("500元", text(commit, R.id.tv_mm_balance));
        assertEquals("0元", text(commit, R.id.tv_pay_another));

        commit.findViewById(R.id.iv_hire_tips).performClick();
        Activity tips = AppDriver.open(Screens.started());
        assertTrue(AppDriver.visibleTexts(tips).contains("租卡费说明"));
        tips.findViewById(R.id.iv_close).performClick();
        assertTrue(tips.isFinishing());

        // Paid wholly from the balance, the commit calls no payer and goes straight to the order
        // list. It finishes both the payment and detail screens and leaves main as the root.
        commit.findViewById(R.id.btn_commit_order).performClick();
        Intent list = Screens.started();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(commit.isFinishing() && detail.isFinishing() && !main.isFinishing());
        Activity orders = Screens.settledList(AppDriver.open(list));
        assertTrue(Screens.texts(Screens.row(orders, "补水面护")).contains("可使用"));

        Screens.row(orders, "补水面护").performClick();
        Activity order = AppDriver.next();
        Screens.waitForText(order, "可使用");
        assertTrue(AppDriver.visibleTexts(order).contains("申请退款"));
        // The order detail records the balance part with two decimals, while the payment screen
        // shows whole yuan.
        assertEquals("39.00元", text(order, R.id.tv_balance_pay));

        // Renting again shows the balance minus the paid order: 500 − 39 = 461.
        assertEquals("461元", text(AppDriver.open(rent(0)), R.id.tv_mm_balance));
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysPayableUntilATestPaysIt() {
        AppDriver.login(Screens.DEMO);
        Activity commit = AppDriver.open(rent(0));
        commit.findViewById(R.id.ali_pay).performClick();
        // Paid by Alipay with no reply set, the order stays unpaid: no screen starts, and the list
        // offers to pay it.
        commit(commit);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Activity orders = Screens.orderList();
        assertTrue(Screens.texts(Screens.row(orders, "祛痘护理")).contains("待付款|去付款"));

        // A second commit from the same screen is still answered unpaid. Only after nextResult is
        // set does the next commit lead to the order list.
        commit(commit);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AlipayPayer.nextResult = "resultStatus={9000};memo={};result={partner=\"stub\"}";
        commit(commit);
        assertEquals(OrderListActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void wechatNeedsItsAppAndItsStandInAnswersCancelled() {
        AppDriver.login("13912345678");
        Activity commit = AppDriver.open(rent(0));
        // A new user has no balance: the box is gone and WeChat pays the whole total.
        assertFalse(commit.findViewById(R.id.cb_mm_balance).isShown());
        assertEquals("0元", text(commit, R.id.tv_mm_balance));
        assertEquals("68元", text(commit, R.id.tv_pay_another));
        assertTrue(checked(commit, R.id.iv_wxpay));

        commit(commit);
        // Without WeChat's package installed, the commit stops with a message instead of calling
        // the payer.
        Screens.waitForText(commit, "未安装微信客户端");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a PackageInfo under WeChat's package name makes the app treat WeChat as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        commit(commit);
        // Now the payer runs, but its reply starts nothing, so the order stays unpaid.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // With nextResult set to 0, the next commit leads to the order list.
        WechatPayer.nextResult = 0;
        commit(commit);
        assertEquals(OrderListActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void theBalanceAndTheChosenWayToPaySetTheAmountLeftToPay() {
        AppDriver.login(Screens.DEMO);
        Intent intent = rent(0);
        Activity commit = AppDriver.open(intent);
        // Renting with owner uid 0 sends no owner, so the card-owner block stays hidden.
        assertFalse(commit.findViewById(R.id.rl_card_info).isShown());
        CheckBox balance = (CheckBox) commit.findViewById(R.id.cb_mm_balance);
        // A balance that covers the 68 yuan starts checked, with neither payment icon selected.
        assertTrue(balance.isChecked());
        assertFalse(checked(commit, R.id.iv_wxpay) || checked(commit, R.id.iv_alipay));

        // Choosing Alipay unchecks the balance, so Alipay carries the whole 68.
        commit.findViewById(R.id.ali_pay).performClick();
        assertFalse(balance.isChecked());
        assertEquals("68元", text(commit, R.id.tv_another_cost));
        assertTrue(checked(commit, R.id.iv_alipay));

        // Tapping the balance row again brings the amount for other ways back to 0 and clears
        // Alipay; while the balance covers the total, the two choices exclude each other.
        commit.findViewById(R.id.rl_mm_balance).performClick();
        assertEquals("0元", text(commit, R.id.tv_another_cost));
        assertFalse(checked(commit, R.id.iv_wxpay) || checked(commit, R.id.iv_alipay));

        // A balance below the total pays part of it; WeChat is offered for the rest.
        RentCardParseBean order = (RentCardParseBean) intent.getSerializableExtra("order_info");
        // The changed order goes back into a copy of the intent, so the new screen reads 20.5 yuan
        // of balance: 68 − 20.5 = 47.5 left for WeChat.
        order.user.money = 20.5;
        Activity partly = AppDriver.open(new Intent(intent).putExtra("order_info", order));
        assertEquals("47.5元", text(partly, R.id.tv_pay_another));
        assertTrue(checked(partly, R.id.iv_wxpay));
        // Unchecking the balance moves the whole 68 to WeChat.
        partly.findViewById(R.id.cb_mm_balance).performClick();
        assertEquals("68元", text(partly, R.id.tv_pay_another));

        // Rented through a named owner's card, the screen shows whose card it is.
        Activity owned = AppDriver.open(rent(order.owner.uid));
        assertTrue(owned.findViewById(R.id.rl_card_info).isShown());
        assertEquals("租用" + order.owner.name + "的计次卡", text(owned, R.id.tv_owner_name));
    }
}
