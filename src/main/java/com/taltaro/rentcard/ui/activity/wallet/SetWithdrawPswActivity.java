/*
 * Lets the user enter a withdraw password in a grid and submits it through CardRepository. On
 * success it opens ApplyWithdrawActivity, forwarding the "withdraw" amount, and finishes. The
 * confirm button is enabled only after the grid reports a finished entry. One second after each
 * resume, a handler message moves focus into the grid.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.common.CardRepository;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;

import app.net.ResultCallback;

import app.util.ToastUtil;

/**
 * 设置提现密码
 */

public class SetWithdrawPswActivity extends BaseActivity {
  private GridPasswordView passwordView;
  private Button confirmButton;

  /**
   * Not used here; it is only passed on so the withdraw form receives the same available balance.
   */
  private double withdrawAmount;

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_set_withdraw_psw);
  }

  @Override protected void findViewById() {
    this.passwordView = (GridPasswordView) findViewById(R.id.gpv_password);
    this.confirmButton = (Button) findViewById(R.id.btn_confirm);
  }

  @Override protected void initData() {
    this.withdrawAmount = getIntent().getDoubleExtra("withdraw", 0);
    // Each change disables the button and a finished entry enables it, so deleting a digit after
    // finishing disables it again.
    passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
      @Override public void onTextChanged(String psw) {
        confirmButton.setEnabled(false);
      }

      @Override public void onInputFinish(String psw) {
        confirmButton.setEnabled(true);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();

    // Sent again on every resume, so focus returns to the grid one second after coming back to
    // this screen.
    handler.sendEmptyMessageDelayed(0, 1000);
  }

  @Override protected void setListener() {
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CardRepository.getInstance()
            .setWithdrawPassword(passwordView.getPassWord(), new ResultCallback<BaseParseBean>() {
              @Override public void onStart() {
                super.onStart();
                showLoadingDiaglog(R.string.msg_committing);
              }

              @Override public void onSuccess(BaseParseBean data, int code, String message) {
                closeLoadingDialog();

                ToastUtil.showOk(getApplicationContext(), getString(R.string.commit_success),
                    Toast.LENGTH_SHORT);

                Intent intent = new Intent(getApplicationContext(), ApplyWithdrawActivity.class);
                // Uses the same "withdraw" key that ApplyWithdrawActivity reads for its balance.
                intent.putExtra("withdraw", withdrawAmount);

                startActivity(intent);

                finish();
              }

              @Override public void onFailure(int errorNo, String strMsg) {
                // On failure the screen stays open with the entered password, and the message from
                // the server is shown.
                super.onFailure(errorNo, strMsg);
                closeLoadingDialog();
                showToast(strMsg);
              }

              @Override public void onHttpError(HttpException error, String msg) {
                super.onHttpError(error, msg);
                closeLoadingDialog();
                showToast(R.string.commit_failed);
              }
            });
      }
    });
  }

  /**
   * Created with the no-argument constructor on the thread that builds the activity, so
   * handleMessage runs there and may touch the grid view.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      passwordView.forceInputViewGetFocus();
    }
  };

  /**
   * Left empty because the confirm button has its own listener and no view in this screen
   * registers the activity itself.
   */
  @Override public void onClick(View v) {

  }
}
