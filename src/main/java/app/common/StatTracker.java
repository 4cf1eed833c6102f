/*
 * Wraps the Baidu StatService so that page views and named events are reported only while the
 * static enabled flag is true. Page tracking comes as onResume/onPause pairs for activities,
 * passed as Context, and for support fragments. Each track method sends a fixed event id from
 * StatEvents together with a label. The label is read from string resources through the
 * application context captured when the singleton is created.
 */
package app.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;

public class StatTracker {

    /**
     * Public and mutable, and every call checks it at call time. Setting it to false stops
     * reporting at once, and events skipped meanwhile are not queued.
     */
    public static boolean enabled = true;
    /**
     * Built at class load, so MMApp.getAppContext() must already return the application context
     * the first time StatTracker is touched. appContext stays fixed after that.
     */
    private static StatTracker instance = new StatTracker();

    private Context appContext;

    private StatTracker() {
        appContext = MMApp.getAppContext();
    }

    public static StatTracker getInstance() {
        return instance;
    }

    /**
     * Each onResume should be matched by onPause for the same page. If enabled changes between the
     * two calls, only one half of the pair is sent.
     */
    public void onResume(Context context) {
        if (enabled) {
            StatService.onResume(context);
        }
    }

    public void onPause(Context context) {
        if (enabled) {
            StatService.onPause(context);
        }
    }

    public void onResume(Fragment fragement) {
        if (enabled) {
            StatService.onResume(fragement);
        }
    }

    public void onPause(Fragment fragment) {
        if (enabled) {
            StatService.onPause(fragment);
        }
    }

    /**
     * event is the id that the stats service groups by, and type is the readable label. Both are
     * supplied by the track methods below.
     */
    private void logEvent(String event, String type) {
        if (enabled) {
            StatService.onEvent(appContext, event, type);
        }
    }

    /**
     * Same as logEvent, but also passes an integer value as the fourth argument to onEvent.
     */
    private void logEventWithValue(String event, String type, int value) {
        if (enabled) {
            StatService.onEvent(appContext, event, type, value);
        }
    }

    // 设置个人头像
    public void trackSetupImage() {
        // The label is resolved from resources on each call, so it follows the app context's
        // configuration at that moment.
        logEvent(StatEvents.SETUP_IMAGE, appContext.getString(R.string.setup_image));
    }

    // 设置个人昵称
    public void trackSetupNickname() {
        logEvent(StatEvents.SETUP_NICKNAME, appContext.getString(R.string.setup_nickname));
    }

    // 设置退出
    public void trackSetupQuit() {
        logEvent(StatEvents.SETUP_QUIT, appContext.getString(R.string.setup_quit));
    }

    // 人气卡点击
    public void trackPopularityCardClick() {
        logEvent(StatEvents.POPULARITY_CARD_CLICK, appContext.getString(R.string.popularity_card_click));
    }

    // 便宜卡：美白
    public void trackCheaplyMeibai() {
        // Each of the eleven cheaply-card methods reports one category with its own event id and
        // label resource.
        logEvent(StatEvents.CHEAPLY_MEIBAI, appContext.getString(R.string.cheaply_meibai));
    }

    // 便宜卡：祛痘
    public void trackCheaplyQudou() {
        logEvent(StatEvents.CHEAPLY_QUDOU, appContext.getString(R.string.cheaply_qudou));
    }

    // 便宜卡：补水保湿
    public void trackCheaplyBushuibaoshi() {
        logEvent(StatEvents.CHEAPLY_BUSHUIBAOSHI, appContext.getString(R.string.cheaply_bushuibaoshi));
    }

    // 便宜卡：抗衰老
    public void trackCheaplyKangshuailao() {
        logEvent(StatEvents.CHEAPLY_KANGSHUAILAO, appContext.getString(R.string.cheaply_kangshuailao));
    }

    // 便宜卡：去斑
    public void trackCheaplyQuban() {
        logEvent(StatEvents.CHEAPLY_QUBAN, appContext.getString(R.string.cheaply_quban));
    }

    // 便宜卡：晒后修复
    public void trackCheaplyShaihouxiufu() {
        logEvent(StatEvents.CHEAPLY_SHAIHOUXIUFU, appContext.getString(R.string.cheaply_shaihouxiufu));
    }

    // 便宜卡：美体SPA
    public void trackCheaplyMeitispa() {
        logEvent(StatEvents.CHEAPLY_MEITISPA, appContext.getString(R.string.cheaply_meitispa));
    }

    // 便宜卡：按摩保健
    public void trackCheaplyAnmobaojian() {
        logEvent(StatEvents.CHEAPLY_ANMOBAOJIAN, appContext.getString(R.string.cheaply_anmobaojian));
    }

    // 便宜卡：瘦身纤体
    public void trackCheaplyShoushenxianti() {
        logEvent(StatEvents.CHEAPLY_SHOUSHENXIANTI, appContext.getString(R.string.cheaply_shoushenxianti));
    }

    // 便宜卡：养生调理
    public void trackCheaplyYangshengtiaoli() {
        logEvent(StatEvents.CHEAPLY_YANGSHENGTIAOLI, appContext.getString(R.string.cheaply_yangshengtiaoli));
    }

    // 便宜卡：高科技
    public void trackCheaplyGaokeji() {
        logEvent(StatEvents.CHEAPLY_GAOKEJI, appContext.getString(R.string.cheaply_gaokeji));
    }

    // 项目页点击店铺照片
    public void trackProjectShopImageClick() {
        logEvent(StatEvents.PROJECT_SHOP_IMAGE_CLICK, appContext.getString(R.string.project_shop_image_click));
    }

    // 项目页翻页产品图片
    public void trackProjectProductImageSwitch() {
        logEvent(StatEvents.PROJECT_PRODUCT_IMAGE_SWITCH, appContext.getString(R.string.project_product_image_switch));
    }

    // 项目页翻页设备图片
    public void trackProjectEquipmentImageSwitch() {
        logEvent(StatEvents.PROJECT_EQUIPMENT_IMAGE_SWITCH, appContext.getString(R.string.project_equipment_image_switch));
    }

    // 登录页语音验证码
    public void trackLoginVoiceConfirmnumber() {
        logEvent(StatEvents.LOGIN_VOICE_CONFIRMNUMBER, appContext.getString(R.string.login_voice_confirmnumber));
    }

    // 登录页发送验证码
    public void trackLoginConfirmnumber() {
        logEvent(StatEvents.LOGIN_CONFIRMNUMBER, appContext.getString(R.string.login_confirmnumber));
    }

    // 会员卡：写会员姓名
    public void trackWriteVipName() {
        logEvent(StatEvents.WRITE_VIP_NAME, appContext.getString(R.string.write_vip_name));
    }

    // 会员卡：选择会员卡
    public void trackSelectVipCard() {
        logEvent(StatEvents.SELECT_VIP_CARD, appContext.getString(R.string.select_vip_card));
    }

    // 输入手机号
    public void trackWritePhonenumber() {
        // The id sent is the constant's own spelling, "write_phonenumer", while the label comes
        // from R.string.write_phonenumber. Changing the constant changes the id that is reported.
        logEvent(StatEvents.WRITE_PHONENUMER, appContext.getString(R.string.write_phonenumber));
    }

    public void trackSummitClosed() {
        logEvent(StatEvents.SUMMIT_CLOSED, appContext.getString(R.string.summit_closed));
    }

    // 提交会员卡
    public void trackSummitVipCard() {
        logEvent(StatEvents.SUMMIT_VIP_CARD, appContext.getString(R.string.summit_vip_card));
    }

    public void trackAddDone() {
        logEvent(StatEvents.ADD_DONE, appContext.getString(R.string.add_done));
    }

    // 关闭会员卡按钮
    public void trackVipCardClosed() {
        logEvent(StatEvents.VIP_CARD_CLOSED, appContext.getString(R.string.vip_card_closed));
    }

    /**
     * Reports the id "remark" with R.string.remark as its label, under the same enabled check as
     * every other event.
     */
    public void trackRemark() {
        logEvent(StatEvents.REMARK, appContext.getString(R.string.remark));
    }
	
	//订单列表-》购买
    public void trackOrderlistBuy() {
        // A new event needs both a constant in StatEvents and a method here that follows the same
        // id-plus-label pattern.
        logEvent(StatEvents.ORDERLIST_BUY, appContext.getString(R.string.orderlist_buy));
    }

    /**
     * Holds the event ids sent as the first onEvent argument, and every value is its constant name
     * in lower case. These strings, not the resource labels, identify events in the reports.
     */
    public static class StatEvents {

        public static final String VIP_CARD_CLOSED = "vip_card_closed";
        public static final String REMARK = "remark";
		
        public static final String ORDERLIST_BUY = "orderlist_buy";
        public static final String SETUP_IMAGE = "setup_image";
        public static final String SETUP_NICKNAME = "setup_nickname";
        public static final String SETUP_QUIT = "setup_quit";
        public static final String POPULARITY_CARD_CLICK = "popularity_card_click";
        public static final String CHEAPLY_MEIBAI = "cheaply_meibai";
        public static final String CHEAPLY_QUDOU = "cheaply_qudou";
        public static final String CHEAPLY_BUSHUIBAOSHI = "cheaply_bushuibaoshi";
        public static final String CHEAPLY_KANGSHUAILAO = "cheaply_kangshuailao";
        public static final String CHEAPLY_QUBAN = "cheaply_quban";
        public static final String CHEAPLY_SHAIHOUXIUFU = "cheaply_shaihouxiufu";
        public static final String CHEAPLY_MEITISPA = "cheaply_meitispa";
        public static final String CHEAPLY_ANMOBAOJIAN = "cheaply_anmobaojian";
        public static final String CHEAPLY_SHOUSHENXIANTI = "cheaply_shoushenxianti";
        public static final String CHEAPLY_YANGSHENGTIAOLI = "cheaply_yangshengtiaoli";
        public static final String CHEAPLY_GAOKEJI = "cheaply_gaokeji";
        public static final String PROJECT_SHOP_IMAGE_CLICK = "project_shop_image_click";
        public static final String PROJECT_PRODUCT_IMAGE_SWITCH = "project_product_image_switch";
        public static final String PROJECT_EQUIPMENT_IMAGE_SWITCH = "project_equipment_image_switch";
        public static final String LOGIN_VOICE_CONFIRMNUMBER = "login_voice_confirmnumber";
        public static final String LOGIN_CONFIRMNUMBER = "login_confirmnumber";
        public static final String WRITE_VIP_NAME = "write_vip_name";
        public static final String SELECT_VIP_CARD = "select_vip_card";
        public static final String WRITE_PHONENUMER = "write_phonenumer";
        public static final String SUMMIT_CLOSED = "summit_closed";
        public static final String SUMMIT_VIP_CARD = "summit_vip_card";
        public static final String ADD_DONE = "add_done";
    }
}
