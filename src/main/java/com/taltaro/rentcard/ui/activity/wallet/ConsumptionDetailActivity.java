/*
 * Hosts three swipeable wallet detail tabs, IncomeDetailFragment, WillInDetailFragment and
 * WithdrawDetailFragment, in that order. A ViewPager shows them and a TabLayout labels and selects
 * them through a shared WalletPagerAdapter.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.adapter.WalletPagerAdapter;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseFragment;

import app.wallet.IncomeDetailFragment;
import app.wallet.WillInDetailFragment;
import app.wallet.WithdrawDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费明细
 */

public class ConsumptionDetailActivity extends BaseActivity {
  private Toolbar toolbar;
  private TabLayout tabLayout;
  private ViewPager viewPager;

  private WalletPagerAdapter pagerAdapter;

  private List<BaseFragment> fragments;

  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_consumption_detail);
  }

  @Override protected void findViewById() {
    this.tabLayout = (TabLayout) findViewById(R.id.tablayout);
    this.viewPager = (ViewPager) findViewById(R.id.viewPager);
  }

  @Override protected void initData() {
    // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown, so
    // switching tabs does not recreate them.
    viewPager.setOffscreenPageLimit(2);

    // The order of this list sets both the page order and the tab order.
    fragments = new ArrayList<>();
    fragments.add(new IncomeDetailFragment());
    fragments.add(new WillInDetailFragment());
    fragments.add(new WithdrawDetailFragment());

    pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager(), fragments);
    // Tabs take their labels from the adapter; setupWithViewPager then keeps the selected tab and
    // the current page in step in both directions.
    tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override protected void setListener() {

  }

  @Override public void onClick(View v) {

  }
}
