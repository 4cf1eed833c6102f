/*
 * Activity template whose onCreate fixes the setup order: register in ActivityStack, run the
 * optional init hook, and set the layout in loadViewLayout. It then runs the shared view setup,
 * followed by findViewById, initData and setListener. It also owns a loading dialog and a Snackbar
 * anchor, clears notifications on resume, and leaves the stack on finish and on destroy.
 */
package com.taltaro.rentcard.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.taltaro.rentcard.customview.LoadingDialog;

import app.notify.NotifyHelper;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Snackbar显示用的根布局 */
    protected View rootView;
    protected LoadingDialog loadingDialog;
    protected ActionBar actionBar = null;

    protected abstract void findViewById();
    protected abstract void setListener();
    protected abstract void loadViewLayout();
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkMemory(savedInstanceState);
        // Pushed on every creation. Both finish and onDestroy call remove, so the entry is dropped
        // by whichever happens first.
        ActivityStack.getInstance().push(this);
        init(savedInstanceState);
        // Subclasses set their layout here. It runs before initViewLayout and findViewById so that
        // their lookups can find views.
        loadViewLayout();
        initViewLayout();

        // Views are looked up after the layout, then data is loaded, then listeners are set. This
        // way initData can fill views, and listeners see data that is already loaded.
        findViewById();
        initData();
        setListener();
    }

    /**
     * Optional hook that receives the saved state before the layout is set.
     */
    protected void init(Bundle savedInstanceState){}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void checkMemory(Bundle savedInstanceState) {
    }

    protected void backSpace() {
        finish();
    }

    public interface RefreshCallBack{
        public void precessData();
    }


    public void showRefreshLayout(BaseActivity.RefreshCallBack callBack){
    }

    public void showToast(String msg){
        // Expects initViewLayout to have run, because rootView is the Snackbar anchor.
        Snackbar bar = Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT);
        bar.show();
    }

    public void showToast(int resId){
        Snackbar bar = Snackbar.make(rootView, resId, Snackbar.LENGTH_SHORT);
        bar.show();
    }

    public void showToastInMiddle(String info) {
        ToastUtil.showCentered(getApplicationContext(),
                info, Toast.LENGTH_SHORT);
    }

    public void showToastInMiddle(int msgId) {
        ToastUtil.showCentered(getApplicationContext(), getResources()
                .getString(msgId), Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow goes through backSpace, which subclasses can override. The event
        // is still passed to super afterwards.
        if(menuItem.getItemId() == android.R.id.home){
            backSpace();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {

        super.onResume();
        //清空系统通知栏
        NotifyHelper.getInstance(this).cancelAll();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it does not outlive the activity's window, then drops the
        // reference.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }


    @Override
    public void finish() {
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    protected void initViewLayout() {
        // The content frame serves as the Snackbar anchor for showToast.
        rootView = findViewById(android.R.id.content);
        loadingDialog = new LoadingDialog(this);
        actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An elevation of 4dp, converted to pixels for the screen density.
            actionBar.setElevation(CommonUtils.dpToPx(this, 4.0F));
        }
    }


    public void showLoadingDiaglog(String msg) {
        // Empty or null text keeps the dialog's previous message.
        if (!TextUtils.isEmpty(msg))
            loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void showLoadingDiaglog(int msgId) {
        // Does nothing once onDestroy has cleared the dialog.
        if (loadingDialog != null) {
            loadingDialog.setMessage(msgId);
            loadingDialog.show();
        }
    }

    /**
     * 关闭loadding 框
     */
    public void closeLoadingDialog() {
        // Only dismisses a dialog that is showing; the instance is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
