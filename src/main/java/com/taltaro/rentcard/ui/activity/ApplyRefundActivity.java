/*
 * Lets the user tick one or more refund reasons, add an optional note, and submit a refund request
 * for an order. initData reads the order extras, shows the shop name and price, builds one
 * RefundReason per entry of the refund_reason string array, and sizes the ListView to fit every
 * row. Clicking a row toggles its checked flag and keeps selectedReasons in step with it. The
 * submit button calls OrderApi.applyRefund only when at least one reason is selected. On success
 * it sets a static flag on RefundProgressView and closes the screen.
 */
package com.taltaro.rentcard.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.RefundReasonAdapter;

import app.common.OrderApi;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.RefundReason;

import app.net.ResultCallback;

import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.RefundProgressView;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity {

    private ScrollView scrollView;
    private TextView balanceView, shopNameView;
    private ListView reasonList;
    private EditText contentEdit;
    private TextView refundButton;

    // 申请退款理由
    private List<RefundReason> reasons = new ArrayList<RefundReason>();
    /**
     * Texts of the checked reasons, in the order they were checked; it mirrors the checked flags
     * held in reasons.
     */
    private List<String> selectedReasons = new ArrayList<String>();
    private RefundReasonAdapter reasonAdapter;

    private String useCode = "";
    private String orderNo = "";
    private double price;
    private String shopName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_refund);
    }

    @Override
    protected void findViewById() {
        scrollView = (ScrollView) findViewById(R.id.sc_view);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        reasonList = (ListView) findViewById(R.id.rv_view);
        contentEdit = (EditText) findViewById(R.id.et_content);
        refundButton = (TextView) findViewById(R.id.btn_refund);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("order_no");
            useCode = getIntent().getStringExtra("use_code");
            // Defaults to 0 when the extra is missing, which is then shown as a zero amount.
            price = getIntent().getDoubleExtra("price", 0);
            shopName = getIntent().getStringExtra("shop_name");
        }
        showPriceInfo();
        reasons = buildReasons(getResources().getStringArray(R.array.refund_reason));
        reasonAdapter = new RefundReasonAdapter(getApplicationContext(), reasons);
        reasonList.setAdapter(reasonAdapter);
        // 35 is the height of each row in dp. The ListView sits inside a ScrollView, so it is
        // given a fixed height covering all rows and the scroll view is asked to lay out again.
        setListViewHeight(reasonList, 35);
        scrollView.requestLayout();
    }

    private void showPriceInfo() {
        // With no shop name, the view keeps its layout text.
        if (!TextUtils.isEmpty(shopName)) {
            shopNameView.setText(shopName);
        }
        balanceView.setText(MoneyFormatter.format(price) + getString(R.string.yuan));
    }

    @Override
    protected void setListener() {
        // reasonAdapter is created only in initData, so this method must run after initData.
        reasonAdapter.setOnItemClickListener(new RefundReasonAdapter.OnReasonClickListener() {
            @Override
            public void onItemClick(int position) {
                RefundReason reason = reasons.get(position);
                if (reason.isChecked()) {
                    reason.setChecked(false);
                    // remove(Object) drops the string by equality, so unchecking removes the entry
                    // added when the reason was checked.
                    selectedReasons.remove(reason.getReason());
                } else {
                    reason.setChecked(true);
                    selectedReasons.add(reason.getReason());
                }
                reasonAdapter.notifyDataSetChanged();
            }
        });
        refundButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund:
                // The free-text note is optional, but at least one ticked reason is required
                // before anything is sent.
                if (selectedReasons.size() > 0) {
                    submitRefund();
                } else {
                    ToastUtil.showCentered(getApplicationContext(), "至少选择一项退款理由", Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 申请退款
     */
    private void submitRefund() {
        String reason = contentEdit.getText().toString();
        OrderApi.getInstance().applyRefund(orderNo, selectedReasons, reason, new ResultCallback<BaseParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(BaseParseBean t, int statusCode, String statusMessage) {
                closeLoadingDialog();
                // Sets the static RefundProgressView flag before the toast and finish.
                RefundProgressView.progressShown = true;
                showToastInMiddle(R.string.apply_refund_success);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String statusMessage) {
                closeLoadingDialog();
                showToast(statusMessage);
            }

            @Override
            public void onFinish() {
                // The dialog is also closed in onSuccess, onFailure and onHttpError, so it closes
                // whichever path the request takes.
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onHttpError(HttpException error, String statusMessage) {
                closeLoadingDialog();
                showToast(R.string.commit_failed);
            }
        });
    }

    /**
     * 构建退款理由
     */
    private List<RefundReason> buildReasons(String[] reasonStrings) {
        List<RefundReason> reasons = new ArrayList<RefundReason>();
        for (String reason : reasonStrings) {
            reasons.add(new RefundReason(reason));
        }
        return reasons;
    }

    /**
     * Method Name: setListViewHeight <br>
     * Description: 动态设置ListView的高度<br>
     *
     * @param listView
     * @param height 每一项的高度(dp)
     */
    public void setListViewHeight(ListView listView, int height) {
        // Total height is rows × (row dp in pixels + divider height). For example, with 5 reasons,
        // 35dp at density 2 (70px) and a 1px divider, the height is 5 × 71 = 355px. Rows taller
        // than the given height would be cut off, and with no adapter nothing changes.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int size = listAdapter.getCount();
            for (int i = 0; i < size; i++) {
                totalHeight += CommonUtils.dpToPx(getApplicationContext(), height) + listView.getDividerHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }

}
