/*
 * Launch screen that chooses the first real screen and keeps the splash visible for at least two
 * seconds. With a stored token it checks the session again through UserManager.checkToken and then
 * goes to the main screen. Without a token it shows the guide if it has not been shown, and
 * otherwise the main screen. startTime and endTime are shared between autoLogin and
 * gotoMainWithDelay so the network time is taken off the splash wait. Every branch ends in
 * gotoMain or gotoGuide, each of which starts the next activity and finishes this one.
 */
package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.common.AppInitializer;
import app.common.UserManager;
import app.net.ResultCallback;
import app.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_splash);

        initAppOnLaunch();
        this.checkLoginState();
    }

    private void checkLoginState() {
        if(!TextUtils.isEmpty(UserPrefs.getToken())){

            this.autoLogin();

        } else if (!UserPrefs.isGuideShown()) {

            this.gotoGuideWithDelay();

        } else {

            this.gotoMainWithDelay();
        }
    }

    private void autoLogin() {

        UserPrefs.setOrderStep(1);
        // Records when the token check began, so gotoMainWithDelay can shorten the splash by the
        // time the check took.
        startTime = System.currentTimeMillis();

        UserManager.getInstance().checkToken(
                new ResultCallback<ZkUserDetail>() {

                    @Override
                    public void onFinish() {
                    UserManager.getInstance().reloadUser();
                    startTime = 0;
                    gotoMainWithDelay();
                    }

                    @Override
                    public void onSuccess(ZkUserDetail userDetail, int respCode, String respMsg) {
                        if(userDetail != null) {
                            UserManager.getInstance().onLoginSuccess(userDetail);
                        }

                        gotoMainWithDelay();
                    }

                    @Override
                    public void onFailure(int respCode, String respMsg) {

                        gotoMainWithDelay();
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("token_error....");
                        // A cancelled check is treated as a bad token: the stored login is cleared
                        // before moving on to the main screen.
                        UserPrefs.logout();
                        gotoMainWithDelay();
                    }

                    @Override
                    public void onHttpError(HttpException error, String errorMsg) {
                        UserManager.getInstance().reloadUser();
                        gotoMainWithDelay();
                    }
                }
        );
    }

    /**
     * Waits out the rest of splashDuration: a token check that took 500 ms leaves a 1500 ms delay,
     * and one that took over 2000 ms leaves none. When startTime is 0, endTime is not refreshed.
     * On the path without a token check both are 0, so the full 2000 ms applies.
     */
    private void gotoMainWithDelay() {

        long delay = 0;
        if(startTime != 0) {
            endTime = System.currentTimeMillis();
        }
        if(endTime - startTime < splashDuration) {
            delay = splashDuration - (endTime - startTime);
        }
        // postDelayed only calls run() on the handler's thread; the Thread object itself is never
        // started.
        delayHandler.postDelayed(new Thread() {
            @Override
            public void run() {
                gotoMain();
            };
        }, delay);
    }

    private void gotoGuideWithDelay() {

        delayHandler.postDelayed(new Thread() {
            @Override
            public void run() {
                gotoGuide();
            };
        }, splashDuration);
    }

    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    private void gotoMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void initAppOnLaunch() {
        int versionCode = CommonUtils.getVersionCode(this.getApplicationContext());
        // Runs only for a non-zero version code below 3; a code of 0 skips it.
        if(versionCode != 0 && versionCode < 3) {
            AppInitializer.onVersionUpgrade(this.getApplicationContext());
        }
    }

    private long startTime, endTime;
    private final long splashDuration = 2000;
}
