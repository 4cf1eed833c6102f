/*
 * Shows the layout for a submitted withdrawal request, where one button closes the screen.
 * findViewById stores the button, setListener registers the activity as its click listener, and
 * onClick finishes the activity.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.view.View;
import android.widget.Button;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

/**
 * 提现申请已提交; the button goes back to the wallet, which requests the wallet again on resume.
 */

public class WithDrawSuccessActivity extends BaseActivity {
  private Button backButton;

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_withdraw_success);
  }

  @Override protected void findViewById() {
    this.backButton = (Button) findViewById(R.id.btn_back);
  }

  @Override protected void initData() {

  }

  @Override protected void setListener() {
    backButton.setOnClickListener(this);
  }

  /**
   * Every click finishes the screen, whichever view sent it; backButton is the only view that
   * setListener registers, so in practice it is the only source.
   */
  @Override public void onClick(View v) {
    finish();
  }
}
