package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKShopNearly;
import com.taltaro.rentcard.bean.NearlyProjectParseBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.NearlyProjectAdapter;
import app.common.ApiClient;
import app.common.LocationManager;
import app.net.ResultCallback;
import app.ui.EndlessScrollListener;
import app.ui.ItemClickListener;

/**
 * The shops near the user, nearest first, paged with cursors and refreshed by a pull. A shop opens
 * NearlyShopDetailActivity with its cards.
 */
public class NearbyShopsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NearlyProjectAdapter adapter;
    private List<ZKShopNearly> shops = new ArrayList<>();

    private String latitude = "";
    private String longitude = "";
    private String prevCursor = "";
    private String nextCursor = "";
    private boolean pageIsLast;
    private boolean located;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_nearby_shops);
    }

    @Override
    protected void findViewById() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
    }

    @Override
    protected void initData() {
        setTitle(R.string.nearby_shops);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        adapter = new NearlyProjectAdapter(this, shops);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        locateAndLoad();
    }

    @Override
    protected void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ZKShopNearly shop = shops.get(position);
                Intent intent = new Intent(NearbyShopsActivity.this, NearlyShopDetailActivity.class);
                intent.putExtra("id", shop.id);
                intent.putExtra("shop_name", shop.name);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
            @Override
            public void onLoadMore() {
                if (!pageIsLast) {
                    loadShops();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A recent fix is used at once; otherwise one location update is awaited, and a failed one
     * loads the list without coordinates or distances.
     */
    private void locateAndLoad() {
        if (LocationManager.getInstance().isRecentFix()) {
            useLocation(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
            loadShops();
        } else {
            LocationManager.getInstance().setCallback(new LocationManager.LocationCallback() {
                @Override
                public void onLocationUpdated(double lat, double lng) {
                    LocationManager.getInstance().clearCallback();
                    useLocation(lat, lng);
                    loadShops();
                }

                @Override
                public void onLocationFailed() {
                    LocationManager.getInstance().clearCallback();
                    loadShops();
                }
            });
        }
    }

    private void useLocation(double lat, double lng) {
        located = true;
        adapter.setUserLocation(lat, lng);
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
    }

    private void loadShops() {
        ApiClient.getInstance().getNearbyShops(latitude, longitude, prevCursor, nextCursor, new ResultCallback<NearlyProjectParseBean>() {
            @Override
            public void onStart() {
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(NearlyProjectParseBean result, int code, String info) {
                swipeRefreshLayout.setRefreshing(false);
                if (result == null || result.datas == null) {
                    return;
                }
                // The cursor sent with this request is still in nextCursor: empty means page one.
                if (TextUtils.isEmpty(nextCursor)) {
                    shops.clear();
                }
                shops.addAll(result.datas);
                prevCursor = result.prev;
                nextCursor = result.next;
                pageIsLast = result.page_is_last;
                adapter.setShowDistance(located);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String info) {
                swipeRefreshLayout.setRefreshing(false);
                showToast(info);
            }

            @Override
            public void onHttpError(HttpException e, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                showToast(R.string.server_error);
            }
        });
    }

    @Override
    public void onRefresh() {
        prevCursor = "";
        nextCursor = "";
        pageIsLast = false;
        loadShops();
    }
}
