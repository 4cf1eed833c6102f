/*
 * Starts Alipay and WeChat payments and turns their results into calls on the listener supplied
 * with each payment. Each pay method stores its listener in a field of the single shared instance
 * before starting the payer. The payer reports back through alipayHandler or wechatHandler, which
 * read that field, so only the listener of the latest payment of each kind receives results.
 */
package app.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.business.wepay.Md5Hex;
import com.taltaro.rentcard.business.wepay.WechatPayer;

import java.util.Random;

import app.pay.AlipayPayer;
import app.pay.AlipayResult;
import app.ui.ResultCallback;
import app.ui.ViewStateListener;

/**
 * 支付处理类
 * 
 */
public class PayManager {

	/**
	 * What codes alipayHandler expects: MSG_ALI_RESULT carries a result string and MSG_ALI_AUTH
	 * carries an object that is passed on unchanged.
	 */
	private static final int MSG_ALI_RESULT = 1;
	private static final int MSG_ALI_AUTH = 2;

	/**
	 * What codes wechatHandler expects from the WeChat payer.
	 */
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_ERROR = -1;
	private static final int RESULT_CANCEL = -2;
	private static final int RESULT_NO_APP = 3;

	private static PayManager instance = new PayManager();

	private ResultCallback payCallback;

	private ViewStateListener wechatCallback;

	private PayManager() {

	}

	public static PayManager getInstance() {
		return instance;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of whichever
	 * thread first loads PayManager, and that thread must have one.
	 */
	private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_RESULT:
                    AlipayResult alipyResult = new AlipayResult((String) msg.obj);
                    LogUtils.d("alipa_result:" + alipyResult.getResult());
                    String resultStatus = alipyResult.getResultStatus();
                    // Status "9000" maps to payCallback.onStart, "8000" to onStop, and any other
                    // value, including null, to onError.
                    if (TextUtils.equals(resultStatus,"9000")) {
                        payCallback.onStart();
                    } else if(TextUtils.equals(resultStatus,"8000")){
                        payCallback.onStop();
                    } else {
                        payCallback.onError();
                    }
                    break;
                case MSG_ALI_AUTH:
                    payCallback.onData(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * The callback is stored before pay starts because alipayHandler reads payCallback when the
	 * result arrives.
	 */
	public void payAlipay(Activity context,ResultCallback callback) {
		AlipayPayer payer = new AlipayPayer();
		payCallback = callback;
		payer.pay(context, alipayHandler);
	}
	
	public void payAlipayOrder(Activity context,String partner,String seller,String tradeNo,String subject,String body,String totalFee,String notifyUrl,ResultCallback callback){
		AlipayPayer payer = new AlipayPayer(); 
		payCallback = callback;
		// All order fields are passed to the payer unchanged, together with alipayHandler for the
		// result.
		payer.pay(context, alipayHandler, partner, seller, tradeNo, subject, body, totalFee, notifyUrl);
	}

	public void payWechat(Activity context, String partner_id, String prepayId,
			String noncestr, String sign, String timestamp,String pakageValue,ViewStateListener callback) {
		this.wechatCallback = callback;
		LogUtils.d("mch_id:" + partner_id + " prepay_id:" + prepayId
				+ " nonce_str:" + noncestr + " sign:" + sign + " timestamp:"
				+ timestamp
				+ " pakageValue:" + pakageValue);
		// wechatHandler and all payment fields go to the WechatPayer constructor, and results
		// arrive later on wechatHandler.
		WechatPayer payer = new WechatPayer(context, wechatHandler,partner_id,prepayId,noncestr,sign,timestamp,pakageValue);
	}

	private String createNonceStr() {
		Random rand = new Random();
		String r = "" + rand.nextInt(10000);
		return Md5Hex.toMd5Hex(r.getBytes());
	}

	/**
	 * Each known result code maps to one ViewStateListener call; any other code is ignored.
	 */
	public Handler wechatHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULT_CANCEL:
				LogUtils.d("user cancel");
				wechatCallback.onHide();
				break;
			case RESULT_ERROR:
				LogUtils.d("pay error");
				wechatCallback.onEnable();
				break;
			case RESULT_SUCCESS:
				LogUtils.d("pay success");
				wechatCallback.onDisable();
				break;
			case RESULT_NO_APP:
				LogUtils.d("no app");
				wechatCallback.onShow();
				break;
			}
		};
	};
}
