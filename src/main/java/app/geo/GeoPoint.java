/*
 * Immutable: both fields are final and set once. toString joins them with a comma, so 39.9 and
 * 116.4 give "39.9,116.4".
 */
package app.geo;

/**
 * A latitude/longitude pair; toString gives "lat,lng" as a geo: URI wants it.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
