/*
 * Converts coordinates between WGS-84 and the GCJ-02 system used for maps in China. wgs84ToGcj02
 * feeds the point's offset from 105E, 35N into the two polynomial transforms, scales the results
 * from metres to degrees with the ellipsoid constants, and adds them to the point. Points outside
 * a rough box around China pass through unchanged. gcj02ToWgs84 inverts this by computing the
 * forward offset once and subtracting it. Results come back in a map under the keys lon and lat.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class CoordinateConverter {
    // 定义常量
    private static double PI = 3.14159265358979324;
    private static double SEMI_MAJOR_AXIS = 6378245.0;// 长半轴
    private static double ECCENTRICITY_SQUARED = 0.00669342162296594323;// 第一偏心率平方

    //判断中国国内经纬度范围
    public boolean isOutOfChina(double latitude, double longitude) {
        // The test is a plain rectangle: longitude 60 or latitude 60 is outside, and such a point
        // is returned unchanged.
        return (longitude < 72.004 || longitude > 137.8347) || ((latitude < 0.8293 || latitude > 55.8271) || false);
    }

    //纬度转换
    public double transformLat(double x, double y) {
        //y:纬度 x:经度
        double lat;
        lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0 +
                (20.0 * Math.sin(PI * y) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0 + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(PI * y / 30.0)) * 2.0 / 3.0;
        return lat;
    }

    public double transformLon(double x, double y) {
        //x:经度 y:纬度
        double lon;
        lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0 +
                (20.0 * Math.sin(PI * x) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0 + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return lon;
    }

    //84-to-GCJ-02
    public Map<String, Double> wgs84ToGcj02(double longitude, double latitude) {
        double dLat;//纬度偏移量
        double dLon;//经度偏移量
        double radLat;
        Map<String, Double> mMap = new HashMap<String, Double>();
        if (isOutOfChina(latitude, longitude)) {
            mMap.put("lon", longitude);
            mMap.put("lat", latitude);
        } else {
            // The inputs are shifted to the 105, 35 origin; for example, 116.4, 39.9 becomes 11.4,
            // 4.9.
            dLat = transformLat(longitude - 105.0, latitude - 35.0);
            dLon = transformLon(longitude - 105.0, latitude - 35.0);
            radLat = latitude / 180.0 * PI;
            double magic;
            magic = Math.sin(radLat);
            // magic is 1 minus e² sin²(lat), which feeds the radii of curvature used below.
            magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // Divides the offset by the meridian radius times PI/180, which turns the metre-scale
            // offset into degrees.
            dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
            // Does the same for longitude with the parallel's radius, which shrinks by cos(lat).
            dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * PI);
            mMap.put("lon", longitude + dLon);
            mMap.put("lat", latitude + dLat);
        }
        return mMap;
    }

    public Map<String, Double> gcj02ToWgs84(double gcjlon, double gcjlat) {
        Map<String, Double> mMap = new HashMap<String, Double>();
        // This is a one-step approximate inverse: the offset computed at the GCJ point stands in
        // for the offset at the unknown WGS point, so the result is close but not exact. Outside
        // the box the offset is zero and the point comes back unchanged.
        double lon = gcjlon - (wgs84ToGcj02(gcjlon, gcjlat).get("lon") - gcjlon);
        double lat = gcjlat - (wgs84ToGcj02(gcjlon, gcjlat).get("lat") - gcjlat);
        mMap.put("lon", lon);
        mMap.put("lat", lat);
        return mMap;
    }

}
