package com.taltaro.rentcard.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.adapter.FavoriteAdapter;

import app.common.FavoriteManager;

import app.cache.FavoriteCache;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.FavoriteListItem;
import com.taltaro.rentcard.bean.FavoriteListParserBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页面
 */
public class FavoriteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Member Fields
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FavoriteAdapter adapter;

    // 空白页
    private View blankView;

    /**
     * This list is shared with the adapter and only changed in place, so the adapter sees
     * every change. Do not reassign it.
     */
    private List<FavoriteListItem> favoriteItems = new ArrayList<FavoriteListItem>();

    // 分页信息
    private String prevPage;
    /**
     * An empty nextPage means the next response is treated as the first page.
     */
    private String nextPage;
    private boolean pageIsLast;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_favorite);
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        blankView = findViewById(R.id.rl_blank);
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_red_light,
                R.color.holo_green_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);

        setupRecyclerView();

        // 重置收藏变更标记
        MMApp.putValue("favorite_change", false);

        // Cached data and the first fetch happen only when the order step is 1. Otherwise the list
        // stays empty until a refresh or load-more.
        if (UserPrefs.getOrderStep() == 1) {
            // Cached items show at once. The first network page then replaces them, because
            // nextPage is still null.
            loadCachedData();
            fetchFavorites();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果收藏有变更，则刷新列表
        boolean favoriteChange = MMApp.getBooleanValue("favorite_change", false);
        if (favoriteChange) {
            // The flag is cleared before refreshing, so one change triggers exactly one reload.
            MMApp.putValue("favorite_change", false);
            onRefresh();
        }
    }

    @Override
    protected void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
            @Override
            public void onLoadMore() {
                // pageIsLast starts false, so scrolling can fetch before any page has arrived.
                if (!pageIsLast)
                    fetchFavorites();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new FavoriteAdapter(this, favoriteItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadCachedData() {
        List<FavoriteListItem> cached = FavoriteCache.getInstance().getCachedFavorites();

        if (cached != null) {
            favoriteItems.addAll(cached);
            updateView();
        }
    }

    private void fetchFavorites() {
        FavoriteManager.getInstance().loadFavorites(prevPage, nextPage, new ResultCallback<FavoriteListParserBean>() {
            @Override
            public void onStart() {
                super.onStart();
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(FavoriteListParserBean result, int code, String message) {
                swipeRefreshLayout.setRefreshing(false);
                // A null result or null datas leaves the list and the paging state untouched.
                if (result != null && result.datas != null) {
                    // First page: this clears the list, including cached items, and only the first
                    // page is written to the cache.
                    if (TextUtils.isEmpty(nextPage)) {
                        favoriteItems.clear();
                        FavoriteCache.getInstance().cacheFavorites(result.datas);
                    }
                    favoriteItems.addAll(result.datas);

                    // 保存分页信息
                    prevPage = result.prev;
                    nextPage = result.next;
                    pageIsLast = result.page_is_last;
                    updateView();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                swipeRefreshLayout.setRefreshing(false);
                showToast(errorMessage);
            }

            @Override
            public void onHttpError(HttpException error, String errorMessage) {
                super.onHttpError(error, errorMessage);
                swipeRefreshLayout.setRefreshing(false);
                showToast(R.string.server_error);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing both cursors makes the next response replace the list. pageIsLast is left as is
        // until that response overwrites it.
        prevPage = null;
        nextPage = null;
        fetchFavorites();
    }

    private void updateView() {
        // The blank view shows exactly when the list is empty.
        if (favoriteItems.size() > 0)
            blankView.setVisibility(View.GONE);
        else
            blankView.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

}
