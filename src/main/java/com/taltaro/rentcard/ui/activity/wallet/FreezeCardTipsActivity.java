/*
 * Tip screen over a blurred background that sends a card freeze request of the type given in the
 * "op_type" extra once it is confirmed. On success it returns RESULT_OK and finishes; a failure
 * shows a toast and stays open for another try. Close and back leave without a result, with the
 * same guide animations used on entry. The blur is released in onDestroy.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;

import app.net.ResultCallback;

import app.util.ToastUtil;

import app.blur.BlurBackground;

/**
 * 设置卡号状态为冻结时提示框
 */

public class FreezeCardTipsActivity extends BaseActivity {
  private Button confirmButton;
  private View closeView;

  /**
   * Sent unchanged to freezeCard; 1 is used when the caller passes no "op_type" extra.
   */
  private int opType;

  @Override protected void loadViewLayout() {
    // Set before the layout so the guide animations apply to this screen's entrance.
    overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
    setContentView(R.layout.activity_freeze_card_tips);
  }

  @Override protected void findViewById() {
    this.confirmButton = (Button) findViewById(R.id.btn_confirm);
    this.closeView = findViewById(R.id.iv_close);
  }

  @Override protected void initData() {
    // Blurs the view behind this screen; it is paired with recycle in onDestroy.
    BlurBackground.getInstance().blurView(this, rootView);

    opType = getIntent().getIntExtra("op_type", 1);
  }

  @Override protected void setListener() {
    closeView.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  private void submitOpType() {
    CardRepository.getInstance().freezeCard(opType, new ResultCallback<BaseParseBean>() {
      @Override public void onStart() {
        super.onStart();

        showLoadingDiaglog(R.string.msg_committing);
      }

      @Override public void onSuccess(BaseParseBean data, int code, String message) {
        LogUtils.d("opt type = " + opType);

        closeLoadingDialog();

        // RESULT_OK is set only here, so the caller can tell a completed freeze from the user
        // closing the tip.
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override public void onFailure(int errorNo, String strMsg) {
        // The loading dialog is closed first on both failure paths, before the base handling and
        // the toast.
        closeLoadingDialog();

        super.onFailure(errorNo, strMsg);
        ToastUtil.showCentered(getApplicationContext(), strMsg, Toast.LENGTH_SHORT);
      }

      @Override public void onHttpError(HttpException error, String msg) {
        closeLoadingDialog();

        super.onHttpError(error, msg);

        ToastUtil.showResId(getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT);
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        onBackPressed();
        break;
      case R.id.btn_confirm:
        submitOpType();
        break;
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();

    // Called after super so the finishing screen leaves with the guide animations instead of the
    // default transition.
    overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
  }

  @Override protected void onDestroy() {
    // The blur is released before super.onDestroy, while this activity is still valid.
    BlurBackground.getInstance().recycle();

    super.onDestroy();
  }
}
