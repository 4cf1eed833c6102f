/*
 * Lists shops for a given set of ids and area, paged by server cursors, with distances shown once
 * the user's location is known. initData reads the "ids" and "area" extras, shows the refresh
 * indicator, and initLocation either uses a recent location fix at once or waits for the location
 * callback before the first load; a failed fix still loads, without coordinates. Later pages come
 * from the scroll listener until the last page, and a pull re-reads a recent fix and starts paging
 * over. onDestroy cancels the latest request and drops a pending location callback.
 */
package com.taltaro.rentcard.ui.activity.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.adapter.ShopListAdapter;

import app.common.LocationManager;
import app.common.ApiClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKShopList;
import com.taltaro.rentcard.bean.ZKShopListParseBean;

import app.ui.EndlessScrollListener;

import app.util.ErrorReporter;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShopListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from each response; resetPaging clears it so a refresh can page again.
     */
    private boolean isPageLast;
    /**
     * Holds only the latest request, which is the one onDestroy cancels.
     */
    private HttpHandler<String> httpHandler;
    private final int requestCode = 112;
    private List<ZKShopList> shops = new ArrayList<>();
    private String shopIds = "";
    /**
     * Sent as strings with each request; they stay empty until a location arrives, and a failed
     * fix leaves them unchanged.
     */
    private String latitude = "";
    private String longitude = "";
    private String prevCursor = "";
    private String nextCursor = "";
    private String areaName = "";
    /**
     * Read in refreshAdapter to decide whether the adapter shows distances.
     */
    private boolean locationReady = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_filter);
    }

    @Override
    protected void findViewById() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_view);
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        shopIds = getIntent().getStringExtra("ids");
        areaName = getIntent().getStringExtra("area");
        setTitle(areaName);

        //第一次加载，显示刷新状态
        setRefreshing(true);

        initRecyclerView();
        initLocation();
    }

    @Override
    protected void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager,adapter) {
            @Override
            public void onLoadMore() {
                if(!isPageLast){
                    loadShops();
                }
            }
        });
    }

    private void initRecyclerView(){
        adapter = new ShopListAdapter(this,shops);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initLocation() {
        //判断是否已有可用的最近位置，没有则重新定位
        if (LocationManager.getInstance().isRecentFix()) {
            LogUtils.d("nearly_location_avaliable.....");
            ErrorReporter.report("nearly_location_avaliable");
            locationReady = true;
            double newLat = LocationManager.getInstance().getLatitude();
            double newLng = LocationManager.getInstance().getLongitude();
            adapter.setUserLocation(newLat, newLng);
            latitude = String.valueOf(newLat);
            longitude = String.valueOf(newLng);
            loadShops();
        } else {
            LogUtils.d("nearly_location_disavaliable.....");
            ErrorReporter.report("nearly_location_disavaliable");
            LocationManager.getInstance().setCallback(
                    new LocationManager.LocationCallback() {
                        @Override
                        public void onLocationUpdated(double latitude,
                                                      double longitude) {
                            LocationManager.getInstance().clearCallback();
                            ErrorReporter.report("nearly_location_avaliable_repeat_location");

                            locationReady = true;
                            adapter.setUserLocation(latitude, longitude);
                            // The outer class name is needed here because the callback parameters
                            // shadow the latitude and longitude fields.
                            ShopFilterActivity.this.latitude = String.valueOf(latitude);
                            ShopFilterActivity.this.longitude = String.valueOf(longitude);
                            loadShops();
                        }

                        @Override
                        public void onLocationFailed() {
                            LocationManager.getInstance().clearCallback();
                            ErrorReporter.report("nearly_location_disavaliable_repeat_location");
                            // Without a fix the shops still load, and distance display stays off.
                            locationReady = false;
                            loadShops();
                        }
                    });
        }
    }




    @Override
    public void onClick(View v) {

    }

    private void loadShops(){
        // The returned handler replaces any earlier one, so only this request can be cancelled
        // later.
        httpHandler = ApiClient.getInstance().getShopList(shopIds, latitude, longitude, prevCursor, nextCursor, new ResultCallback<ZKShopListParseBean>() {
            @Override
            public void onStart() {
                setRefreshing(true);
            }

            @Override
            public void onSuccess(ZKShopListParseBean zkShopListParseBean, int code, String tips) {
                setRefreshing(false);
                // A null body or null datas keeps the list, cursors and last-page flag as they
                // were.
                if(zkShopListParseBean == null || zkShopListParseBean.datas == null){
                    return;
                }
                // nextCursor is still the cursor this request used, so an empty one marks a first
                // page that replaces the list; later pages are appended. Example: after a pull,
                // resetPaging empties both cursors and the old shops are cleared.
                if(TextUtils.isEmpty(nextCursor)){
                    shops.clear();
                }
                shops.addAll(zkShopListParseBean.datas);
                prevCursor = zkShopListParseBean.prev;
                nextCursor = zkShopListParseBean.next;
                isPageLast = zkShopListParseBean.page_is_last;
                refreshAdapter();
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                showToast(errmsg);
                setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The indicator is stopped here as well as in the outcome handlers.
                setRefreshing(false);
            }

            @Override
            public void onHttpError(HttpException exception, String tips) {
                showToast(R.string.server_error);
                setRefreshing(false);
            }
        });
    }

    private void refreshAdapter(){
        // The distance flag is applied before notifying, so rows drawn for this data follow the
        // current location state.
        adapter.setShowDistance(locationReady);
        adapter.notifyDataSetChanged();
    }

    private void resetPaging(){
        isPageLast = false;
        prevCursor = "";
        nextCursor = "";
    }

    private void setRefreshing(final boolean isRefresh){
        // Posting runs the change on the view's message queue, so calls from initData and from the
        // request callbacks apply on the UI thread in the order they were posted.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isRefresh);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Only a recent fix updates the coordinates; otherwise the reload sends the last known
        // values.
        refreshLocation();
        reloadShops();
    }


    private void reloadShops(){
        // Cursors are cleared before loading so the reload asks for the first page and replaces
        // the list.
        resetPaging();
        loadShops();
    }

    private void refreshLocation(){
        if (LocationManager.getInstance().isRecentFix()) {
            double newLat = LocationManager.getInstance().getLatitude();
            double newLng = LocationManager.getInstance().getLongitude();
            locationReady = true;
            adapter.setUserLocation(newLat, newLng);
            latitude = String.valueOf(newLat);
            longitude = String.valueOf(newLng);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the most recent list request and drops a pending location callback when the
        // screen goes away.
        if(httpHandler != null){
            httpHandler.cancel(true);
        }
        LocationManager.getInstance().clearCallback();
        super.onDestroy();
    }
}
