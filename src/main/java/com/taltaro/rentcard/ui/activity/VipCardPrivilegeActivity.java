/*
 * Shows a VIP card's privileges for the user id in the launching intent. initData scrolls to the
 * top, reads "uid" and requests the card through ApiClient, whose success callback hands the
 * parsed bean to bindData. bindData fills in the owner's avatar and name, the rental count, the
 * card name, the purchase tip and the shop name. It then binds the benefit list and gives the
 * ListView an explicit height so all rows show inside the ScrollView. Tapping the title four times
 * in quick succession shows the app channel in a centered toast.
 */
package com.taltaro.rentcard.ui.activity;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PrivilegeAdapter;

import app.common.ApiClient;

import app.image.ImageLoader;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.VipCardPrivilegeParseBean;
import com.taltaro.rentcard.customview.CircleImageView;

import app.net.ResultCallback;

import app.util.TextMeasure;
import app.util.ToastUtil;
import app.util.CommonUtils;

import java.util.List;

public class VipCardPrivilegeActivity extends BaseActivity {

    /**
     * Number of title taps tracked, which is also the length of tapTimes.
     */
    private final int MAX_WINDOW_SIZE = 4;

    /**
     * Sliding window of uptime timestamps for the most recent title taps, oldest at index 0;
     * entries are zero until enough taps have happened.
     */
    private long[] tapTimes = new long[MAX_WINDOW_SIZE];

    private int userId;
    private ListView benefitListView;
    private CircleImageView logoView;
    private ScrollView scrollView;
    private PrivilegeAdapter benefitAdapter;

    private List<String> benefits;
    private TextView rentNumView;
    private TextView shopNameView;
    private TextView cardNameView;
    private TextView cardTipView;
    private TextView titleView;
    private TextView ownerNameView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_vipcard_privilege);
    }

    @Override
    protected void setListener() {
        titleView.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        scrollView = (ScrollView) findViewById(R.id.sc_view);
        logoView = (CircleImageView) findViewById(R.id.cir_logo);
        rentNumView = (TextView) findViewById(R.id.tv_rent_num);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        cardNameView = (TextView) findViewById(R.id.tv_card_name);
        cardTipView = (TextView) findViewById(R.id.tv_card_tip);
        titleView = (TextView) findViewById(R.id.tv_title);
        benefitListView = (ListView) findViewById(R.id.lv_view);
        ownerNameView = (TextView) findViewById(R.id.tv_card_owner_name);
    }

    @Override
    protected void initData() {
        scrollToTop();
        // Defaults to 0 when the extra is absent; the value is passed unchanged to fetchVipCard.
        userId = getIntent().getIntExtra("uid", 0);
        loadPrivilege();
    }

    /**
     * The scroll is posted to the view's message queue so it runs after the pending layout pass
     * rather than during setup.
     */
    private void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * The loading dialog opens in onStart and is closed on success, failure and HTTP error alike;
     * only a non-null bean on success changes the screen, so failures leave the views untouched.
     */
    private void loadPrivilege() {
        ApiClient.getInstance().fetchVipCard(userId, new ResultCallback<VipCardPrivilegeParseBean>() {
            @Override public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override public void onSuccess(VipCardPrivilegeParseBean privilege,
                                            int statusCode, String msg) {
                closeLoadingDialog();
                if (null != privilege) {
                    bindData(privilege);
                }
            }

            @Override public void onFailure(int statusCode, String message) {
                closeLoadingDialog();
            }

            @Override public void onHttpError(HttpException e, String message) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * The user, card and shop sections are each null-checked on their own, so a missing part
     * leaves only its views at their layout defaults; benefits are bound in every case.
     */
    private void bindData(VipCardPrivilegeParseBean privilege) {

        if (privilege.user != null) {
            ImageLoader.display(logoView, privilege.user.avatar);
            setOwnerName(privilege.user.name);
        }

        if (privilege.card != null) {
            // The "#" in the resource string is replaced with the member count, so a count of 12
            // puts "12" where "#" was.
            rentNumView.setText(getString(R.string.rent_num_info).replace("#",
                    String.valueOf(privilege.card.rent_member_nums)));
            cardNameView.setText(privilege.card.name);
            cardTipView.setText(getString(R.string.buy_vip_card_tips).replace("#",
                    privilege.card.total_money));

            if (privilege.card.shop != null) {
                shopNameView.setText(privilege.card.shop.name);
            }
        }

        bindBenefits(privilege);
    }

    /**
     * Measures the name at size 24 and compares it with 95 dp converted to pixels; a wider name
     * gets a layout width of the measured width plus 20 and left gravity, while a narrower one
     * keeps its layout params and only gets its text set.
     */
    private void setOwnerName(String name) {

        int width = TextMeasure.measureTextWidth(getApplicationContext(), 24, name);
        int availableWidth = CommonUtils.dpToPx(getApplicationContext(), 95);

        if (width > availableWidth) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) ownerNameView.getLayoutParams();

            lp.width = width + 20;
            ownerNameView.setGravity(Gravity.LEFT);
            ownerNameView.setText(name);

        } else {
            ownerNameView.setText(name);
        }
    }

    private void bindBenefits(VipCardPrivilegeParseBean privilege) {
        if (privilege.benefits != null) {
            // The field holds the same list instance that is given to the adapter.
            benefits = privilege.benefits;
            benefitAdapter = new PrivilegeAdapter(getApplicationContext(), privilege.benefits);
            benefitListView.setAdapter(benefitAdapter);

            // Each benefit row is counted as 36 dp tall.
            fitListHeight(benefitListView, 36);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                handleTitleTap();
                break;

            default:
                break;
        }
    }

    /**
     * 如果在500ms内连续点击4次，则弹出渠道名称
     */
    private void handleTitleTap() {
        if (tapTimes == null) {
            return;
        }

        //从第2位开始复制
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);

        //并保存当前时间在数组的最后一位
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

        // After the shift, index 0 holds the tap three taps before the current one, so the check
        // passes when four taps fall within 500 ms; e.g. taps at 1000, 1100, 1200 and 1300 leave
        // 1000 at index 0, and 1000 >= 1300 - 500.
        if (tapTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
            // Resetting the window means a fifth quick tap does not toast again; four fresh taps
            // are needed.
            tapTimes = new long[MAX_WINDOW_SIZE];

            ToastUtil.showCentered(getApplicationContext(), MMApp.getChannel(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sets the height to the item count times (singleItemDP in pixels plus the divider height)
     * without measuring real rows; e.g. 3 items where 36 dp is 72 px and the divider is 1 px give
     * 3 × 73 = 219 px. Nothing changes when the list has no adapter.
     */
    public void fitListHeight(ListView listView, int singleItemDP) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                totalHeight += CommonUtils.dpToPx(getApplicationContext(), singleItemDP)
                        + listView.getDividerHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }
}
