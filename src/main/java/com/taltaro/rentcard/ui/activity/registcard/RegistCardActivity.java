/*
 * Collects a holder name and mobile number for a card at shopId and sends them to the server. When
 * a "card_detail" extra is given, the form is prefilled from it; without it, the shop name row is
 * hidden. On success the returned card is saved, the cached user is marked as having a card with
 * that card's status, and onRegistered runs. onRegistered only finishes here; subclasses override
 * it. Subclasses extend the hooks by calling super first.
 */
package com.taltaro.rentcard.ui.activity.registcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

import app.common.CardRepository;
import app.common.StatTracker;
import app.common.UserManager;
import app.net.ResultCallback;
import app.util.ToastUtil;

/**
 * 修改登记的会员卡: a pending or refused registration ("card_detail"), prefilled, sent again to its
 * shop ("shop_id"). The card is then pending, which the own card shows when it comes back.
 */
public class RegistCardActivity extends BaseActivity {

    /**
     * Protected so that CompleteRgistCardActivity can reuse the form and shopId.
     */
    protected TextView shopNameText;
    protected EditText nameInput;
    protected EditText mobileInput;
    protected Button commitButton;
    /**
     * 0 when the "shop_id" extra is missing, and sent as it is.
     */
    protected int shopId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_regist_card);
    }

    @Override
    protected void findViewById() {
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        nameInput = (EditText) findViewById(R.id.et_name);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        setTitle(R.string.apply_regist_card);
        shopId = getIntent().getIntExtra("shop_id", 0);
        // A missing extra hides the shop name row and leaves both inputs empty.
        UserCardDetail card = (UserCardDetail) getIntent().getSerializableExtra("card_detail");
        if (card != null) {
            shopNameText.setText(card.shop_name);
            nameInput.setText(card.user_name);
            mobileInput.setText(card.mobile);
        } else {
            shopNameText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            commit();
        }
    }

    private void commit() {
        // Inputs are trimmed, so text made only of spaces counts as empty. The name is checked
        // before the mobile, so only the first missing field is reported.
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.please_input_card_mobile);
            return;
        }
        // The statistics event is sent only once both fields have passed the check.
        StatTracker.getInstance().trackSummitVipCard();
        CardRepository.getInstance().handCard(shopId, name, mobile, new ResultCallback<UserCardDetail>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_committing);
            }

            @Override
            public void onSuccess(UserCardDetail card, int code, String message) {
                closeLoadingDialog();
                // A null card closes the dialog and returns: nothing is saved, no message shows
                // and the screen stays open.
                if (card == null) {
                    return;
                }
                CardRepository.getInstance().saveCard(card);
                // Without a cached user, the card is still saved but no user flags change.
                ZkUserDetail user = UserManager.getInstance().getUser();
                if (user != null) {
                    user.status = card.status;
                    user.has_card = true;
                    UserManager.getInstance().saveUser(user);
                }
                // The toast uses the application context because onRegistered may finish this
                // activity right after.
                ToastUtil.showResId(getApplicationContext(), R.string.commit_success, Toast.LENGTH_SHORT);
                onRegistered();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                closeLoadingDialog();
                // Server failures show the server's message, while HTTP errors below show the
                // generic commit_failed text.
                showToast(errorMsg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.commit_failed);
            }
        });
    }

    /**
     * Runs only after a successful, non-null reply; subclasses replace it to decide where the user
     * goes next.
     */
    protected void onRegistered() {
        finish();
    }
}
