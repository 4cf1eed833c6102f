/*
 * Shows a pull-to-refresh list of shops that loads more pages as the user scrolls. The list can be
 * filtered by trade area, and once the device location is known, requests include the coordinates
 * and the adapter is told to show distances. Paging runs on two cursors from the server. An empty
 * nextCursor means the next request fetches page one, whose response clears the list and is saved
 * to ShopCacheManager. On start, cached shops are shown while page one is requested, either at
 * once when LocationManager has a recent fix or later when its callback reports a location or a
 * failure. Pull-to-refresh, picking a filter and cancelling the filter all reset the cursors and
 * request page one again.
 */
package app.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter.ShopListAdapter;
import app.cache.ShopCacheManager;
import app.common.ApiClient;
import app.common.LocationManager;
import app.net.ApiCallback;
import app.ui.EndlessScrollListener;
import app.util.ErrorReporter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.ZKShopList;
import com.taltaro.rentcard.bean.ZKShopListParseBean;
import com.taltaro.rentcard.ui.activity.TradeAreaFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ShopListAdapter adapter;
    private List<ZKShopList> shops;

    private HttpHandler<String> httpHandler;
    private LinearLayoutManager layoutManager;

    /**
     * Area filter sent with each request; it is set from the filter result and emptied when the
     * filter is cancelled.
     */
    private String areaIds;
    /**
     * Coordinates as strings, empty until a location is known; requests made before then send them
     * empty.
     */
    private String latitude;
    private String longitude;
    /**
     * Cursors from the last response; both empty means the next request is for page one.
     */
    private String prevCursor;
    private String nextCursor;
    private String areaName;

    private View filterInfoLayout;
    private TextView filterInfoText;
    private TextView cancelFilterView;
    private FloatingActionButton fab;

    private boolean lastPage;
    /**
     * Pairs the launch of the filter screen with its result in onActivityResult.
     */
    private final int filterRequestCode = 112;
    /**
     * True once coordinates are known; refreshAdapter passes it to the adapter to decide whether
     * distances are shown.
     */
    private boolean nearbyMode;

    /**
     * Every string starts empty rather than null, so the first request sends empty values and
     * TextUtils.isEmpty(nextCursor) holds.
     */
    public ShopListFragment() {
        shops = new ArrayList<>();
        areaIds = "";
        latitude = "";
        longitude = "";
        prevCursor = "";
        nextCursor = "";
        areaName = "";
        nearbyMode = false;
    }

    @Override
    protected void findViewById() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_view);
        filterInfoLayout = rootView.findViewById(R.id.rl_filter_info);
        filterInfoText = (TextView) rootView.findViewById(R.id.tv_info);
        cancelFilterView = (TextView) rootView.findViewById(R.id.tv_cancel);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(this);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TradeAreaFilterActivity.class);
                startActivityForResult(intent, filterRequestCode);
            }
        });

        // The listener gets layoutManager and adapter as they are when setListener runs; both
        // fields are assigned only in setupAdapter.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
            @Override
            public void onLoadMore() {
                // Scrolling to the end after the last page does nothing.
                if (lastPage) return;
                requestShops();
            }

        });

        cancelFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterInfoLayout.setVisibility(View.GONE);
                areaIds = "";
                reloadShops();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //setting color schemes
        refreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        setupAdapter();
        // The first request may start here or later from the location callback, so nothing below
        // waits for it.
        locateAndLoad();
        //show cached shops before the first page arrives
        if (TextUtils.isEmpty(nextCursor)) {
            // nextCursor changes only in onSuccess, so it is still empty here unless a response
            // has already arrived. When page one arrives it clears these cached rows.
            loadCachedShops();
        }
    }

    private void setupAdapter() {
        adapter = new ShopListAdapter((BaseActivity) mContext, shops);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void locateAndLoad() {
        // A recent fix lets the request go out now with coordinates; otherwise the callback below
        // decides when it is sent.
        if (LocationManager.getInstance().isRecentFix()) {
            LogUtils.d("nearly_location_avaliable.....");
            ErrorReporter.report("nearly_location_avaliable");
            nearbyMode = true;
            double lat = LocationManager.getInstance().getLatitude();
            double lng = LocationManager.getInstance().getLongitude();
            adapter.setUserLocation(lat, lng);
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lng);
            requestShops();
        } else {
            LogUtils.d("nearly_location_disavaliable.....");
            ErrorReporter.report("nearly_location_disavaliable");
            LocationManager.getInstance().setCallback(new LocationManager.LocationCallback() {
                @Override
                public void onLocationUpdated(double lat, double lng) {
                    // The callback is removed before it acts, so LocationManager does not keep
                    // this handler after its first result.
                    LocationManager.getInstance().clearCallback();
                    ErrorReporter.report("nearly_location_avaliable_repeat_location");
                    nearbyMode = true;
                    adapter.setUserLocation(lat, lng);
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lng);
                    requestShops();
                }

                @Override
                public void onLocationFailed() {
                    LocationManager.getInstance().clearCallback();
                    ErrorReporter.report("nearly_location_disavaliable_repeat_location");
                    // Without a location the request goes out anyway, and latitude and longitude
                    // keep whatever they held, empty unless set earlier.
                    nearbyMode = false;
                    requestShops();
                }
            });
        }
    }

    /**
     * Cached shops are appended to the current list only when the cache returns a list.
     */
    private void loadCachedShops() {
        List<ZKShopList> cachedShops = ShopCacheManager.getInstance().getShops();
        if (cachedShops != null) {
            shops.addAll(cachedShops);
            refreshAdapter();
        }
    }

    private void requestShops() {
        // Each call replaces httpHandler, so resetPaging and onDestroy can cancel only the latest
        // request.
        httpHandler = ApiClient.getInstance().getShopList(areaIds, latitude, longitude, prevCursor, nextCursor, new ApiCallback<ZKShopListParseBean>() {
            @Override
            public void onStart() {
                setRefreshing(true);
            }

            @Override
            public void onSuccess(ZKShopListParseBean result, int code, String rawBody) {
                setRefreshing(false);
                if (result != null && result.datas != null) {
                    // An empty nextCursor marks this response as page one. The list, which may
                    // hold cached or older shops, is cleared and the response is cached for the
                    // next start.
                    if (TextUtils.isEmpty(nextCursor)) {
                        shops.clear();
                        ShopCacheManager.getInstance().saveShops(result);
                    }
                    shops.addAll(result.datas);
                    // Example: page one returns next "c2" with page_is_last false, so the next
                    // scroll sends "c2" and appends its shops. Once a page reports page_is_last
                    // true, onLoadMore stops requesting.
                    prevCursor = result.prev;
                    nextCursor = result.next;
                    lastPage = result.page_is_last;
                    refreshAdapter();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
                setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is turned off here as well as in each outcome callback.
                setRefreshing(false);
            }

            @Override
            public void onHttpError(HttpException e, String message) {
                showToast(R.string.server_error);
                setRefreshing(false);
            }
        });
    }

    private void refreshAdapter() {
        adapter.setShowDistance(nearbyMode);
        adapter.notifyDataSetChanged();
    }

    private void showFilterInfo() {
        filterInfoLayout.setVisibility(View.VISIBLE);
        // Example: with a filter_info text of "Shops in #" and areaName "Downtown", the banner
        // reads "Shops in Downtown".
        filterInfoText.setText(getString(R.string.filter_info).replace("#", areaName));
    }

    private void resetPaging() {
        // A page still loading belongs to the old paging, so it is cancelled.
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        // Empty cursors make the next requestShops a page-one request, which clears the list on
        // success.
        lastPage = false;
        prevCursor = "";
        nextCursor = "";
    }

    private void setRefreshing(final boolean refreshing) {
        // View.post queues the change, so it runs on the UI thread after any pending layout and in
        // the order the calls were made.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Coordinates are refreshed first so the reload uses them; with no recent fix the old ones
        // stay.
        updateLocation();
        reloadShops();

    }

    private void reloadShops() {
        resetPaging();
        requestShops();
    }

    private void updateLocation() {
        if (LocationManager.getInstance().isRecentFix()) {
            double lat = LocationManager.getInstance().getLatitude();
            double lng = LocationManager.getInstance().getLongitude();
            nearbyMode = true;
            adapter.setUserLocation(lat, lng);
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lng);
        }
    }

    @Override
    public void onDestroy() {
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        // A location callback still waiting would act on this dead fragment.
        LocationManager.getInstance().clearCallback();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // filterRequestCode started TradeAreaFilterActivity. A cancelled filter or
        // missing data leaves the current list unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case filterRequestCode:
                if (data != null) {
                    // Both extras come from the filter screen. The cursors are reset before the
                    // request, so the filtered results replace the list.
                    areaIds = data.getStringExtra("ids");
                    areaName = data.getStringExtra("area");
                    resetPaging();
                    requestShops();
                    showFilterInfo();
                }
                break;
        }
    }
}
