package com.taltaro.rentcard.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.LoginParseBean;

import app.common.MessageManager;
import app.common.StatTracker;
import app.common.UserManager;
import app.net.ResultCallback;
import app.util.CommonUtils;

/**
 * Login with the mobile number and the code sent to it by SMS (or by voice). On success the screen
 * closes with RESULT_OK.
 */
public class MobileLoginActivity extends BaseActivity {

    private EditText mobileEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button voiceCodeButton;
    private Button loginButton;

    private final Handler chatHandler = new Handler();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mobile_login);
    }

    @Override
    protected void findViewById() {
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (Button) findViewById(R.id.btn_get_code);
        voiceCodeButton = (Button) findViewById(R.id.btn_voice_code);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        mobileEdit.setText(UserPrefs.getRecentMobile());
    }

    @Override
    protected void setListener() {
        codeButton.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private String checkedMobile() {
        String mobile = mobileEdit.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(mobile)) {
            showToast(R.string.write_phonenumber);
            return null;
        }
        return mobile;
    }

    @Override
    public void onClick(View v) {
        String mobile = checkedMobile();
        if (mobile == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_code:
                StatTracker.getInstance().trackLoginConfirmnumber();
                UserManager.getInstance().sendLoginCode(mobile, codeCallback);
                break;
            case R.id.btn_voice_code:
                StatTracker.getInstance().trackLoginVoiceConfirmnumber();
                UserManager.getInstance().sendResetCode(mobile, codeCallback);
                break;
            case R.id.btn_login:
                StatTracker.getInstance().trackWritePhonenumber();
                login(mobile, codeEdit.getText().toString().trim());
                break;
        }
    }

    private final ResultCallback<BaseParseBean> codeCallback = new ResultCallback<BaseParseBean>() {
        @Override
        public void onSuccess(BaseParseBean result, int infoCode, String info) {
            codeEdit.requestFocus();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            showToast(errorMsg);
        }

        @Override
        public void onHttpError(HttpException error, String msg) {
            showToast(R.string.net_error);
        }
    };

    private void login(final String mobile, String code) {
        UserManager.getInstance().login(mobile, code, null, new ResultCallback<LoginParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(LoginParseBean result, int infoCode, String info) {
                closeLoadingDialog();
                UserPrefs.setToken(result.token);
                UserPrefs.setRecentMobile(mobile);
                UserManager.getInstance().saveUser(result.user);
                UserManager.getInstance().onLoginSuccess(result.user);
                UserPrefs.setOrderStep(1);
                MessageManager.getInstance().loginChat(chatHandler);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.net_error);
            }
        });
    }
}
