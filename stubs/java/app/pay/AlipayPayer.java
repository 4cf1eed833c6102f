// Stand-in for the Alipay SDK's pay calls (billing): never pays; an order answers the handler
// with the result text in nextResult, "cancelled" (6001) unless a test sets it.
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AlipayPayer {
    private static final int MSG_RESULT = 1;
    private static final int MSG_AUTH = 2;

    /** The result text the next order answers. Only a test may set a paid one (resultStatus={9000}). */
    public static String nextResult = "resultStatus={6001};memo={cancel};result={}";

    /** Answers that the device holds no Alipay account. */
    public void pay(Activity activity, Handler handler) {
        Message.obtain(handler, MSG_AUTH, Boolean.FALSE).sendToTarget();
    }

    public void pay(Activity activity, Handler handler, String partner, String seller, String tradeNo, String subject,
                    String body, String totalFee, String notifyUrl) {
        Message.obtain(handler, MSG_RESULT, nextResult).sendToTarget();
    }
}
