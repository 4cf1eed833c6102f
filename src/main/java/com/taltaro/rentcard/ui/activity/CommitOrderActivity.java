/*
 * Shows an order summary and lets the user pay with their account balance, with WeChat Pay or
 * Alipay, or with both, then commits the order and starts payment. initData reads a
 * RentCardParseBean, and refreshOrderView fills in prices and balance, builds the PaySelector and
 * calls updatePayState. updatePayState derives payAmount as the total minus the balance and picks
 * a third-party method when the balance falls short. The balance checkbox and the payment rows
 * keep payAmount and PaySelector in step. commitOrder sends the selected type (1, 2 or -1) and the
 * balance flag, and the response's need_pay and pay_type decide which payment SDK runs, or whether
 * to go straight to the order list.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.OrderApi;
import app.common.PayManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.CommitOrderParseBean;
import com.taltaro.rentcard.bean.RentCardParseBean;

import app.ui.ViewStateListener;

import app.net.ResultCallback;

import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import app.util.ToastUtil;

import app.image.ImageLoader;

import app.blur.BlurBackground;

import java.io.Serializable;

public class CommitOrderActivity extends BaseActivity {

    private TextView projectNameText;
    private TextView priceText;
    private TextView rentPriceText;
    private TextView totalText;
    private TextView balanceText;
    private TextView payAnotherText;
    private TextView anotherCostText;
    private CheckBox balanceCheck;
    private Button commitButton;
    private View hireTipsView;
    private View cardInfoView;
    private ImageView ownerLogo;
    private TextView ownerNameText;
    private TextView discountText;

    private View balanceRow;
    private PaySelector paySelector;
    private View wxPayRow;
    private View aliPayRow;
    private ImageView wxPayIcon;
    private ImageView aliPayIcon;

    /**
     * Stays null when the intent carries no order_info, and refreshOrderView then fills nothing.
     */
    private RentCardParseBean orderInfo;
    /**
     * The order total, balance and remaining third-party amount. All three are set in
     * refreshOrderView, updatePayState, the checkbox listener and selectPayType.
     */
    private float totalPrice;
    private float balance;
    private float payAmount;
    /**
     * Holds the PaySelector value sent to the server: 1, 2 or NO_SELECTION.
     */
    private int payType;

    /**
     * The package name checked for being installed and enabled before WeChat Pay starts.
     */
    private final String WECHAT_PACKAGE = "com.tencent.mm";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_commit_order);

    }

    @Override
    protected void findViewById() {
        projectNameText = ( TextView ) findViewById(R.id.tv_project_name);
        priceText = ( TextView ) findViewById(R.id.tv_price);
        rentPriceText = ( TextView ) findViewById(R.id.tv_rent_price);
        totalText = ( TextView ) findViewById(R.id.tv_order_total);
        balanceRow = findViewById(R.id.rl_mm_balance);

        balanceText = ( TextView ) findViewById(R.id.tv_mm_balance);
        payAnotherText = ( TextView ) findViewById(R.id.tv_pay_another);
        balanceCheck = ( CheckBox ) findViewById(R.id.cb_mm_balance);
        commitButton = ( Button ) findViewById(R.id.btn_commit_order);

        anotherCostText = ( TextView ) findViewById(R.id.tv_another_cost);
        hireTipsView = findViewById(R.id.iv_hire_tips);

        cardInfoView = findViewById(R.id.rl_card_info);
        ownerLogo = ( ImageView ) findViewById(R.id.civ_user_logo);
        ownerNameText = ( TextView ) findViewById(R.id.tv_owner_name);
        discountText = ( TextView ) findViewById(R.id.tv_discount);

        wxPayRow = findViewById(R.id.wx_pay);
        aliPayRow = findViewById(R.id.ali_pay);

        wxPayIcon = ( ImageView ) findViewById(R.id.iv_wxpay);
        aliPayIcon = ( ImageView ) findViewById(R.id.iv_alipay);

    }

    @Override
    protected void initData() {

        Serializable serializable = getIntent().getSerializableExtra(
                "order_info");
        if (serializable != null) {
            orderInfo = (RentCardParseBean) serializable;
        }
        refreshOrderView();
    }

    private void refreshOrderView() {
        if (orderInfo != null) {
            // The card-owner section appears only when need_user is 1 and both owner and project
            // are present.
            if (orderInfo.need_user == 1 && orderInfo.owner != null) {
                ImageLoader.load(ownerLogo, orderInfo.owner.avatar);
                if (orderInfo.project != null) {
                    PriceSpans.setEnjoyDiscountText(this,
                            discountText, orderInfo.project.discount);
                    if (orderInfo.project.is_num_card) {
                        // In rent_whose_card, "@" is replaced by the owner's name and "#" by the
                        // card type, which is a time card when is_num_card is true and a debit
                        // card otherwise.
                        ownerNameText.setText(getString(R.string.rent_whose_card)
                                .replace("@", orderInfo.owner.name)
                                .replace("#", getString(R.string.time_card)));
                    } else {
                        ownerNameText.setText(getString(R.string.rent_whose_card)
                                .replace("@", orderInfo.owner.name)
                                .replace("#", getString(R.string.debit_card)));
                    }
                    cardInfoView.setVisibility(View.VISIBLE);
                }
            }
            if (orderInfo.project != null) {
                projectNameText.setText(orderInfo.project.name);
                showPrice(orderInfo.project.price);
                showRentPrice(orderInfo.project.rent_price);
                // The total is passed through formatMoney and parsed back, so totalPrice holds the
                // value as MoneyFormatter renders it, and comparisons with balance use that same
                // precision.
                totalPrice = Float.parseFloat(formatMoney(String.valueOf(orderInfo.project.total_price)));
                showTotal(formatAmount(totalPrice));
            }
            LogUtils.d("order.user:" + orderInfo.user);
            // balance is still 0 here, so this shows "0" first. The line below replaces it when
            // the user, and so a real balance, is present.
            showBalance(formatAmount(balance));
            if (orderInfo.user != null) {
                balance = Float.parseFloat(formatMoney(String.valueOf(orderInfo.user.money)));
                showBalance(formatAmount(balance));
            }
            // 初始化支付方式选择器。
            paySelector= new PaySelector(wxPayIcon, aliPayIcon);
            // 根据金额和余额进行布局刷新。
            updatePayState();
        }
    }

    /**
     * 判断订单金额是否超出余额，如果超出，需要切换到其他支付方式支付剩余的金额。
     * 如果没有余额，则筛选框不允许勾选。
     */
    private void updatePayState() {
        // The threshold is "0" run through formatMoney and parsed. At or below it, the balance
        // option is unchecked, disabled and hidden. The method does not return here, so payAmount
        // is still computed below.
        if (balance <= Float.parseFloat(formatMoney("0"))) {
            balanceCheck.setChecked(false);
            balanceCheck.setEnabled(false);
            balanceRow.setEnabled(false);
            showNoBalance();
            balanceCheck.setVisibility(View.GONE);
        }
        // For example, a total of 50 and a balance of 30 give payAmount 20 and select WeChat. A
        // total of 50 and a balance of 80 give 0, and no third-party method is selected.
        if (totalPrice > balance) {
            payAmount = totalPrice - balance;
            showPayAmount(formatAmount(payAmount));
            paySelector.selectWechat();
        } else {
            payAmount = 0;
            showPayAmount(formatAmount(payAmount));
            paySelector.selectNone();
        }
    }

    /** 调用统一的接口获取格式化钱数 */
    private String formatMoney(String money) {
        return MoneyFormatter.format(Double.parseDouble(money));
    }

    private String formatAmount(double amount) {
        // Amounts at or below the formatted zero are shown as "0", so a negative value such as -2
        // never appears; larger amounts go through formatRaw.
        if (amount <= Double.parseDouble(formatMoney("0"))) {
            return "0";
        } else {
            return MoneyFormatter.formatRaw(amount);
        }
    }

    private void showPrice(double price) {
        priceText.setText(formatAmount(price) + getString(R.string.yuan));
    }

    private void showRentPrice(double rentPrice) {
        rentPriceText.setText(formatAmount(rentPrice) + getString(R.string.yuan));
    }

    private void showTotal(String total) {
        totalText.setText(total + getString(R.string.yuan));
    }

    private void showBalance(String balance) {
        balanceText.setTextColor(getResources().getColor(R.color.black_light5));
        balanceText.setText(balance + getString(R.string.yuan));
    }

    private void showNoBalance() {
        // 勾选项的余额显示为0.
        balanceText.setTextColor(getResources().getColor(R.color.gray_light3));
        balanceText.setText("0" + getString(R.string.yuan));
    }

    private void showPayAmount(String amount) {
        payAnotherText.setText(amount + getString(R.string.yuan));
        anotherCostText.setText(amount + getString(R.string.yuan));
    }

    @Override
    protected void setListener() {

        balanceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("click_rl_mm....");
                // Toggling the checkbox from the row click fires the change listener below, so
                // both paths update the amounts the same way.
                balanceCheck.setChecked(!balanceCheck.isChecked());
            }
        });

        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 用户选择使用余额，根据总金额和余额的关系，重新计算支付额度。
                    updatePayState();
                } else {
                    // 用户不使用余额支付，全款通过其他途径支付。
                    payAmount = totalPrice;
                    showPayAmount(formatAmount(payAmount));
                    paySelector.selectWechat();
                }
            }
        });

        commitButton.setOnClickListener(this);
        wxPayRow.setOnClickListener(this);
        aliPayRow.setOnClickListener(this);
        hireTipsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_hire_tips:
                openHireTips();
                break;
            case R.id.wx_pay:
                selectPayType(1);
                break;
            case R.id.ali_pay:
                selectPayType(2);
                break;
            case R.id.btn_commit_order:
                commitOrder();
                break;
        }
    }

    private void openHireTips() {
        BlurBackground.getInstance().captureScreen(this);
        startActivity(new Intent(getApplicationContext(), RentCostTipsActivity.class));
    }

    /**
     * When the balance covers the whole total, choosing a third-party method unchecks the balance.
     * setChecked(false) fires the checkbox listener, which selects WeChat, so the select call
     * after it must come last or an Alipay choice would be overwritten.
     */
    private synchronized void selectPayType(int type) {
        switch (type) {
            case 1:
                if (balance >= totalPrice) {
                    balanceCheck.setChecked(false);
                    payAmount = totalPrice;
                    showPayAmount(formatAmount(payAmount));
                }
                paySelector.selectWechat();
                break;
            case 2:
                if (balance >= totalPrice) {
                    balanceCheck.setChecked(false);
                    payAmount = totalPrice;
                    showPayAmount(formatAmount(payAmount));
                }
                paySelector.selectAlipay();
                break;
        }
    }

    /** 是否使用余额。 0 不使用, 1 使用 ---- 需要提交到服务器的参数。 */
    private int getPayType() {
        return balanceCheck.isChecked() ? 1 : 0;
    }


    private void commitOrder() {
        // Is NO_SELECTION (-1) when updatePayState found the balance sufficient and the user
        // picked no method.
        payType = paySelector.getSelectedType();
        OrderApi.getInstance().commitOrder(orderInfo.order_no, payType, getPayType(),
                new ResultCallback<CommitOrderParseBean>() {

                    @Override
                    public void onStart() {
                        showLoadingDiaglog(R.string.msg_loading);
                    }

                    @Override
                    public void onSuccess(CommitOrderParseBean parseBean, int statusCode, String msg) {
                        LogUtils.d("commit_success-------");
                        closeLoadingDialog();
                        if (parseBean != null) {
                            LogUtils.d("pay_type:" + parseBean.pay_type);
                            // When need_pay is 1, pay_type picks the SDK, and any other pay_type
                            // does nothing. When need_pay is anything else, the app goes straight
                            // to the order list.
                            if (parseBean.need_pay == 1) {
                                switch (parseBean.pay_type) {
                                    case 1:
                                        LogUtils.d("pay_type:wxpay...");
                                        payByWechat(parseBean);
                                        break;
                                    case 2:
                                        LogUtils.d("pay_type:alipay...");
                                        payByAlipay(parseBean);
                                        break;
                                }
                            } else {
                                // 因为余额支付而不需要再次调用支付控件。
                                goToOrderList();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        showToast(msg);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onHttpError(HttpException error, String msg) {
                        closeLoadingDialog();
                    }
                });
    }

    private void payByWechat(CommitOrderParseBean parseBean) {
        // Payment is refused with a message if WeChat is missing, or if it is installed but
        // disabled by the user.
        if (!CommonUtils.isPackageInstalled(getApplicationContext(), WECHAT_PACKAGE)) {
            showToast(getString(R.string.no_weixin_client));
            return;
        }
        if (CommonUtils.isAppDisabledByUser(getApplicationContext(), WECHAT_PACKAGE)) {
            showToast(getString(R.string.wx_forbidden_tips));
            return;
        }
        // Only onDisable leads to the order list. onShow shows the no-WeChat-client toast, and
        // onHide and onEnable only log.
        PayManager.getInstance().payWechat(this,
                parseBean.mch_id, parseBean.prepay_id,
                parseBean.nonce_str, parseBean.sign,
                parseBean.timestamp, parseBean._package, new ViewStateListener() {

                    @Override
                    public void onShow() {
                        ToastUtil.showCentered(getApplicationContext(),
                                getString(R.string.no_weixin_client),
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onHide() {
                        LogUtils.d("Wxpay_callback_cancel");
                    }

                    @Override
                    public void onEnable() {
                        LogUtils.d("Wxpay_callback_pay_error");
                    }

                    @Override
                    public void onDisable() {
                        LogUtils.d("Wxpay_callback_success");
                        goToOrderList();
                    }
                });
    }

    private void payByAlipay(CommitOrderParseBean parseBean) {
        // 私钥不写入日志。
        LogUtils.d("partner:" + parseBean.partner + " seller:" + parseBean.seller + " subject:" + parseBean.subject + " body:" + parseBean.body + " pay_money:" + parseBean.pay_money + " order_no:" + parseBean.order_no);
        // The callback URL comes from ApiUrls. Of the callbacks, only onStart leads to the order
        // list, and the others log.
        PayManager.getInstance().payAlipayOrder(this,
                parseBean.partner, parseBean.seller, parseBean.order_no,
                parseBean.subject, parseBean.body, parseBean.pay_money,
                app.net.ApiUrls.ALIPAY_CALLBACK, new app.ui.ResultCallback() {

                    @Override
                    public void onData(Object data) {
                        LogUtils.d("alipay_callback_sdkcheck_result:"
                                + data.toString());
                    }

                    @Override
                    public void onStart() {
                        LogUtils.d("alipay_callback_success");
                        goToOrderList();
                    }

                    @Override
                    public void onStop() {
                        LogUtils.d("alipay_callback_payResultConfirming");
                    }

                    @Override
                    public void onError() {
                        LogUtils.d("alipay_callback_payFailure");
                    }
                });
    }


    private void goToOrderList() {
        startActivity(new Intent(getApplicationContext(), OrderListActivity.class));
        // The order list is started first, then every activity except the main one is finished,
        // this screen included.
        ActivityStack.getInstance().finishAllExceptMain();
    }


    /** 支付方式选择器, 值为 1（微信）、2（支付宝）或 -1（未选择） */
    public class PaySelector {

        /**
         * Stays selected when the balance pays in full, and is sent to the server as -1.
         */
        public final int NO_SELECTION = -1;
        private int selectedType = NO_SELECTION;

        private ImageView wxIcon;
        private ImageView aliIcon;

        public PaySelector(ImageView wxIcon, ImageView aliIcon) {
            this.wxIcon = wxIcon;
            this.aliIcon = aliIcon;
        }

        public int getSelectedType() {
            return selectedType;
        }

        private void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        /**
         * Each select method sets both icons, so at most one method ever shows as checked, and it
         * matches selectedType.
         */
        public void selectWechat() {
            aliIcon.setImageResource(R.mipmap.cb_uncheck);
            wxIcon.setImageResource(R.mipmap.cb_checked);
            setSelectedType(1);
        }

        public void selectAlipay() {
            wxIcon.setImageResource(R.mipmap.cb_uncheck);
            aliIcon.setImageResource(R.mipmap.cb_checked);
            setSelectedType(2);
        }

        public void selectNone() {
            wxIcon.setImageResource(R.mipmap.cb_uncheck);
            aliIcon.setImageResource(R.mipmap.cb_uncheck);
            setSelectedType(NO_SELECTION);
        }
    }

}
