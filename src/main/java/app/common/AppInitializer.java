/*
 * onVersionUpgrade has an empty body, so calling it does nothing with the context it is given.
 */
package app.common;

import android.content.Context;

/**
 * Upgrade work for installs of versionCode 1 and 2; the current data needs none.
 */
public class AppInitializer {

    public static void onVersionUpgrade(Context context) {
    }
}
