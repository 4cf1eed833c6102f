package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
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

            default:
                break;
        }
    }

}
