/*
 * Exercises the order detail for the demo user's orders in each state, the refund application and
 * the refund progress screen. Every test logs in through openDemoOrders, which also stores the
 * order list in the list field. detail clicks the row that carries a project name and builds the
 * detail activity from the intent that click started. It then waits for "单价", so the data has
 * loaded before any assertion. Tests that leave a detail and return keep its controller so they
 * can pause and resume it. The progress test reopens the order list after the backend advances the
 * refund.
 */
package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.RentCardParseBean;
import com.taltaro.rentcard.ui.activity.ApplyRefundActivity;
import com.taltaro.rentcard.ui.activity.ApplyRefundSuccessActivity;
import com.taltaro.rentcard.ui.activity.CommentActivity;
import com.taltaro.rentcard.ui.activity.OrderDetailActivity;
import com.taltaro.rentcard.ui.activity.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.net.HttpClient;

/** Jobs 5 to 7: an order's detail in each state, applying for a refund and following its progress. */
@Config(qualifiers = "h640dp")
public class OrderDetailTest extends AppTest {
    /**
     * This is the colour the progress screen gives to steps already reached; the assertions
     * compare steps against it, and a step not yet reached must show any other colour.
     */
    private static final int RED = 0xffd32f2f;

    /**
     * Set by openDemoOrders and replaced in the progress test after the backend moves the refund
     * on, so detail always clicks a row in the current list.
     */
    private Activity list;

    /** The detail of the order whose row shows the project, opened from the order list. */
    private ActivityController<OrderDetailActivity> detail(String project) {
        Screens.row(list, project).performClick();
        // Screens.started yields the intent the row click launched, so the detail sees the same
        // extras the list sends.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, Screens.started()).setup();
        Screens.waitForText(detail.get(), "单价");
        return detail;
    }

    private void openDemoOrders() {
        AppDriver.login(Screens.DEMO);
        list = Screens.orderList();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStateShowsItsCodeAndItsEntry() {
        openDemoOrders();
        Activity waiting = detail("祛斑护理").get();
        assertTrue(AppDriver.visibleTexts(waiting).containsAll(java.util.Arrays.asList("待付款", "98.00元", "去付款")));
        // An unpaid order keeps its use-code row hidden. Its commit button passes the whole order
        // bean to the pay screen, and the order_no checked below comes from that bean.
        assertFalse(waiting.findViewById(R.id.rl_use_code).isShown());
        waiting.findViewById(R.id.btn_commit_order).performClick();
        assertEquals("10000001", ((RentCardParseBean) Screens.started().getSerializableExtra("order_info")).order_no);

        Activity usable = detail("足底按摩").get();
        // Two groups of four digits, each followed by a space, for example "1234 5678 ", so the
        // use code is shown split into groups.
        assertTrue(text(usable, R.id.tv_use_code).matches("\\d{4} \\d{4} "));
        assertTrue(AppDriver.visibleTexts(usable).containsAll(java.util.Arrays.asList("可使用", "申请退款", "Jade Spa(Wangfujing)")));

        Activity used = detail("美白面护").get();
        assertTrue(AppDriver.visibleTexts(used).contains("待评价"));
        assertFalse(AppDriver.visibleTexts(used).contains("申请退款"));
        used.findViewById(R.id.tv_comment).performClick();
        Intent comment = Screens.started();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("10000003", comment.getStringExtra("order_no"));

        Activity refunding = detail("抗衰老护理").get();
        assertTrue(AppDriver.visibleTexts(refunding).containsAll(java.util.Arrays.asList("退款中", "退款进度")));
        TextView code = (TextView) refunding.findViewById(R.id.tv_use_code);
        // A refunding order still shows its use code but struck through, detected through the
        // paint's strike-through flag rather than the text.
        assertTrue((code.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void refundNeedsAReasonThenTheDetailShowsTheOrderRefunding() {
        openDemoOrders();
        ActivityController<OrderDetailActivity> detail = detail("足底按摩");
        detail.get().findViewById(R.id.tv_apply_refund).performClick();
        Intent intent = Screens.started();
        assertEquals(ApplyRefundActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is paused before the refund screen opens, so that resuming it later runs the
        // same path as a real return from that screen.
        detail.pause();
        Activity refund = AppDriver.open(intent);
        assertTrue(AppDriver.visibleTexts(refund).containsAll(java.util.Arrays.asList("Jade Spa", "76.00元", "预约不上")));

        refund.findViewById(R.id.btn_refund).performClick();
        // Submitting before any reason is picked must show this toast; the following clicks then
        // choose reasons.
        assertEquals("至少选择一项退款理由", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
        ListView reasons = (ListView) refund.findViewById(R.id.rv_view);
        reasons.getChildAt(0).performClick();
        // Row 2 is tapped twice in a row while rows 0 and 4 are tapped once, so the submission
        // also covers a repeated tap on one reason.
        reasons.getChildAt(2).performClick();
        reasons.getChildAt(2).performClick();
        reasons.getChildAt(4).performClick();
        ((EditText) refund.findViewById(R.id.et_content)).setText("换了城市");
        refund.findViewById(R.id.btn_refund).performClick();
        // The refund screen finishing is the success signal; afterwards both the resumed detail
        // and a freshly opened order list must show "退款中".
        AppDriver.waitFor(refund::isFinishing);

        detail.resume();
        Screens.waitForText(detail.get(), "退款中");
        assertTrue(AppDriver.visibleTexts(detail.get()).contains("退款进度"));
        Screens.waitForText(Screens.orderList(), "退款中");
    }

    @Test
    public void refundThatCannotReachTheServerSaysItFailedAndStaysOpen() {
        openDemoOrders();
        detail("足底按摩").get().findViewById(R.id.tv_apply_refund).performClick();
        Activity refund = AppDriver.open(Screens.started());
        ((ListView) refund.findViewById(R.id.rv_view)).getChildAt(0).performClick();
        // The app's own certificate store no longer used: the connection fails as on a broken network.
        HttpClient.getInstance().getHttpUtils().configSSLSocketFactory(null);
        refund.findViewById(R.id.btn_refund).performClick();
        // A failed submission shows "提交失败" and the screen must not finish.
        Screens.waitForText(refund, "提交失败");
        assertFalse(refund.isFinishing());
    }

    @Test
    public void refundProgressShowsTheStepsReachedUntilTheMoneyIsBack() {
        openDemoOrders();
        detail("抗衰老护理").get().findViewById(R.id.tv_apply_refund).performClick();
        Intent intent = Screens.started();
        // For an order already refunding, the same refund entry opens the progress screen with the
        // order number instead of a new application.
        assertEquals(ApplyRefundSuccessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10000004", intent.getStringExtra("order_no"));
        Activity progress = AppDriver.open(intent);
        Screens.waitForText(progress, "退款金额：28.00");
        // Step 2 is its title, a newline, then a status ending in "已处理", and it is coloured RED.
        // Step 3 is not reached yet, so it shows an expected date and a different colour.
        assertTrue(text(progress, R.id.tv_step2).startsWith("平台处理完毕\n") && text(progress, R.id.tv_step2).endsWith("已处理"));
        assertEquals(RED, ((TextView) progress.findViewById(R.id.tv_step2)).getCurrentTextColor());
        assertTrue(text(progress, R.id.tv_step3).matches("支付平台处理完毕\n预计.*前处理完毕"));
        assertFalse(RED == ((TextView) progress.findViewById(R.id.tv_step3)).getCurrentTextColor());

        // Two refund_step calls for this order advance its refund twice. The list is then reopened
        // so the detail loads fresh and shows "已退款", and its progress screen marks step 4 in RED.
        AppDriver.backend("refund_step?order_no=10000004");
        AppDriver.backend("refund_step?order_no=10000004");
        list = Screens.orderList();
        Activity refunded = detail("抗衰老护理").get();
        assertTrue(AppDriver.visibleTexts(refunded).contains("已退款"));
        refunded.findViewById(R.id.tv_apply_refund).performClick();
        Activity done = AppDriver.open(Screens.started());
        Screens.waitForText(done, "退款成功");
        assertEquals(RED, ((TextView) done.findViewById(R.id.tv_step4)).getCurrentTextColor());

        done.findViewById(R.id.tv_back_order).performClick();
        Intent back = Screens.started();
        assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing order list to the front and closes the
        // screens above it, instead of stacking a new list on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
