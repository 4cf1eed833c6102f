/*
 * Tests the demo user's order list: paging with the cached first page, the row buttons that pay or
 * comment, deleting after a confirmation, and rows whose order carries no project data. rows reads
 * the adapter's item count rather than the attached children, so it counts loaded orders even when
 * they are off screen. Screens supplies login, opening the list, finding a row by its project text
 * and reading the last started intent. Assertions compare against seeded order numbers such as
 * 10000001 and 10000003.
 */
package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.bean.RentCardParseBean;
import com.taltaro.rentcard.ui.activity.CommentActivity;
import com.taltaro.rentcard.ui.activity.CommitOrderActivity;
import com.taltaro.rentcard.ui.activity.OrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.OrderListAdapter;

import app.common.OrderApi;
import app.net.ResultCallback;

/** Jobs 3 and 4: the order list (cache, paging, pay and comment) and deleting an order. */
@Config(qualifiers = "h640dp")
public class OrderListTest extends AppTest {

    private static int rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_view)).getAdapter().getItemCount();
    }

    @Test
    public void listPagesOnScrollAndShowsTheCachedFirstPageWhenTheServerRefuses() {
        AppDriver.login(Screens.DEMO);
        // The demo user has 4 orders; 8 more make two pages.
        final AtomicInteger hired = new AtomicInteger();
        for (int i = 0; i < 8; i++) {
            OrderApi.getInstance().hireProject(null, 22, 0, 0, new ResultCallback<RentCardParseBean>() {
                @Override
                public void onSuccess(RentCardParseBean result, int code, String msg) {
                    hired.incrementAndGet();
                }
            });
        }
        AppDriver.waitFor(() -> hired.get() == 8);

        Activity list = Screens.orderList();
        // With 12 orders the first load shows 10, so a page holds 10. Scrolling far past the end
        // loads the second page of 2.
        assertEquals(10, rows(list));
        ((RecyclerView) list.findViewById(R.id.rv_view)).scrollBy(0, 100000);
        AppDriver.waitFor(() -> rows(list) == 12);

        // The replaced token makes the list fetch fail. Once the loading dialog closes, the 10
        // rows of the cached first page must still be there.
        UserPrefs.setToken("no-longer-valid");
        Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, rows(again));
        // The expected string holds one row's texts in display order: name, total, state and
        // action. It must be present in the cached list.
        assertTrue(Screens.texts(again.findViewById(R.id.rv_view)).contains("祛痘护理|总价：68元|待付款|去付款|"));
    }

    @Test
    public void loggedOutUserLogsInFromTheMenuThenPaysTheWaitingOrderAgainAndCommentOpensTheCommentScreen() {
        Activity list = Screens.orderListAfterLogin(Screens.DEMO);
        assertEquals(OrderListActivity.class, list.getClass());
        // tv_handle is the row's action button. For the waiting order it opens the pay screen with
        // the order bean, and for the used order it opens the comment screen with the order number
        // and project name.
        Screens.row(list, "祛斑护理").findViewById(R.id.tv_handle).performClick();
        Intent pay = Screens.started();
        assertEquals(CommitOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10000001", ((RentCardParseBean) pay.getSerializableExtra("order_info")).order_no);

        Screens.row(list, "美白面护").findViewById(R.id.tv_handle).performClick();
        Intent comment = Screens.started();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("10000003", comment.getStringExtra("order_no"));
        assertEquals("美白面护", comment.getStringExtra("project_name"));
    }

    @Test
    public void deleteAsksFirstAndTheBackendsRefusalKeepsTheRow() {
        AppDriver.login(Screens.DEMO);
        Activity list = Screens.orderList();
        Screens.row(list, "美白面护").performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此订单吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row in place, 4 to 3. A freshly loaded list must not contain it
        // either, so the deletion reached the backend.
        AppDriver.waitFor(() -> rows(list) == 3);
        assertFalse(Screens.texts(Screens.settledList(Screens.orderList()).findViewById(R.id.rv_view)).contains("美白面护"));

        // A paid order not used yet cannot be deleted.
        Screens.row(list, "足底按摩").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend's refusal appears as this message, and the row count stays at 3.
        Screens.waitForText(list, "an order in use or being refunded cannot be deleted");
        assertEquals(3, rows(list));
    }

    @Test
    public void ordersWithoutAProjectShowNoOtherOrdersPriceImageOrStateAndTheirCommentButtonWorks() {
        AppDriver.login(Screens.DEMO);
        Activity list = Screens.orderList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_view);
        ImageView first = (ImageView) rows.getChildAt(0).findViewById(R.id.iv_project);
        // The wait for the first row's real image makes the placeholder checks below meaningful:
        // they pass only if binding new items resets the image instead of keeping a recycled one.
        AppDriver.waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.mipmap.rent_card_placeholder_rect);
        // toPay has no fields set and fills three rows, so binding empty data must show no total,
        // the placeholder image and the waiting-pay state. toComment gets only the order number
        // and the paid and used statuses.
        ZKOrderListItem toPay = new ZKOrderListItem();
        ZKOrderListItem toComment = new ZKOrderListItem();
        toComment.order_no = "10000003";
        toComment.pay_status = ZKOrderListItem.PAY_STATUS_PAYED;
        toComment.used = ZKOrderListItem.USE_STATUS_USED;
        ((OrderListAdapter) rows.getAdapter()).setOrders(new ArrayList<>(Arrays.asList(toPay, toPay, toPay, toComment)));
        AppDriver.idleFor(100);

        assertFalse(Screens.texts(rows).contains("总价"));
        for (int i = 0; i < 4; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(R.mipmap.rent_card_placeholder_rect, shadowOf(((ImageView) row.findViewById(R.id.iv_project)).getDrawable()).getCreatedFromResId());
            // Only the first three rows are checked for the state text; for the fourth, only its
            // comment button is checked below.
            if (i < 3) {
                assertEquals(list.getString(R.string.waiting_pay), ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
            }
        }
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_handle).performClick();
        assertEquals("10000003", Screens.started().getStringExtra("order_no"));
    }
}
