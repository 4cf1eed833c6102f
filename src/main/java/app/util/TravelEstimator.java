/*
 * Takes degrees for both points, computes the great-circle distance with the haversine formula and
 * picks the mode from fixed thresholds; the result keeps the metres for display.
 */
package app.util;

/**
 * Straight-line distance from the user to a shop, with the way to get there that suits it: on foot
 * up to 1 km, by bike up to 5 km, else by car.
 */
public class TravelEstimator {

    public enum TravelMode {WALK, BIKE, CAR}

    private static final double EARTH_RADIUS_M = 6371000;

    public static EstimateResult estimate(double userLat, double userLng, double lat, double lng) {
        double dLat = Math.toRadians(lat - userLat);
        double dLng = Math.toRadians(lng - userLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(userLat))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
        // Both limits belong to the lower mode: exactly 1000 m is WALK and exactly 5000 m is BIKE;
        // e.g. 1234 m gives BIKE.
        TravelMode mode = meters <= 1000 ? TravelMode.WALK : meters <= 5000 ? TravelMode.BIKE : TravelMode.CAR;
        return new EstimateResult(meters, mode);
    }

    public static class EstimateResult {
        private final double meters;
        private final TravelMode mode;

        EstimateResult(double meters, TravelMode mode) {
            this.meters = meters;
            this.mode = mode;
        }

        /**
         * "800m" below a kilometre, else kilometres with one decimal, e.g. "1.2km".
         */
        public String getText() {
            if (meters < 1000) {
                // Rounding happens after the test, so 999.6 m shows "1000m" while exactly 1000 m
                // shows "1.0km".
                return Math.round(meters) + "m";
            }
            return String.format(java.util.Locale.US, "%.1fkm", meters / 1000);
        }

        public TravelMode getMode() {
            return mode;
        }
    }
}
