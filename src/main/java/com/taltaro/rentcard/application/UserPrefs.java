/*
 * Static user and device settings backed by PrefsHelper. In-memory copies are filled lazily on
 * first read and written through on every set. orderStep lives only in memory and goes back to 0
 * on logout or when the token is cleared. The class also sets the logging, statistics and push
 * switches during app startup.
 */
package com.taltaro.rentcard.application;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import app.common.StatTracker;
import app.util.CommonUtils;
import app.util.ErrorReporter;
import app.util.PrefsHelper;

public class UserPrefs {

    /**
     * 状态码
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;

    /**token**/
    private static final String KEY_TOKEN = "token";
    private static String token;

    /**
     * user id
     **/
    private static final String KEY_USER_ID = "userid";
    private static int userId;


    /**device**/
    private static String deviceId;

    /**
     * version code
     **/
    private static final String KEY_VERSION_CODE = "version_code";
    private static int versionCode;


    private static int orderStep;


    /**
     * 最近用户输入的手机号码
     */
    private static final String KEY_RECENT_MOBILE = "recent_mobile";
    private static String recentMobile;

    /**
     * 是否显示过软件介绍页面
     */
    private static final String KEY_SHOW_GUIDE = "show_guide";

    /**
     * Copied once from MMApp when this class first loads. If that happens before MMApp.onCreate
     * sets the context, the value stays null for the life of the process.
     */
    private static Context appContext;

    static {
        appContext = MMApp.getAppContext();
    }

    public static void setToken(String usertoken){
        token = usertoken;
        PrefsHelper.putString(appContext, KEY_TOKEN, token);
    }

    public static void clearToken(){
        // Set to empty rather than null, so getToken keeps returning it and does not read storage
        // again.
        token = "";
        PrefsHelper.putString(appContext, KEY_TOKEN, token);
        UserPrefs.setOrderStep(0);
    }

    public static String getToken(){
        // Storage is read only while the field is null, that is on first use. The null default
        // means no token was ever saved.
        if(token==null){
            token = PrefsHelper.getString(appContext, KEY_TOKEN, null);
        }
        return token;
    }

    public static void setUserId(int id){
        userId = id;
        PrefsHelper.putInt(appContext, KEY_USER_ID, userId);
    }

    public static int getUserId(){
        // 0 doubles as "not loaded", so a stored id of 0 causes a storage read on every call.
        if(userId==0){
            userId = PrefsHelper.getInt(appContext, KEY_USER_ID, 0);
        }
        return userId;
    }

    public static String getDeviceId(){
        if(TextUtils.isEmpty(deviceId)){
            // Reads the platform ANDROID_ID setting and caches it after the first non-empty
            // result.
            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static int getSavedVersionCode(){
        // Always reads storage; unlike the lazy getters, the field here is only a copy.
        versionCode = PrefsHelper.getInt(appContext, KEY_VERSION_CODE, 0);
        return versionCode;
    }

    /**
     * Stores the installed version code so that isGuideShown can tell when the app was updated.
     */
    public static int refreshVersionCode(){
        versionCode = CommonUtils.getVersionCode(appContext);
        PrefsHelper.putInt(appContext, KEY_VERSION_CODE, versionCode);

        return versionCode;
    }

    /**
     * get recent mobile
     */
    public static String getRecentMobile() {
        if (TextUtils.isEmpty(recentMobile)) {
            recentMobile = PrefsHelper.getString(appContext, KEY_RECENT_MOBILE, "");
        }
        return recentMobile;
    }

    /**
     * set recent mobile
     */
    public static void setRecentMobile(String mobile) {
        recentMobile = mobile;
        PrefsHelper.putString(appContext, KEY_RECENT_MOBILE, recentMobile);
    }


    public static void setOrderStep(int status) {
       orderStep = status;
    }

    public static int getOrderStep() {
        return orderStep;
    }



    public static void markGuideShown(){
        PrefsHelper.putBoolean(appContext, KEY_SHOW_GUIDE, true);
    }

    public static boolean isGuideShown(){
        // True only when the guide flag is set and the stored version code matches the installed
        // one. After an upgrade, for example stored 2 against installed 3, the guide counts as
        // unseen until refreshVersionCode runs.
        return PrefsHelper.getBoolean(appContext, KEY_SHOW_GUIDE, false) && CommonUtils
                .getVersionCode(appContext) == getSavedVersionCode();
    }

    public static void logout() {
        clearToken();
        setOrderStep(0);
    }

    public static void setLogEnabled(boolean enabled){
        // One switch turns debug logs, error logs and ErrorReporter on or off together.
        LogUtils.allowD = enabled;
        LogUtils.allowE = enabled;
        ErrorReporter.enabled = enabled;
    }

    public static void setStatisticsEnabled(boolean enabled) {
        StatTracker.enabled = enabled;
    }

    public static void initPushIfEnabled(boolean pushEnabled) {
        // Push is set up only when asked; MMApp passes false.
        if(pushEnabled){
            PushManager.getInstance().init(appContext);
        }
    }


}
