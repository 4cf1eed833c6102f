/*
 * Shows a list of step descriptions and a duration, both passed in by intent extras, with a close
 * icon that finishes the activity. onCreate sets the layout, looks up views, fills them from the
 * extras and then attaches the click listener. The lookups must run before loadIntentData, which
 * writes to those views. The activity registers itself in ActivityStack on creation and removes
 * itself both in finish and in onDestroy.
 */
package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltaro.rentcard.R;

import app.util.ActivityStack;
import app.util.StepBarBuilder;

import java.util.List;

/**
 * 展示全部步骤
 */
public class AllStepsActivity extends Activity implements View.OnClickListener {

    private ImageView closeButton;
    private TextView stepTitleView, stepTimeView;
    private LinearLayout stepLayout;

    /**
     * Step texts from the "steps" extra; null when the extra is absent.
     */
    private List<String> steps;
    private int during;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);

        initLayout();
        findViews();
        loadIntentData();
        setListeners();
    }

    protected void initLayout() {
        setContentView(R.layout.activity_all_steps);
    }

    protected void findViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        stepTitleView = (TextView) findViewById(R.id.tv_step_title);
        stepTimeView = (TextView) findViewById(R.id.tv_step_time);
        stepLayout = (LinearLayout) findViewById(R.id.ll_step);
    }

    protected void loadIntentData() {
        steps = getIntent().getStringArrayListExtra("steps");
        during = getIntent().getIntExtra("during", 0);
        // Replaces each '#' in during_text with the duration, which defaults to 0.
        stepTimeView.setText(getString(R.string.during_text).replace("#", String.valueOf(during)));
        populateSteps();
    }

    private void populateSteps() {
        // With no steps extra, the title and step bars stay as in the layout, but the duration is
        // still shown.
        if (steps != null) {
            stepTitleView.setText(getString(R.string.steps_info).replace("#", String.valueOf(steps.size())));
            StepBarBuilder stepBarBuilder = new StepBarBuilder(getApplicationContext(), stepLayout, steps);
            stepBarBuilder.buildAll();
        }
    }

    protected void setListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing here as well covers instances the system destroys without finish being called.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        ActivityStack.getInstance().remove(this);
        super.finish();
    }
}
