/*
 * Shows the state of a refund for the order named in the "order_no" extra. initData sets a warning
 * text whose date part is red, then asks OrderApi.fetchRefundDetail for the refund. A non-null
 * result fills in the amount, the expected account time and a RefundProgressView bound to
 * progressLayout. The back link returns to the order list.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.common.OrderApi;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.RefundDetail;
import com.taltaro.rentcard.customview.JustifyTextView;

import app.net.ResultCallback;

import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.RefundProgressView;

/**
 * 退款成功界面
 */
public class ApplyRefundSuccessActivity extends BaseActivity {

    private TextView balanceInfoView, backOrderView, progressTipsView;
    private JustifyTextView tipsView;
    private View progressLayout;

    private String orderNo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_refund_progress);
    }

    @Override
    protected void findViewById() {
        balanceInfoView = (TextView) findViewById(R.id.tv_balance_info);
        tipsView = (JustifyTextView) findViewById(R.id.tv_tips);
        backOrderView = (TextView) findViewById(R.id.tv_back_order);
        progressTipsView = (TextView) findViewById(R.id.tv_progress_tips);
        progressLayout = findViewById(R.id.ll_refund_progress);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("order_no");
        tipsView.setText(buildWarmTips());
        loadRefundDetail();
    }

    /**
     * 加载退款信息
     */
    private void loadRefundDetail() {
        // No onFinish is overridden here, so each callback closes the loading dialog itself.
        OrderApi.getInstance().fetchRefundDetail(orderNo, new ResultCallback<RefundDetail>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(RefundDetail t, int statusCode, String statusMessage) {
                closeLoadingDialog();
                // A null body leaves the views with their layout text and shows no progress.
                if (null != t) {
                    showRefundDetail(t);
                }
            }

            @Override
            public void onFailure(int errorCode, String statusMessage) {
                showToast(statusMessage);
                closeLoadingDialog();
            }

            @Override
            public void onHttpError(HttpException error, String statusMessage) {
                closeLoadingDialog();
                showToast(R.string.server_error);
            }
        });
    }

    // 展示退款信息
    private void showRefundDetail(RefundDetail detail) {
        balanceInfoView.setText(getString(R.string.receive_refund_tips) + MoneyFormatter.formatMoney(detail.money));
        progressTipsView.setText(getString(R.string.refund_progress_tips).replace("#",
                CommonUtils.formatDateMinute(detail.account_time * 1000L)));
        showProgressView(detail);
    }

    // 显示退款进度
    private void showProgressView(RefundDetail detail) {
        RefundProgressView progressView = new RefundProgressView(getApplicationContext(), progressLayout);
        progressView.showRefundProgress(detail);
    }

    @Override
    protected void setListener() {
        backOrderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_order:
                Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                // CLEAR_TOP reuses an OrderListActivity already in the task and finishes every
                // activity above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 构建温馨提示
    private Spanned buildWarmTips() {
        // Both strings are parsed as HTML, so any markup in them takes effect; only the date part
        // is wrapped in the red font tag.
        return Html.fromHtml(getString(R.string.refund_warm_tips) + "<font color=#ff0000>"
                + getString(R.string.refund_warm_tips_date) + "</font>");
    }

}
