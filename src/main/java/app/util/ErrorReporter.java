/*
 * Both methods go to Log.d under one tag; enabled starts false, so nothing is written until a
 * caller sets it.
 */
package app.util;

import android.util.Log;

/**
 * Debug log of the location and list screens; writes only when enabled.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    public static boolean enabled;

    public static void report(String message) {
        log(message);
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
