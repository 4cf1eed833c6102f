package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.taltaro.rentcard.R;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Member Fields
     */
    private ImageView closeButton;
    private View wxLoginButton;
    private View mobileLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views are looked up before bindListeners, which uses them.
        initViews();
        initState();
        bindListeners();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        wxLoginButton = findViewById(R.id.login_wx);
        mobileLoginButton = findViewById(R.id.login_mobile);
    }

    private void initState() {
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        mobileLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // finish without setResult returns RESULT_CANCELED to any caller.
                finish();
                break;

            case R.id.login_mobile:
                startActivityForResult(new Intent(this, MobileLoginActivity.class), REQUEST_MOBILE_LOGIN);
                break;

            default:
                break;
        }
    }

    /**
     * A login on the mobile screen is this screen's result too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOBILE_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private static final int REQUEST_MOBILE_LOGIN = 1;

}
