/*
 * Collects a withdrawal account, owner name and amount, checks them against the balance passed in
 * the "withdraw" intent extra, then asks for a password in a dialog and submits the request
 * through CardRepository. The account and owner saved for the current user id prefill the form.
 * They are written back only after a successful submit, which then opens the success screen and
 * finishes. A shared text watcher keeps the commit button enabled only while all three fields hold
 * text. Tapping a row focuses its field and raises the keyboard.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.common.CardRepository;
import app.common.DialogHelper;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;

import app.net.ResultCallback;

import app.util.ToastUtil;
import app.util.MoneyFormatter;
import app.util.PrefsHelper;

/**
 * 申请提现
 */

public class ApplyWithdrawActivity extends BaseActivity {
  private EditText accountInput;
  private EditText nameInput;
  private EditText withdrawInput;
  private View ruleView;

  private Button commitButton;

  private View accountRow;
  private View nameRow;
  private View countRow;

  /**
   * Upper bound for the amount, read from the "withdraw" extra with 0 as default; with 0 every
   * positive amount is rejected as too large.
   */
  private double availableAmount;

  /**
   * Grid returned by the password dialog, kept so a failed submit can clear it for another try; it
   * is assigned only when the dialog opens, before any submit callback can run.
   */
  private GridPasswordView passwordView;

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_apply_withdraw);
  }

  @Override protected void findViewById() {
    this.accountInput = (EditText) findViewById(R.id.et_account);
    this.nameInput = (EditText) findViewById(R.id.et_name);
    this.withdrawInput = (EditText) findViewById(R.id.et_withdraw);
    this.commitButton = (Button) findViewById(R.id.btn_commit);
    this.ruleView = findViewById(R.id.tv_rule);

    this.accountRow = findViewById(R.id.rl_account);
    this.nameRow = findViewById(R.id.rl_name);
    this.countRow = findViewById(R.id.rl_count);
  }

  @Override protected void initData() {
    this.availableAmount = getIntent().getDoubleExtra("withdraw", 0);
    String hint = getString(R.string.withdraw_available);

    // The "*" in the hint string is replaced by the formatted balance, so the hint shows the
    // actual amount available.
    withdrawInput.setHint(hint.replace("*", MoneyFormatter.format(availableAmount)));

    loadSavedAccount();
  }

  // Account and owner are stored per user id
  private void loadSavedAccount() {
    // Both reads use the user id as the store and an empty default, so a user with nothing saved
    // keeps the fields as the layout left them.
    String account = PrefsHelper.getStringIn(getApplicationContext(),
        String.valueOf(UserPrefs.getUserId()), "withdraw_account", "");
    String name = PrefsHelper.getStringIn(getApplicationContext(),
        String.valueOf(UserPrefs.getUserId()), "withdraw_owner", "");

    if (!TextUtils.isEmpty(account)) {
      accountInput.setText(account);
    }

    if (!TextUtils.isEmpty(name)) {
      nameInput.setText(name);
    }
  }

  @Override protected void setListener() {
    commitButton.setOnClickListener(this);
    ruleView.setOnClickListener(this);

    accountRow.setOnClickListener(this);
    nameRow.setOnClickListener(this);
    countRow.setOnClickListener(this);

    accountInput.addTextChangedListener(new FormTextWatcher());
    nameInput.addTextChangedListener(new FormTextWatcher());
    withdrawInput.addTextChangedListener(new FormTextWatcher());
  }

  /**
   * Each row click focuses its own field and raises the keyboard, so tapping anywhere on a row
   * acts like tapping its input.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_commit:
        checkAndSubmit();
        break;
      case R.id.tv_rule:
        startActivity(new Intent(getApplicationContext(), WithDrawRuleActivity.class));
        break;
      case R.id.rl_account:
        accountInput.requestFocus();
        showKeyboard(accountInput);
        break;
      case R.id.rl_name:
        nameInput.requestFocus();
        showKeyboard(nameInput);
        break;
      case R.id.rl_count:
        withdrawInput.requestFocus();
        showKeyboard(withdrawInput);
        break;
    }
  }

  /**
   * SHOW_IMPLICIT asks for the keyboard as a soft request; the input method may decline it.
   */
  private void showKeyboard(View input) {
    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input,
        InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Checks run in order and only the first failing one shows a toast. For example, with account
   * and name filled, amount "50" and a balance of 30, the over-limit message is shown.
   */
  private void checkAndSubmit() {
    final String account = accountInput.getText().toString().trim();
    final String name = nameInput.getText().toString().trim();
    final String amount = withdrawInput.getText().toString().trim();
    // An amount that is no number (such as ".") counts as zero.
    double value;
    try {
      value = Double.valueOf(amount);
    } catch (NumberFormatException e) {
      value = 0;
    }

    if (TextUtils.isEmpty(account)) {
      showToast(R.string.please_input_alipay_account);
    } else if (TextUtils.isEmpty(name)) {
      showToast(R.string.please_input_name);
    } else if (TextUtils.isEmpty(amount) || value <= 0) {
      showToast(R.string.please_input_withdraw_count);
    } else if (value > availableAmount) {
      showToast(R.string.input_withdraw_count_over);
    } else {
      passwordView = DialogHelper.showWithdrawPasswordDialog(ApplyWithdrawActivity.this, amount,
          account, name, new DialogHelper.PasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
              // The password must have at least 6 characters; a shorter one only shows a toast,
              // and no request is sent.
              if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.showResId(getApplicationContext(), R.string.please_input_withdraw_password,
                    Toast.LENGTH_SHORT);
              } else {
                submitWithdraw(account, name, amount, password);
              }
            }
          });
    }
  }

  /**
   * The account and name are final so the success callback can save exactly the values that were
   * submitted.
   */
  private void submitWithdraw(final String account, final String name, final String amount,
      String password) {
    CardRepository.getInstance()
        .requestWithdraw(account, name, amount, password, new ResultCallback<BaseParseBean>() {
          @Override public void onStart() {
            super.onStart();
            showLoadingDiaglog(R.string.msg_committing);
          }

          @Override public void onSuccess(BaseParseBean response, int code, String message) {
            closeLoadingDialog();

            // Saved only on success, so a rejected account is never offered again as the prefill.
            saveAccountInfo(account, name);

            Intent intent = new Intent(getApplicationContext(), WithDrawSuccessActivity.class);
            startActivity(intent);
            finish();
          }

          @Override public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            closeLoadingDialog();
            // Only a server-side failure clears the password grid; an HTTP error leaves it as
            // entered.
            passwordView.clearPassword();
            ToastUtil.showCentered(getApplicationContext(), strMsg, Toast.LENGTH_SHORT);
          }

          @Override public void onHttpError(HttpException error, final String msg) {
            super.onHttpError(error, msg);
            closeLoadingDialog();

            ToastUtil.showResId(getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT);
          }
        });
  }

  private void saveAccountInfo(String account, String name) {
    PrefsHelper.putStringIn(getApplicationContext(), String.valueOf(UserPrefs.getUserId()),
        "withdraw_account", account);
    PrefsHelper.putStringIn(getApplicationContext(), String.valueOf(UserPrefs.getUserId()),
        "withdraw_owner", name);
  }

  /**
   * One instance is attached to each field, but each recomputes from all three fields and keeps no
   * state. The text is not trimmed here, so spaces alone enable the button; checkAndSubmit trims
   * and then rejects them.
   */
  private class FormTextWatcher implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
      commitButton.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString())
          && !TextUtils.isEmpty(nameInput.getText().toString())
          && !TextUtils.isEmpty(withdrawInput.getText().toString()));
    }
  }
}
