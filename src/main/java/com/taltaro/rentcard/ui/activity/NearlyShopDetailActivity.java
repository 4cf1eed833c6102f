/*
 * Shows one shop's cards as swipeable pages with tabs, inside a pull-to-refresh layout. The shop
 * id and name come from the launching intent. The detail request builds one page bean per card,
 * records the first card in ShopDataCache and then fills the pager and tabs. Page changes and
 * touches on the pager decide whether a pull may refresh. A pull either reloads the current page's
 * fragment or, while no pages exist, requests the whole shop again, and the nearly data in
 * ShopDataCache is cleared when the activity is destroyed.
 */
package com.taltaro.rentcard.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import app.adapter.StorePagerAdapter;

import app.common.ApiClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.StoreFragmentBean;
import com.taltaro.rentcard.bean.Entity.VipCard;
import com.taltaro.rentcard.bean.NearlyShopDetailParseBean;

import app.net.ResultCallback;

import app.card.NearlyShopFragment;

import app.util.ShopDataCache;

import java.util.ArrayList;
import java.util.List;

public class NearlyShopDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String shopName = "";
    private StorePagerAdapter pagerAdapter;
    private List<StoreFragmentBean> beans;

    private int currentPosition;
    private int shopId;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * With up to this many cards the tabs are fixed and stretched to fill the width; with more
     * they scroll.
     */
    private final int maxTabCount = 6;

    /**
     * Has no message handling and only serves the one-second delayed stop in stopRefresh; it binds
     * to the looper of the thread that creates the activity, which is the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_nearly_detail);
    }

    @Override
    protected void findViewById() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        viewPager = (ViewPager) findViewById(R.id.tab_viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        setupViews();
    }

    /**
     * Gives the pager an empty adapter so the screen has a valid, empty pager until the shop
     * detail arrives; initPager later hands the adapter the real list.
     */
    private void setupViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light,  R.color.holo_green_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        beans = new ArrayList<>();
        // Keeps two pages on each side of the current one alive, so nearby card fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new StorePagerAdapter(getSupportFragmentManager(), beans);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        // A missing id extra gives 0, and that value is still sent to the detail request.
        shopId = getIntent().getIntExtra("id", 0);
        shopName = getIntent().getStringExtra("shop_name");

        setTitle(shopName);
        loadShopDetail();
    }

    private void loadShopDetail() {
        // The detail is applied only when it holds at least one card. Failures and empty results
        // just close the dialog and leave the pager empty, and in that case a pull to refresh
        // calls this method again.
        ApiClient.getInstance().getNearlyShopDetail(shopId, 0, new ResultCallback<NearlyShopDetailParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(NearlyShopDetailParseBean detail, int code, String msg) {
                closeLoadingDialog();
                if (detail != null && detail.cards != null && detail.cards.size() > 0) {
                    List<StoreFragmentBean> list = buildBeans(detail);
                    trackFirstCard(detail, list);
                    initPager(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Marks the first card as selected in ShopDataCache and stores the shop list built from the
     * full detail under that card's id; nothing is recorded if the first bean has no card.
     */
    private void trackFirstCard(NearlyShopDetailParseBean detail, List<StoreFragmentBean> list) {
        if (list.size() > 0) {
            VipCard card = list.get(0).card;
            if (card != null) {
                LogUtils.d("card_id:" + card.id);
                ShopDataCache.selectNearly(card.id);
                ShopDataCache.putNearlyList(card.id, ShopDataCache.buildNearlyShopList(detail));
            }
        }
    }

    private void initPager(List<StoreFragmentBean> list) {
        LogUtils.d("initPager....");
        // Tab layout by card count: 1 card hides the tabs, 2 to 6 get fixed tabs that fill the
        // width, and 7 or more scroll.
        if (list.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);

            if (list.size() <= maxTabCount) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }

        // The adapter gets the new list before setupWithViewPager, so the tabs are built from the
        // new pages.
        beans = list;
        pagerAdapter.setStores(beans);
        tabLayout.setupWithViewPager(viewPager);

        // Deferred with post so the fragments for the new stores exist before
        // notifyFragmentSelected calls position 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectFirstTab();
            }
        });
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onRefresh and updateRefreshEnabled act on currentPosition, so it must be set
                // before they run.
                currentPosition = position;
                notifyFragmentSelected(position);
                updateRefreshEnabled();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Dragging across the pager turns pull-to-refresh off, so a horizontal
                        // swipe is not taken as a pull.
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Back to what the shown page allows; with no page a pull loads the shop again.
                        if (pagerAdapter.getCount() > 0) {
                            updateRefreshEnabled();
                        } else {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Makes one bean per card in server order, and only the first bean carries the full detail: 3
     * cards give [card0 with detail, card1, card2]. The list also replaces the cards held in
     * ShopDataCache.
     */
    private List<StoreFragmentBean> buildBeans(NearlyShopDetailParseBean detail) {
        List<StoreFragmentBean> list = new ArrayList();
        if (detail.cards != null && detail.cards.size() > 0) {
            for (int i = 0; i < detail.cards.size(); i ++) {
                StoreFragmentBean bean = new StoreFragmentBean();
                bean.card = detail.cards.get(i);
                if (i == 0) {
                    bean.data = detail;
                }
                list.add(bean);
            }
        }

        LogUtils.d("beans_size:" + list.size());
        ShopDataCache.resetNearlyCards(list);
        return list;
    }

    /**
     * select first tab
     */
    private void selectFirstTab() {
        notifyFragmentSelected(0);
    }


    /**
     * Needs the adapter to hold a fragment at position, and tells that fragment it is now the
     * shown page by passing its index.
     */
    private void notifyFragmentSelected(int position) {
        NearlyShopFragment fragment = pagerAdapter.getFragments().get(position);
        fragment.selected(position);
    }

    @Override
    public void onRefresh() {
        // While no stores are loaded there is no fragment at currentPosition, so the detail is
        // loaded again instead.
        if (pagerAdapter.getCount() > 0) {
            // Clears the checked flag that ShopDataCache holds for the current card's id, then
            // selects the same fragment again.
            updateFragmentLoad(currentPosition, false);
            notifyFragmentSelected(currentPosition);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            loadShopDetail();
        }
    }

    /**
     * Turns the spinner on only if it is not already showing, so repeated calls change nothing.
     */
    public void startRefresh() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void stopRefresh() {
        // The spinner stays up for one second after the call before it is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private void updateFragmentLoad(int position, boolean isChecked) {
        ShopDataCache.setNearlyChecked(pagerAdapter.getFragment(position).getCardId(), isChecked);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private void updateRefreshEnabled() {
        swipeRefreshLayout.setEnabled(pagerAdapter.getFragment(currentPosition).canRefreshUp());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks and caches are cleared together, so a later visit starts without this shop's card
        // data.
        ShopDataCache.clearNearlyChecks();
        ShopDataCache.clearNearlyCaches();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops everything super saved, including fragment state, so a recreated activity does not
        // have old pages restored by the fragment manager.
        outState.clear();
    }
}
