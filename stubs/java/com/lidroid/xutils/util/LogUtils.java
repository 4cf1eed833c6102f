// Stand-in for xUtils 2's LogUtils (no registry serves xUtils): debug logging through
// android.util.Log, switched by allowD (allowE is kept for the callers that set it).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    public static boolean allowD = true;
    public static boolean allowE = true;

    private LogUtils() {
    }

    public static void d(String message) {
        if (allowD) {
            // Fixed tag here; xUtils 2 derives it from the caller.
            Log.d(TAG, String.valueOf(message));
        }
    }
}
