/*
 * Shows the pictures passed in the launching intent as a swipeable pager, starting at a chosen
 * index, and keeps a position counter and the current picture's name in step with the visible
 * page. onCreate registers the activity on the shared ActivityStack, inflates the layout, binds
 * the views, fills the pager and only then attaches the page listener. setupViewPager needs the
 * bound views. Both the first draw and every later page change go through showPage. finish and
 * onDestroy both take the activity off the stack.
 */
package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.PhotoPagerAdapter;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.album.ScanPicBean;
import com.taltaro.rentcard.bean.Entity.album.ScanPicList;
import com.taltaro.rentcard.customview.JazzyViewPager;

import app.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class ScanPicActivity extends Activity implements View.OnClickListener {

	private JazzyViewPager viewPager;
	private TextView pageStateText;
	private TextView nameText;

	/**
	 * picList and picBeans start out empty, so a missing or null "image_list" extra gives an empty
	 * pager instead of a null adapter list.
	 */
	private ScanPicList picList = new ScanPicList();
	private List<ScanPicBean> picBeans = new ArrayList<ScanPicBean>();
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().push(this);
		initLayout();
		bindViews();
		this.setupViewPager();
		this.setPageListener();
	}

	protected void initLayout() {
		setContentView(R.layout.activity_scan_pic);
	}

	protected void bindViews() {
		viewPager = (JazzyViewPager) findViewById(R.id.view_pager);
		pageStateText = (TextView) findViewById(R.id.tv_scan_state);
		nameText = (TextView) findViewById(R.id.tv_name);
	}

	protected void setupViewPager() {

		if(getIntent() != null) {
			picList = (ScanPicList) getIntent().getSerializableExtra("image_list");
			if(picList != null) {
				picBeans = picList.list;
			}
			// A missing "current_position" extra becomes 0, and the value is not checked against
			// the list size here.
			currentPosition = getIntent().getIntExtra("current_position", 0);
		}

		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		viewPager.setPageMargin(30);
		viewPager.setAdapter(new PhotoPagerAdapter(this, viewPager, picBeans));
		viewPager.setCurrentItem(currentPosition);

		// The first page is drawn by hand because the page listener is only attached afterwards,
		// in setPageListener.
		showPage(currentPosition);
	}
	
	
	/**
	 * Writes a 1-based counter and the picture name: position 2 of 5 pictures shows "3/5". With an
	 * empty list neither view changes, and a position at or past the end leaves the name as it
	 * was.
	 */
	private void showPage(int position) {
		if(picBeans.size() > 0) {
			pageStateText.setText((position + 1) + "/" + picBeans.size());
		}
		ScanPicBean picBean = position < picBeans.size() ? picBeans.get(position) : null;
		if(picBean != null) {
			nameText.setText(picBean.getImage_name());
		}
	}

	protected void setPageListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Each newly selected page updates currentPosition and redraws the counter and the
			// name.
			public void onPageSelected(int position) {
				currentPosition = position;
				showPage(currentPosition);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}
}
