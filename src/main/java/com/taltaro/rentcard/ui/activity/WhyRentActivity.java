/*
 * Shows a static page of text whose only setup is its title from owner_why_rent. It finds no
 * views, sets no listeners and ignores every click, so the whole content comes from
 * activity_why_rent.
 */
package com.taltaro.rentcard.ui.activity;

import android.view.View;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

/**
 * 为什么出租: a page of text, opened from the owner home's drawer.
 */
public class WhyRentActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_why_rent);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initData() {
        setTitle(R.string.owner_why_rent);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
