/*
 * Shows one order with its project, payment split, use code, state and shop, and offers the action
 * that fits its payment status. The order passed in the intent is shown first. It is then replaced
 * by the detail fetched by its order number. Each detail load resets the status views and binds
 * them again, so a reload starts from a clean layout. The status code picks one of four layouts:
 * waiting for payment, usable (with expired, to-comment, commented and refundable cases),
 * refunding or refunded. Actions lead to payment, commenting, a refund form, refund progress, a
 * map, a phone call or the project's benefit detail.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.OrderApi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKOrderDetail;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;
import com.taltaro.rentcard.bean.RentCardParseBean;
import com.taltaro.rentcard.ui.activity.map.BaseMapAcitivty;

import app.net.ResultCallback;

import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.BenefitDetailBuilder;
import app.util.RefundProgressView;

import app.image.ImageLoader;

public class OrderDetailActivity extends BaseActivity {

    private View projectLayout;
    private View shopLayout;
    private View orderStateLayout;

    private TextView projectNameView;
    private TextView priceView;
    private TextView unitPriceView;

    private TextView orderNoView;
    private TextView orderStateView;

    private TextView shopNameView;
    private TextView shopAddressView;
    private TextView telView;

    private TextView balancePayView;
    private TextView cashPayView;

    private TextView totalCostView;
    private TextView commitButton;
    private ImageView projectImageView;

    private View useCodeLayout;
    private TextView useCodeView;
    private TextView passTimeView;
    private View bottomPayLayout;
    private View handleLayout;
    private View commentLayout;

    private View dividerView;
    private TextView applyRefundView;
    private TextView commentView;

    /**
     * The apply-refund and refund-progress screens are both started for a result with this code.
     */
    private final int requestCode = 1234;

    /**
     * The order passed in by the caller; its order number is used to load the detail, to pay, to
     * comment and to open refund progress.
     */
    private ZKOrderListItem orderItem;
    /**
     * Stays null until the first successful detail load, and taps on the project are ignored until
     * then.
     */
    private ZKOrderDetail orderDetail;

    /**
     * Copied from the latest detail in bindOrderNo: 0 is waiting for payment, 1 usable, 2
     * refunding and 3 refunded.
     */
    private int payStatus = 0;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void findViewById() {
        projectLayout = findViewById(R.id.rl_project);
        orderStateLayout = findViewById(R.id.rl_order_state);
        shopLayout = findViewById(R.id.ll_shop);

        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        orderStateView = (TextView) findViewById(R.id.tv_order_state);

        projectNameView = (TextView) findViewById(R.id.tv_project_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        shopAddressView = (TextView) findViewById(R.id.tv_shop_address);
        balancePayView = (TextView) findViewById(R.id.tv_balance_pay);
        unitPriceView = (TextView) findViewById(R.id.tv_unit_price);
        cashPayView = (TextView) findViewById(R.id.tv_cash_pay);
        commentLayout = findViewById(R.id.rl_comment);
        commentView = (TextView) findViewById(R.id.tv_comment);

        dividerView = findViewById(R.id.v_line);
        handleLayout = findViewById(R.id.rl_handle);

        useCodeLayout = findViewById(R.id.rl_use_code);
        useCodeView = (TextView) findViewById(R.id.tv_use_code);
        passTimeView = (TextView) findViewById(R.id.tv_pass_time);
        applyRefundView = (TextView) findViewById(R.id.tv_apply_refund);

        telView = (TextView) findViewById(R.id.tv_tel);
        projectImageView = (ImageView) findViewById(R.id.iv_project);

        bottomPayLayout = findViewById(R.id.rl_bottom_pay);
        totalCostView = (TextView) findViewById(R.id.tv_total_cost);
        commitButton = (Button) findViewById(R.id.btn_commit_order);
    }

    @Override
    protected void initData() {
        // Without an order there is nothing to load, so the screen closes at once.
        orderItem = (ZKOrderListItem) getIntent().getSerializableExtra("order_info");
        if (orderItem == null) {
            finish();
        } else {
            // The list item fills what it already holds, so the screen is not empty while the
            // detail loads.
            bindOrderItem(orderItem);
            loadOrderDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order only when RefundProgressView.progressShown is set, then clears the
        // flag so the next resume does not reload again.
        if (RefundProgressView.progressShown) {
            loadOrderDetail();
            RefundProgressView.progressShown = false;
        }
    }

    private void loadOrderDetail() {
        OrderApi.getInstance().fetchOrderDetail(orderItem.order_no, new ResultCallback<ZKOrderDetail>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(ZKOrderDetail detail, int code, String msg) {
                closeLoadingDialog();
                // A null detail leaves the views as the list item bound them.
                if (detail != null) {
                    orderDetail = detail;
                    bindOrderDetail();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                // Only a server failure shows its message; an HTTP error just closes the dialog.
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
            }
        });
    }

    private void bindOrderItem(ZKOrderListItem orderItem) {
        // For a paid order the use code and expiry from the list item are shown right away, before
        // the detail arrives.
        if (orderItem.pay_status == 1) {
            useCodeView.setText(formatUseCode(orderItem.code));
            passTimeView.setText(orderItem.expire_date);
            useCodeLayout.setVisibility(View.VISIBLE);
        }
        if (orderItem.project != null)
            bindProject(orderItem.project);
    }

    private void bindProject(ZKProjectListItem project) {
        ImageLoader.display(projectImageView, project.image);
        projectNameView.setText(project.name);

        // The '#' placeholder in the price string is replaced by the formatted total price, and
        // the unit price view shows the same total with the yuan suffix.
        priceView.setText(getString(R.string.project_price_per).replace("#", MoneyFormatter.format(project.total_price)));
        unitPriceView.setText(MoneyFormatter.format(project.total_price) + getString(R.string.yuan));
    }

    private void bindOrderDetail() {
        // Order matters: the old refund listener is removed first, bindOrderNo sets payStatus
        // before bindPayStatus reads it, and bindPayStatus resets the rows that bindProjectDetail
        // and bindShopDetail then make visible.
        clearRefundClick();
        bindOrderNo();
        bindPayStatus();
        bindProjectDetail();
        bindShopDetail();
    }

    private void clearRefundClick() {
        applyRefundView.setOnClickListener(null);
    }

    private void bindOrderNo() {
        orderNoView.setText(orderDetail.order_no);
        payStatus = orderDetail.pay_status;
    }

    /**
     * Puts every status-dependent view back to its default, so after a status change nothing from
     * the earlier layout remains; for example the strike-through a refund left on the use code is
     * removed here.
     */
    private void resetViews() {
        useCodeView.getPaint().setFlags(0);
        orderStateView.setTextColor(getResources().getColor(R.color.red_light));
        commentLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
        useCodeLayout.setVisibility(View.INVISIBLE);
        shopLayout.setVisibility(View.INVISIBLE);
        orderStateLayout.setVisibility(View.INVISIBLE);
        handleLayout.setVisibility(View.INVISIBLE);
        bottomPayLayout.setVisibility(View.GONE);
    }

    private void bindProjectDetail() {
        // The state row is shown on every detail load, after resetViews hid it.
        orderStateLayout.setVisibility(View.VISIBLE);
        if (orderDetail.project != null) {
            ImageLoader.display(projectImageView, orderDetail.project.image);
            projectNameView.setText(orderDetail.project.name);
            priceView.setText(getString(R.string.project_price_per).replace("#", MoneyFormatter.format(orderDetail.project.total_price)));
            unitPriceView.setText(MoneyFormatter.format(orderDetail.project.total_price) + getString(R.string.yuan));
        }

        // Balance and cash amounts are bound even when the project is null.
        balancePayView.setText(MoneyFormatter.format(orderDetail.money_price) + getString(R.string.yuan));
        cashPayView.setText(MoneyFormatter.format(orderDetail.pay_pirce) + getString(R.string.yuan));
    }

    private void bindShopDetail() {
        shopLayout.setVisibility(View.VISIBLE);
        if (orderDetail.shop != null) {
            String shopName = orderDetail.shop.name;
            // A branch name is added in brackets, giving for example "Shop(North)", and the same
            // combined name is passed to the map.
            if (!TextUtils.isEmpty(orderDetail.shop.branch_name)) {
                shopName += "(" + orderDetail.shop.branch_name + ")";
            }
            shopNameView.setText(shopName);
            shopAddressView.setText(orderDetail.shop.address);
            // Copied to a final local because the anonymous listener below captures it.
            final String finalShopName = shopName;
            shopAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read orderDetail when clicked, so after a reload they use the
                    // newest shop.
                    openMap(orderDetail.shop, finalShopName);
                }
            });

            telView.setText(orderDetail.shop.tel);
            telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty number is ignored instead of opening the dialer.
                    if (!TextUtils.isEmpty(orderDetail.shop.tel))
                        CommonUtils.dialPhone(OrderDetailActivity.this, orderDetail.shop.tel);
                }
            });
        }
    }

    private void openMap(ShopDetail bean, String shopName) {
        Intent intent = new Intent(OrderDetailActivity.this, BaseMapAcitivty.class);
        // The coordinates are strings parsed to doubles, with "y" carrying latitude and "x"
        // longitude. If either is null or not a number, the exception is swallowed and the map
        // opens without it; with a bad latitude neither coordinate is sent.
        try {
            intent.putExtra("y", Double.valueOf(bean.lat));
            intent.putExtra("x", Double.valueOf(bean.lng));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("shop_name", shopName);
        intent.putExtra("address", bean.address);
        // Opening hours are sent only when the shop has a notice.
        if (bean.notice != null) {
            intent.putExtra("stime", bean.notice.stime);
            intent.putExtra("etime", bean.notice.etime);
        }
        startActivity(intent);
    }

    private void bindPayStatus() {
        resetViews();
        LogUtils.d("pay_status:" + payStatus);
        // Any other status keeps the layout resetViews left.
        switch (payStatus) {
            case 0:
                bindWaitingPay();
                break;
            case 1:
                bindUsable();
                break;
            case 2:
                bindRefunding();
                break;
            case 3:
                bindRefunded();
                break;
        }
    }

    private void bindWaitingPay() {
        // A waiting order without a project changes nothing. Otherwise the pay bar replaces the
        // use code. When the project can no longer be hired, the button is disabled and gets no
        // listener; otherwise it starts payment.
        if (orderDetail.project != null) {
            useCodeLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            bottomPayLayout.setVisibility(View.VISIBLE);
            if (!orderDetail.project.can_hire) {
                orderStateView.setText(getString(R.string.waiting_pay));
                totalCostView.setText(MoneyFormatter.format(orderDetail.project.total_price) + getString(R.string.yuan));
                commitButton.setEnabled(false);
                commitButton.setText(getString(R.string.has_rent_over));
            } else {
                orderStateView.setText(getString(R.string.waiting_pay));
                commitButton.setText(getString(R.string.pay_it));
                totalCostView.setText(MoneyFormatter.format(orderDetail.project.total_price) + getString(R.string.yuan));
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommitOrder();
                    }
                });
            }
        }
    }

    private void bindUsable() {
        // The code and expiry are shown in every usable case, including expired.
        useCodeView.setText(formatUseCode(orderDetail.code));
        passTimeView.setText(orderDetail.expire_date);
        useCodeLayout.setVisibility(View.VISIBLE);
        // Expiry takes precedence: an expired order shows only its code and the grey expired
        // state, and the action rows stay as resetViews left them.
        if (orderDetail.has_expired) {
            orderStateView.setText(getString(R.string.has_expired));
            orderStateView.setTextColor(getResources().getColor(R.color.gray_light3));
        } else {
            orderStateView.setText(getString(R.string.usable));
            orderStateView.setTextColor(getResources().getColor(R.color.green_light2));

            if (orderDetail.used == 1) { //已消费
                if (!orderDetail.has_comment) {//没评价
                    commentLayout.setVisibility(View.VISIBLE);
                    orderStateView.setText(getString(R.string.waiting_comment));
                    orderStateView.setTextColor(getResources().getColor(R.color.red_light));
                    dividerView.setVisibility(View.GONE);
                    commentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openComment();
                        }
                    });
                } else {//已评价
                    orderStateView.setText(getString(R.string.commented));
                    orderStateView.setTextColor(getResources().getColor(R.color.black_light5));
                    handleLayout.setVisibility(View.GONE);
                }
            } else { // 未消费
                // An unexpired, unconsumed order offers a refund in the action area.
                handleLayout.setVisibility(View.VISIBLE);
                applyRefundView.setText(getString(R.string.apply_refund));
                applyRefundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openApplyRefund();
                    }
                });
            }
        }
    }

    private void bindRefunding() {
        orderStateView.setText(getString(R.string.refunding));
        useCodeView.setText(formatUseCode(orderDetail.code));
        passTimeView.setText(orderDetail.expire_date);
        useCodeLayout.setVisibility(View.VISIBLE);
        // The use code stays visible but struck through; the handle entry opens the refund progress.
        useCodeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        showRefundProgressEntry();
    }

    private void bindRefunded() {
        // Same layout as refunding, with the refunded state text.
        orderStateView.setText(getString(R.string.refunded));
        useCodeView.setText(formatUseCode(orderDetail.code));
        passTimeView.setText(orderDetail.expire_date);
        useCodeLayout.setVisibility(View.VISIBLE);
        showRefundProgressEntry();
        useCodeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void showRefundProgressEntry() {
        // Used by both refunding and refunded, so the action area opens the refund progress screen
        // instead of the refund form.
        handleLayout.setVisibility(View.VISIBLE);
        applyRefundView.setText(getString(R.string.refund_progress));
        applyRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRefundSuccess();
            }
        });
    }

    private void openApplyRefund() {
        // The refund form needs all four values; if any is missing, the tap does nothing.
        if (!TextUtils.isEmpty(orderDetail.order_no) && !TextUtils.isEmpty(orderDetail.code)
                && orderDetail.project != null && orderDetail.shop != null) {
            Intent intent = new Intent(getApplicationContext(), ApplyRefundActivity.class);
            intent.putExtra("order_no", orderDetail.order_no);
            intent.putExtra("use_code", orderDetail.code);
            intent.putExtra("price", orderDetail.project.total_price);
            intent.putExtra("shop_name", orderDetail.shop.name);
            startActivityForResult(intent, requestCode);
        }
    }

    private void openCommitOrder() {
        // Payment first sends a hire request for this order number, and the commit screen receives
        // the returned result as order_info, not this order.
        OrderApi.getInstance().hireProject(orderItem.order_no, 0, 0, 0, new ResultCallback<RentCardParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(RentCardParseBean result, int code, String msg) {
                closeLoadingDialog();
                // A null result does nothing after the dialog closes.
                if (result != null) {
                    Intent intent = new Intent(getApplicationContext(), CommitOrderActivity.class);
                    intent.putExtra("order_info", result);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
            }
        });
    }

    private void openComment() {
        Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
        intent.putExtra("order_no", orderItem.order_no);
        // The project name is optional; the order number always comes from the order passed in.
        if (orderDetail.project != null)
            intent.putExtra("project_name", orderDetail.project.name);
        startActivity(intent);
    }

    private void openRefundSuccess() {
        Intent intent = new Intent(getApplicationContext(), ApplyRefundSuccessActivity.class);
        intent.putExtra("order_no", orderItem.order_no);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Maps 0 to not consumed, while 1 and any other value give consumed.
     */
    private String getStatusText(int consume) {
        String text = getString(R.string.consumed);
        switch (consume) {
            case 0:
                text = getString(R.string.not_consume);
                break;
            case 1:
                text = getString(R.string.consumed);
                break;
        }
        return text;
    }

    @Override
    protected void setListener() {
        projectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_project:
                // Taps before the detail has loaded do nothing, and project and user fields are
                // set only when present.
                if (orderDetail != null) {
                    BenefitDetailBuilder builder = new BenefitDetailBuilder(this);
                    if (orderDetail.project != null) {
                        builder.setProjectId(orderDetail.project.id);
                        builder.setProjectName(orderDetail.project.name);
                    }
                    if (orderDetail.user != null) {
                        builder.setUserId(orderDetail.user.uid);
                    }
                    builder.show();
                }
                break;
        }
    }

    // Splits the use code into groups of four characters separated by spaces
    private String formatUseCode(String code) {
        // A null or empty code gives an empty string.
        if (TextUtils.isEmpty(code)) return "";
        StringBuilder sb = new StringBuilder("");
        // Example: "1234567890" gives "1234 5678 90 ". Every group, including the last, is
        // followed by a space, and the last group may be shorter than four.
        for (int i = 0; i * 4 < code.length(); i ++) {
            int to = (i + 1) * 4;
            if (to > code.length()) to = code.length();
            sb.append(code.substring(i * 4, to)).append(" ");
        }
        return sb.toString();
    }

}
