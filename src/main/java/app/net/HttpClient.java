/*
 * Keeps one HttpClient, created when the class loads, whose xUtils HttpUtils is built lazily on
 * the first getHttpUtils call with 30-second connect and socket timeouts, five request threads, a
 * cache size of zero and the custom SSL socket factory. download reads the field directly, so
 * getHttpUtils must have run before it.
 */
package app.net;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.taltaro.rentcard.application.MMApp;

import java.io.File;

public class HttpClient {
    private static HttpClient instance = new HttpClient();

    private HttpUtils httpUtils;

    /**
     * Milliseconds: 30 * 1000 is 30 seconds.
     */
    private final int CONNECT_TIMEOUT = 30 * 1000;
    private final int SOCKET_TIMEOUT = 30 * 1000;
    private final int THREAD_POOL_SIZE = 5;
    private void initHttp(){
        httpUtils = new HttpUtils();
        httpUtils.configTimeout(CONNECT_TIMEOUT);
        httpUtils.configSoTimeout(SOCKET_TIMEOUT);
        httpUtils.configRequestThreadPoolSize(THREAD_POOL_SIZE);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configSSLSocketFactory(CustomSslSocketFactory.createSocketFactory(MMApp.getAppContext()));
        Log.d("SSLCustomSocketFactory", "----initSSL");
    }

    private HttpClient(){

    }

    public static HttpClient getInstance(){
        return instance;
    }

    public HttpUtils getHttpUtils() {
        if(httpUtils == null){
            initHttp();
        }
        return httpUtils;
    }

    public void download(String url, String path, RequestCallBack<File> callback){
        httpUtils.download(url, path, callback);
    }
}
