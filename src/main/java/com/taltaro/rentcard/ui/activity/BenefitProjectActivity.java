/*
 * Hosts a horizontal strip of category titles above a ViewPager of category pages, both fed from
 * the list CategoryRepository returns, inside a pull-to-refresh layout. Tapping a title moves the
 * pager and records the choice. Changing page highlights the title, scrolls the strip to keep it
 * visible, and calls selected() on that page's fragment. It also enables pull-to-refresh only when
 * that page's list is at the top. A refresh clears the current category's checked flag in
 * ShopDataCache and selects the page again, while startRefresh and stopRefresh let callers show
 * and hide the spinner. ShopDataCache is reset from the categories at setup and cleared on
 * destroy.
 */
package com.taltaro.rentcard.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import app.adapter.CategoryPagerAdapter;
import app.adapter.CategoryTitleAdapter;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import app.ui.ItemClickListener;

import app.util.CategoryRepository;
import app.util.ShopDataCache;

import java.util.List;

public class BenefitProjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView categoryRecycler;
    private ViewPager viewPager;

    private List<CategoryType> categories;
    private CategoryTitleAdapter categoryAdapter;
    private CategoryPagerAdapter pagerAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Index of the last page reported by onPageSelected; stays 0 until the first page change and
     * is used by onRefresh.
     */
    private int currentPosition;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_benefit);
    }

    @Override
    protected void findViewById() {
        swipeRefresh = ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh));
        categoryRecycler = (RecyclerView) findViewById(R.id.rv_view);
        viewPager = (ViewPager) findViewById(R.id.tab_viewPager);

    }

    @Override
    protected void initData() {
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        setupViews();
    }

    private void setupViews() {
        categories = loadCategories();
        ShopDataCache.resetCategories(categories);
        categoryAdapter = new CategoryTitleAdapter(getApplicationContext(), categories);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);

        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setAdapter(categoryAdapter);

        // Keeps three pages on each side of the current one alive, so moving between nearby
        // categories does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Posted so the first page is selected after the pager has been attached and laid out,
        // rather than during setup.
        viewPager.post(new Runnable() {
            @Override public void run() {
                selectPage(0);
            }
        });
    }

    /**
     * 加载分类
     */
    private List<CategoryType> loadCategories() {
        return CategoryRepository.getCategories();
    }

    @Override
    protected void setListener() {

        categoryAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pager moves only when another page is tapped; the choice is recorded either
                // way.
                if (viewPager.getCurrentItem() != position) {
                    categoryAdapter.setSelectedIndex(position);
                    viewPager.setCurrentItem(position);
                }
                CategoryRepository.recordCategory(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Scrolls the strip when the selected title is at or past the last visible one, or
                // at or before the first, bringing it into view. For example, with titles 2 to 5
                // visible, selecting 5 or 2 scrolls, while selecting 3 or 4 does not.
                if (position >= layoutManager.findLastVisibleItemPosition()) {
                    categoryRecycler.smoothScrollToPosition(position);
                }
                if (position <= firstPosition) {
                    categoryRecycler.smoothScrollToPosition(position);
                }
                categoryAdapter.setSelectedIndex(position);
                currentPosition = position;
                selectPage(position);
                // Runs after currentPosition is updated, because it reads the fragment at that
                // index.
                updateRefreshEnabled();
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // A drag on the strip disables pull-to-refresh so the refresh layout does not take the
        // gesture, and lifting or cancelling re-enables it. Returning false lets the strip still
        // handle the event.
        categoryRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefresh.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Same handling for drags on the pager, so swiping between pages never starts a refresh.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefresh.setEnabled(true);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Skipped when the adapter has no pages, since there is no fragment to select.
        if (pagerAdapter.getCount() > 0) {
            setPageRefreshing(currentPosition, false);
            selectPage(currentPosition);
        }
    }

    private void selectPage(int currentItem) {
        pagerAdapter.getFragment(currentItem).selected(currentItem);
    }

    public void startRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Has no message handling of its own; it only posts the delayed spinner stop.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public void stopRefresh() {
        // The spinner stays visible for one second after stopRefresh is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        },1000);

    }

    private void setPageRefreshing(int position, boolean isRefreshing) {
        int categoryId = pagerAdapter.getFragment(position).getCategoryId();
        ShopDataCache.setCategoryChecked(categoryId, isRefreshing);
    }

    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    /**
     * 根据当前页面的状态启用或禁用下拉刷新
     */
    private void updateRefreshEnabled() {
        // Pull-to-refresh follows whether the current page's list is scrolled to its top.
        swipeRefresh.setEnabled(pagerAdapter.getFragment(currentPosition).isListAtTop());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static category flags and cached data so a later instance starts without
        // them.
        ShopDataCache.clearCategoryChecks();
        ShopDataCache.clearBenefitCaches();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything it saved, including the fragment manager's
        // state, so a recreated activity builds its pages afresh.
        outState.clear();
    }
}
