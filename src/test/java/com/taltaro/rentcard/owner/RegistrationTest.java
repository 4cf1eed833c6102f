/*
 * Drives owner card registration end to end through the UI, using the helpers inherited from
 * OwnerTestBase. One path goes from the shop list to the card form, then through that form's
 * validation, and ends on a rebuilt owner home that shows the card as pending. A second path
 * registers a shop that is not in the list, which the form only sends once a trade is checked. A
 * third works on the card type adapter directly to check how the selection behaves when the data
 * under it is replaced.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.StoreCardType;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.registcard.CompleteRgistCardActivity;
import com.taltaro.rentcard.ui.activity.registcard.RegistOtherCardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.adapter.CardTypeAdapter;

import app.common.UserManager;

public class RegistrationTest extends OwnerTestBase {

    @Test
    public void aCardSentFromTheShopListShowsPendingOnTheRebuiltOwnerHome() {
        AppDriver.login(NEW_MOBILE);
        Activity owner = openOwner();
        RecyclerView areas = (RecyclerView) owner.findViewById(R.id.rcv_store_menu);
        RecyclerView shops = (RecyclerView) owner.findViewById(R.id.rcv_store_sub_menu);
        // The shop list fills asynchronously, so the area row is tapped only after at least one
        // shop row exists.
        AppDriver.waitFor(() -> shops.getChildCount() > 0);
        // Tapping the second area filters the shop list, so Bamboo Hair is shown and Silk Hair
        // Studio is not.
        tapRow(areas, 1);
        assertTrue(AppDriver.visibleTexts(owner).contains("Bamboo Hair"));
        assertFalse(AppDriver.visibleTexts(owner).contains("Silk Hair Studio"));
        tapRow(shops, 0);
        Activity form = AppDriver.next();
        assertTrue(form instanceof CompleteRgistCardActivity);
        // The default of 0 makes a missing shop_id extra fail the check instead of passing by
        // accident.
        assertEquals(7, form.getIntent().getIntExtra("shop_id", 0));
        RecyclerView types = (RecyclerView) form.findViewById(R.id.rv_card_types);
        AppDriver.waitFor(() -> types.getChildCount() == 2);
        assertTrue(AppDriver.visibleTexts(form).containsAll(java.util.Arrays.asList("Gold card", "Silver card")));

        // The form validates one field at a time: an empty name is reported first, and the phone
        // prompt appears only once a name is set.
        form.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(form).contains("请输入姓名"));
        ((EditText) form.findViewById(R.id.et_name)).setText("王小明");
        form.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(form).contains("请输入办卡手机号"));
        // Both refusals must leave the form open, otherwise the later fillAndSend would act on a
        // finished activity.
        assertFalse(form.isFinishing());

        fillAndSend(form, "王小明", NEW_MOBILE);
        // Sending finishes the old owner screen, and the next activity is a new OwnerActivity that
        // shows the pending state.
        assertTrue(owner.isFinishing());
        Activity rebuilt = AppDriver.next();
        assertTrue(rebuilt instanceof OwnerActivity);
        waitShown(rebuilt, R.id.layout_not_auth);
        List<String> texts = AppDriver.visibleTexts(rebuilt);
        assertTrue(texts.contains("Bamboo Hair"));
        assertTrue(texts.contains("会员卡正在审核中，请耐心等待"));
        ZkUserDetail user = UserManager.getInstance().getUser();
        // The stored user must now carry has_card with status 1, the value shown here together
        // with the pending message.
        assertTrue(user.has_card);
        assertEquals(1, user.status);
    }

    @Test
    public void aShopOutsideTheListIsSentOnlyWithATrade() {
        AppDriver.login(NEW_MOBILE);
        Activity owner = openOwner();
        owner.findViewById(R.id.btn_other).performClick();
        Activity form = AppDriver.next();
        assertTrue(form instanceof RegistOtherCardActivity);
        ((EditText) form.findViewById(R.id.et_shop_name)).setText("Corner Cafe");
        ((EditText) form.findViewById(R.id.et_address)).setText("1 Main Street");
        form.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        // With name and address filled but no trade checked, the commit is refused with an error
        // and the form stays open.
        assertTrue(AppDriver.visibleTexts(form).contains("请至少选择一个经营项目"));
        assertFalse(form.isFinishing());

        ViewGroup trades = (ViewGroup) form.findViewById(R.id.ll_trades);
        // The trade list has exactly eleven checkboxes; any one of them satisfies the rule, and
        // the third is used here.
        assertEquals(11, trades.getChildCount());
        ((CheckBox) trades.getChildAt(2)).setChecked(true);
        form.findViewById(R.id.btn_commit).performClick();
        // Success is measured only by the form finishing, so the wait ends as soon as the send is
        // accepted.
        AppDriver.waitFor(form::isFinishing);
    }

    @Test
    public void typesReplacedWithoutTheSelectedOneNameNoSelectedType() {
        AppDriver.login(NEW_MOBILE);
        // Opening the form directly with shop_id 7 skips the owner screens, so the test only needs
        // the two card types of that shop.
        Activity form = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), CompleteRgistCardActivity.class).putExtra("shop_id", 7));
        RecyclerView types = (RecyclerView) form.findViewById(R.id.rv_card_types);
        AppDriver.waitFor(() -> types.getChildCount() == 2);
        CardTypeAdapter adapter = (CardTypeAdapter) types.getAdapter();
        // Once loaded, the first type is selected by default.
        assertEquals("Gold card", adapter.getSelectedName());
        StoreCardType other = new StoreCardType();
        other.id = 99;
        other.name = "Other card";
        // The replacement list holds only id 99, so the previously selected Gold card no longer
        // exists in the adapter.
        adapter.replaceData(Collections.singletonList(other));
        // The short idle lets the adapter rebind before its selection is read.
        AppDriver.idleFor(100);
        // When the selected type is missing, getSelectedName gives an empty string rather than a
        // stale name or null.
        assertEquals("", adapter.getSelectedName());
    }
}
