/*
 * Shows a single shop on a map. initData fills in the name, address and business hours from intent
 * extras. If both "x" and "y" extras exist, it places a marker there and centers the map on it at
 * zoom 14. The navigation menu item passes the shop's coordinates, or empty strings, plus its name
 * to LocationManager to open navigation. MapView lifecycle calls are forwarded from onPause,
 * onResume and onDestroy.
 */
package com.taltaro.rentcard.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.common.LocationManager;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

public class BaseMapAcitivty extends BaseActivity {

    private MapView mapView;

    private TextView shopNameView;
    private TextView addressView;
    private TextView businessHourView;

    private String shopName;
    private String address;
    private String startTime;
    private String endTime;

    private BaiduMap baiduMap;

    private LatLng shopLocation;

    @Override
    protected void loadViewLayout() {
        // The map SDK is initialized before setContentView because the layout inflates a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_marker);
    }

    @Override
    protected void findViewById() {
        mapView = (MapView) findViewById(R.id.bmapView);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        addressView = (TextView) findViewById(R.id.tv_shop_address);
        businessHourView = (TextView) findViewById(R.id.tv_business_hour);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_navi) {
            // shopLocation is set only when both "x" and "y" extras were given. Without them the
            // map app searches by the name.
            LocationManager.getInstance().openMapNavigation(this,
                    shopLocation == null ? "" : String.valueOf(shopLocation.longitude),
                    shopLocation == null ? "" : String.valueOf(shopLocation.latitude), shopName);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bindShopInfo(intent);
        initMap(intent);
    }

    private void initMap(Intent intent) {
        baiduMap = mapView.getMap();

        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle ext = intent.getExtras();
            // "y" is read as the latitude and "x" as the longitude, since LatLng takes latitude
            // first.
            shopLocation =
                    new LatLng(ext.getDouble("y"), ext.getDouble("x"));

            BitmapDescriptor bitmap =
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker);

            OverlayOptions option = new MarkerOptions().position(shopLocation).icon(bitmap);
            baiduMap.addOverlay(option);

            // Centers the camera on the marker at zoom level 14.
            MapStatus mapStatus = new MapStatus.Builder()
                    .target(shopLocation)
                    .zoom(14)
                    .build();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    private void bindShopInfo(Intent intent) {
        // A missing extra yields null, which leaves the matching TextView empty.
        shopName = intent.getStringExtra("shop_name");
        address = intent.getStringExtra("address");
        startTime = intent.getStringExtra("stime");
        endTime = intent.getStringExtra("etime");

        shopNameView.setText(shopName);
        addressView.setText(address);

        // The hours line is set only when both times are non-empty; otherwise the view keeps its
        // layout text. "@" becomes the start time and "#" the end time, e.g. "09:00" and "21:00".
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            String businessHour = getString(R.string.business_hour).replace("@", startTime)
                    .replace("#", endTime);
            businessHourView.setText(businessHour);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView needs its own lifecycle calls, forwarded here and in onResume and onDestroy.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
