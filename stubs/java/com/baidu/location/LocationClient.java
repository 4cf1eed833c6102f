// Stand-in for the Baidu location SDK (a device): reports the position set in the system
// property stub.location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports on the main looper the bd09 position "lat,lng" of stub.location (default
 * 39.915,116.404) as a fix (161), or no fix (62) when it is "fail": on start, then every scan span
 * until stop.
 */
public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // Any span above 0 repeats here, while the real SDK reports only once for a span under
            // 1000 ms.
            if (option.scanSpan > 0) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * Ignores the context, which the real client needs for its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stop() {
        mainHandler.removeCallbacks(report);
    }

    private static BDLocation readLocation() {
        String setting = System.getProperty("stub.location", "39.915,116.404");
        if ("fail".equals(setting)) {
            return new BDLocation(62, 0, 0);
        }
        String[] latLng = setting.split(",");
        return new BDLocation(161, Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
    }
}
