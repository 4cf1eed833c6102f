// Stand-in for the WeChat SDK (sign-in and billing): a handle that registers nothing, as on a
// device without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
