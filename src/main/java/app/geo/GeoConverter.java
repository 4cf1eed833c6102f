/*
 * bd09ToGps84 first takes Baidu's offset and rotation out of the bd09 point to get gcj02. It then
 * passes that to CoordinateConverter and builds a GeoPoint from the lat and lon entries of the
 * returned map.
 */
package app.geo;

import java.util.Map;

import app.util.CoordinateConverter;

/**
 * Converts Baidu's bd09 coordinates to GPS (WGS84): bd09 -> gcj02 here, gcj02 -> WGS84 by
 * CoordinateConverter.
 */
public class GeoConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static GeoPoint bd09ToGps84(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        Map<String, Double> wgs = new CoordinateConverter().gcj02ToWgs84(z * Math.cos(theta), z * Math.sin(theta));
        return new GeoPoint(wgs.get("lat"), wgs.get("lon"));
    }
}
