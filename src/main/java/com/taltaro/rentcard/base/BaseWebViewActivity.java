/*
 * Activity that shows one URL in a WebView, set up from the intent extras url, title_name and
 * from_qrscan. Links to a host other than the start URL's host are loaded in this same view. The
 * progress indicator hides once progress passes 30. A bottom bar with back, forward and a refresh
 * checkbox, shown only for from_qrscan, tracks history and loading state. Each finished page's
 * title replaces the given title.
 */
package com.taltaro.rentcard.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;

import app.util.ToastUtil;

public class BaseWebViewActivity extends BaseActivity {

    protected WebView mWebView;
    protected String homeUrl;
    private LinearLayout ll_progress;
    private String title_name;
    private ImageView back;
    private ImageView forward;
    private CheckBox refresh;
    private RelativeLayout bottomNaviBar;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_webview_empty);
    }

    @Override
    protected void findViewById() {
        bottomNaviBar = (RelativeLayout) findViewById(R.id.navi_bar);
        mWebView = (WebView) findViewById(R.id.wv_product);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        back = (ImageView) findViewById(R.id.back);
        forward = (ImageView) findViewById(R.id.forward);
        refresh = (CheckBox) findViewById(R.id.refresh);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        final Intent intent = getIntent();
        homeUrl = intent.getStringExtra("url");
        // This flag only decides whether the bottom bar is visible, and the bar is hidden by
        // default.
        boolean showNaviBar = intent.getBooleanExtra("from_qrscan", false);
        if( showNaviBar ) {
            bottomNaviBar.setVisibility(View.VISIBLE);
        } else {
            bottomNaviBar.setVisibility(View.GONE);
        }
        title_name = intent.getStringExtra("title_name");

        if( !TextUtils.isEmpty(title_name)) {
           setTitle(title_name);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小  
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setInitialScale(39);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Starts with both arrows disabled, since a fresh WebView has no history.
        canGoBackOrForward();
        initCookie();
        // Loads after the settings above, so they already apply to the first page.
        mWebView.loadUrl(homeUrl);
    }

    private void initCookie(){

    }

    @Override
    protected void setListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The indicator shows while progress is 30 or below; for example, 25 shows it and
                // 31 hides it.
                if (newProgress > 30) {
                    ll_progress.setVisibility(View.GONE);
                } else {
                    ll_progress.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean sucess = false;
                // Compares hosts. When the link's host differs from homeUrl's host, this view
                // loads the link itself and returns true. Same-host or hostless links return
                // false, so the WebView loads them as usual. Either way the page stays inside this
                // activity.
                if (!TextUtils.isEmpty(url)
                        && Uri.parse(url).getHost() != null
                        && !Uri.parse(url).getHost().equals(Uri.parse(homeUrl).getHost())) {
                    mWebView.loadUrl(url);
                    sucess = true;
                }
                return sucess;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource loads happen often during navigation, so the arrows are re-synced here
                // rather than only when a page finishes.
                canGoBackOrForward();
                //不要逻辑太多，消耗时间
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the indicator so it is not left showing after a failed load.
                ToastUtil.showResId(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT);
                ll_progress.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap
                    favicon) {
                // Checked means a page is loading; onPageFinished unchecks it.
                refresh.setChecked(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refresh.setChecked(false);
                super.onPageFinished(view, url);
                LogUtils.d("webview title "+mWebView.getTitle());

                // Replaces any title_name from the intent with the loaded page's title.
                setTitle(mWebView.getTitle());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its state before onClick runs. A tap while idle (unchecked)
                // reads as checked and reloads; a tap while loading reads as unchecked and stops.
                // Both paths leave the box unchecked until onPageStarted checks it again.
                if( refresh.isChecked() ) {
                    mWebView.reload();
                    refresh.setChecked(false);
                } else {
                    mWebView.stopLoading();
                    refresh.setChecked(false);
                }
            }
        });
    }

    /**
     * Enables each arrow exactly when the WebView can move that way in its history.
     */
    private void canGoBackOrForward() {
        boolean back = mWebView.canGoBack();
        boolean forward = mWebView.canGoForward();
        if (back) {
            this.back.setEnabled(back);
        } else {
            this.back.setEnabled(back);
        }

        if (forward) {
            this.forward.setEnabled(forward);
        } else {
            this.forward.setEnabled(forward);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back first steps through page history; the activity closes only when no history is left.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }
}
