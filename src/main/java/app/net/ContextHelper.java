/*
 * Holds a single static init hook that takes an application Context and a channel string.
 */
package app.net;

import android.content.Context;

public class ContextHelper {

    public static void init(Context appContext, String canal){
    }
}
