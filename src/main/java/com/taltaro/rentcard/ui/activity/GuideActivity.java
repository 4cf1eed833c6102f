package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import app.adapter.StepFragmentAdapter;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends FragmentActivity {

    /**
     * Member Fields
     */
    private ViewPager viewPager;

    private List<Integer> guideImages = new ArrayList<Integer>();
    private StepFragmentAdapter pagerAdapter;

    /**
     * Constants
     */
    public static final int PAGE_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        initViewPager();

        // setupAdapter uses viewPager, so initViewPager must run first.
        setupAdapter();
        setupListeners();
    }

    private void initLayout() {
        setContentView(R.layout.activity_guide);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void setupAdapter() {
        loadGuideImages();
        pagerAdapter = new StepFragmentAdapter(getSupportFragmentManager(), guideImages);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupListeners() {
    }

    private void loadGuideImages() {
        guideImages.add(R.mipmap.guide_image1);
        guideImages.add(R.mipmap.guide_image2);
        guideImages.add(R.mipmap.guide_image3);
        guideImages.add(R.mipmap.guide_image4);
        guideImages.add(R.mipmap.guide_image5);
    }

    /**
     * 指引完成
     */
    public void onGuideFinished(int pageIndex) {
        // Only the last page, index 4 of the five, completes the guide. The flags are written
        // before MainActivity starts, and earlier pages do nothing.
        if (pageIndex == 4) {
            UserPrefs.markGuideShown();
            UserPrefs.refreshVersionCode();
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            finish();
        }
    }

}
