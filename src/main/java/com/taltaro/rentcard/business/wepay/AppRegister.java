/*
 * Broadcast receiver that, on each broadcast it gets, makes a WeChat API handle and registers
 * WxAppId.APP_ID with it.
 */
package com.taltaro.rentcard.business.wepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The app id is passed as null here and given later through registerApp.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,null);
		
		// 将应用的appId注册到微信
		msgApi.registerApp(WxAppId.APP_ID);
		
	}

}
