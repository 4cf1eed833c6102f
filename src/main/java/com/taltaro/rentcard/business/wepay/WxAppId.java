/*
 * Holds the WeChat app id constant that AppRegister registers with the WeChat API.
 */
package com.taltaro.rentcard.business.wepay;

public class WxAppId {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; 

}
