// Stand-in for the Baidu map SDK (a renderer): keeps the overlays and the status it is handed,
// and has its view redrawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatus mapStatus;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Returns nothing and accepts a marker with no icon or position, while the real SDK returns
     * the Overlay and throws for these.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        view.invalidate();
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
