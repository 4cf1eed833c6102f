// Stand-in for the Baidu map SDK (a renderer): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    /**
     * Empty: the real one must run before any MapView exists, and this stub checks nothing.
     */
    public static void initialize(Context context) {
    }
}
