/*
 * Keeps the latest device location from the Baidu location client and passes each result to one
 * optional callback. registerLifecycle adds this singleton to the app's foreground listeners, so
 * locating starts when the app comes to the foreground and stops when it goes to the background.
 * The client is created and configured on its first start and reused after that. The receiver
 * writes latitude, longitude and fix time, which the getters and isRecentFix read, and
 * openMapNavigation converts a Baidu coordinate for an external map app.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.application.MMApp;

import app.geo.GeoConverter;
import app.geo.GeoPoint;
import app.ui.ActivityLifecycleTracker;

public class LocationManager implements ActivityLifecycleTracker.ForegroundListener {

    private static LocationManager instance = new LocationManager();
    private LocationClient locationClient;
    private LocationReceiver receiver;
    private LocationCallback callback;

    /**
     * Uses high-accuracy mode with the "bd09ll" coordinate type, so the stored latitude and
     * longitude are Baidu coordinates. openMapNavigation converts such values to GPS84 before
     * building its URI.
     */
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coordType = "bd09ll";

    private final int timeoutMs = 30 * 1000;
    /**
     * Passed to setScanSpan as the interval between requests, and also used as the freshness
     * window in isRecentFix.
     */
    private final int scanSpanMs = 35 * 1000;

    private double latitude;
    private double longitude;

    private boolean hasFix = false;
    private long lastFixTime = 0;

    private LocationManager() {
    }

    public void registerLifecycle() {
        addLifecycleListener();
    }

    private void addLifecycleListener() {
        // If MMApp has no instance yet, registration is skipped without notice, and foreground
        // changes will then neither start nor stop locating.
        if (null != MMApp.instance) {
            MMApp.instance.addLifecycleListener(this);
        }
    }

    public static LocationManager getInstance() {
        return instance;
    }

    private void createClient() {
        locationClient = new LocationClient(MMApp.getAppContext());
        receiver = new LocationReceiver();
        configureClient();
        locationClient.registerLocationListener(receiver);
    }

    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        option.setTimeOut(timeoutMs);
        option.setScanSpan(scanSpanMs);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
    }

    @Override
    public void onForeground() {
        LogUtils.d("enter_foreground...MMlocation");
        startLocating();
    }

    @Override
    public void onBackground() {
        LogUtils.d("enter_background...MMlocation");
        stopLocating();
    }

    public boolean isRecentFix() {
        // A fix counts as recent for 35000 ms: a fix made at t=0 gives true at t=20000 and false
        // at t=40000. Any failed result sets hasFix to false at once.
        return hasFix && (System.currentTimeMillis() - lastFixTime) < scanSpanMs;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCallback(LocationCallback callback) {
        // Starts locating and then stores the callback. A later call replaces the earlier
        // callback, because only one is kept.
        startLocating();
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    public void startLocating() {
        if (null == locationClient) {
            createClient();
        }
        // start() is called every time, including when the client is already running.
        locationClient.start();
    }

    public void stopLocating() {
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.d("MMlocation--latitude:" + location.getLatitude() + " longitude:" + location.getLongitude());
            int locType = location.getLocType();
            // Only these four location types count as a fix. Any other type marks the fix as lost
            // and calls onLocationFailed, while latitude and longitude keep their last good
            // values.
            if (locType == 65 || locType == 61 || locType == 161 || locType == 66) {
                lastFixTime = System.currentTimeMillis();
                hasFix = true;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (null != callback) {
                    callback.onLocationUpdated(location.getLatitude(), location.getLongitude());
                }
            } else {
                hasFix = false;
                if (null != callback) {
                    callback.onLocationFailed();
                }
            }
        }
    }

    public interface LocationCallback {
        void onLocationUpdated(double latitude, double longitude);

        void onLocationFailed();
    }

    /**
     * 打开地图应用显示指定位置
     */
    public void openMapNavigation(Context context, String lng, String lat, String Address) {
        // A null or empty address becomes "" so the URI never contains the text null. The text is
        // encoded (spaces kept) so a "#" or "&" in it stays part of the query.
        String address = TextUtils.isEmpty(Address) ? "" : Uri.encode(Address, " ");
        Intent intent;
        // If either coordinate is missing, the URI points at 0,0 and relies on the q text alone,
        // so an empty address gives a query with no target.
        if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
            Uri uri = Uri.parse("geo:" + "0" + "," + "0" + "?q=" + address);

            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            // lng and lat must be decimal text, since Double.valueOf throws NumberFormatException
            // otherwise, and that happens before the try below. Longitude is passed first.
            GeoPoint p = GeoConverter.bd09ToGps84(Double.valueOf(lng), Double.valueOf(lat));
            Uri uri = Uri.parse("geo:" + p.toString() + "?q=" + address);
            LogUtils.d("bd09 = " + lat + "," + lng);
            LogUtils.d("gps84 = " + p.toString());
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Any exception from startActivity, including when no app handles the geo URI, is printed
        // and then shown to the user as a long toast.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 没有可处理的地图应用
            Toast.makeText(context, "您手机上没有安装任何地图应用，请安装后再使用此功能！", Toast.LENGTH_LONG).show();
        }
    }

}
