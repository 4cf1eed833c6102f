/*
 * Inflates the withdrawal-rules layout and does nothing more: the BaseActivity hooks for finding
 * views, loading data, setting listeners and handling clicks are all left empty.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.view.View;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

/**
 * 提现规则
 */

public class WithDrawRuleActivity extends BaseActivity {

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_withdraw_rule);
  }

  @Override protected void findViewById() {

  }

  @Override protected void initData() {

  }

  @Override protected void setListener() {

  }

  @Override public void onClick(View v) {

  }
}
