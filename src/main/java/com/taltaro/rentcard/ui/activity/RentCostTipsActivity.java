/*
 * Shows the rent cost notes over a blurred image of the screen beneath. The layout is set with the
 * guide animation pair, initData blurs the shared capture into rootView, and closing plays the
 * same animation pair. onDestroy recycles the capture before the base class is destroyed.
 */
package com.taltaro.rentcard.ui.activity;

import android.view.View;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

import app.blur.BlurBackground;

/**
 * 租卡费用说明，显示在下层界面的模糊截图之上
 */
public class RentCostTipsActivity extends BaseActivity {

    private View closeView;

    @Override
    protected void loadViewLayout() {
        overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
        setContentView(R.layout.activity_rent_cost_tips);
    }

    @Override
    protected void findViewById() {
        closeView = findViewById(R.id.iv_close);
    }

    @Override
    protected void initData() {
        BlurBackground.getInstance().blurView(this, rootView);
    }

    @Override
    protected void setListener() {
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed so that it applies to this closing
        // activity rather than the default animation.
        overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
    }

    @Override
    protected void onDestroy() {
        BlurBackground.getInstance().recycle();
        super.onDestroy();
    }
}
