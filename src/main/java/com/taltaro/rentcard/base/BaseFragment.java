/*
 * Fragment template that builds its view in onCreateView, through initView and then findViewById.
 * It calls initData and setListener only in onActivityCreated, so data and listeners always find
 * views that already exist. Toasts use the application context, so they do not depend on mContext.
 */
package com.taltaro.rentcard.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltaro.rentcard.application.MMApp;

import app.util.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    protected Activity mContext;

    /**
     * 初始化view控件
     */
    protected abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 添加view事件的监听
     */
    protected abstract void setListener();

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach, so it is available to every later lifecycle hook.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Receives the saved state, which is null on a fresh start.
        initData(savedInstanceState);
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = initView(inflater);
        // Runs right after the subclass view is built, so lookups can use rootView.
        findViewById();
        return rootView;
    }

    protected abstract void findViewById();

    public View getRootView() {
        return rootView;
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {

    }

    public void showToast(String msg){
        ToastUtil.showCentered(MMApp.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId){
        ToastUtil.showCentered(MMApp.getAppContext(), getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Empty hooks for callers to trigger; they do nothing unless a subclass overrides them.
     */
    public void processData() {}

    public void onScrolling(){}

  
}
