// Stand-in for the WeChat pay call (billing): never pays; it answers the handler with the result
// in nextResult, -2 (cancelled) unless a test sets it.
package com.taltaro.rentcard.business.wepay;

import android.app.Activity;
import android.os.Handler;

public class WechatPayer {
    /** The result the next payment answers: -2 cancelled. Only a test may set 0 (paid). */
    public static int nextResult = -2;

    /** Starts the payment; its result reaches the handler's looper later. */
    public WechatPayer(Activity activity, Handler handler, String partnerId, String prepayId, String nonceStr,
                       String sign, String timestamp, String packageValue) {
        handler.sendEmptyMessage(nextResult);
    }
}
