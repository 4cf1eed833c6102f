/*
 * Application subclass whose onCreate stores the context and the instance in statics, then runs a
 * fixed setup sequence before the framework's own onCreate. It caches the channel and version name
 * and re-reads them when empty, exposes the shared ObjectStore map, and clears chat, user, message
 * and card state on logout. Other classes read the context through getAppContext, so it must be
 * set before they are first used.
 */
package com.taltaro.rentcard.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.account.ChatApplication;
import app.common.CardRepository;
import app.common.LocationManager;
import app.common.MessageManager;
import app.common.UserManager;
import app.storage.StorageManager;
import app.ui.ActivityLifecycleTracker;
import app.util.CommonUtils;
import app.util.MetaDataUtils;

import com.easemob.EMCallBack;

public class MMApp extends Application {

    /**
     * 环信
     */
    public static ChatApplication appHelper = new ChatApplication();
    /**
     * 活动管理
     */
    private ActivityLifecycleTracker lifecycleCallbacks = new ActivityLifecycleTracker();
    /**
     * Key passed to MetaDataUtils to look up the channel string.
     */
    private static final String CHANNEL_KEY = "BaiduMobAd_CHANNEL";
    private static Context appContext;
    public static boolean networkAvailable = true;
    public static MMApp instance;
    private static String channel = "";
    private static String versionName = "";
    /**
     * The ObjectStore map is static, so putValue and getValue see the same entries across the
     * whole process.
     */
    private static ObjectStore store = ObjectStore.getInstance();

    @Override
    public void onCreate() {
        // This must come first because UserPrefs copies this context in its static initializer.
        // That copy is first triggered by configureFlags inside initAll, and it would otherwise
        // keep null.
        appContext = getApplicationContext();
        instance = this;
        initAll();
        super.onCreate();
    }

    /**
     * The chat helper goes first, as its comment asks, and every later step relies on the context
     * set in onCreate.
     */
    private void initAll() {
        //最好放在最前面初始化appHelper
        appHelper.init(appContext);
        //设置app编译的配置标志
        configureFlags();
        //网络可达性
        loadNetworkState();
        //获取渠道号
        loadChannel();
        //获取版本名
        loadVersionName();
        //初始化第三方库
        initLibrary();
        //注册activity生命周期
        registerLifecycleCallbacks();
        registerLocationLifecycle();
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void registerLocationLifecycle() {
        LocationManager.getInstance().registerLifecycle();
    }

    /**
     * 监听应用切换事件
     */
    public void addLifecycleListener(ActivityLifecycleTracker.ForegroundListener listener) {
        lifecycleCallbacks.setListener(listener);
    }

    /**
     * 初始话第三方库
     */
    private void initLibrary() {
        StorageManager.getInstance().init();
    }

    private void loadVersionName() {
        versionName = CommonUtils.getVersionName(appContext);
    }


    private void configureFlags() {
        UserPrefs.initPushIfEnabled(false);
        UserPrefs.setLogEnabled(false);
        UserPrefs.setStatisticsEnabled(true);
    }


    private void loadNetworkState() {
        // Network type 0 counts as no connection. This value is a snapshot taken once, while
        // isNetworkAvailable queries again on every call.
        networkAvailable = !(CommonUtils.getNetworkType(appContext) == 0);
    }

    public static boolean isNetworkAvailable() {
        return CommonUtils.getNetworkType(appContext) != 0;
    }

    private void loadChannel() {
        channel = MetaDataUtils.getMetaData(appContext, CHANNEL_KEY);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reads the meta-data again when the cached value is empty, so a blank read at startup is
     * retried on later calls.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = MetaDataUtils.getMetaData(appContext, CHANNEL_KEY);
        }
        return channel;
    }

    public static String getVersionTag() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = CommonUtils.getVersionName(appContext);
        }
        return versionName;
    }

    /**
     * 保存到内存
     */
    public static void putValue(String key, Object value) {
        store.put(key, value);
    }

    /**
     * 从内存中获取
     */
    public static Object getValue(String key) {
        return store.get(key);
    }

    /**
     * Returns defValue when the key is missing, because unboxing null throws, or when it holds a
     * non-Boolean, because the cast fails. Both exceptions are swallowed.
     */
    public static boolean getBooleanValue(String key, boolean defValue) {
        boolean temp = defValue;
        try {
            temp = (Boolean) store.get(key);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Logs out of chat first, then clears the cached user, the MessageManager login state and the
     * card data. The callBack goes only to the chat logout.
     */
    public static void logout(EMCallBack callBack) {
        appHelper.logout(callBack);
        //重置用户数据
        UserManager.getInstance().clearUser();
        MessageManager.getInstance().resetLogin();
        CardRepository.getInstance().clearCard();
    }
}
