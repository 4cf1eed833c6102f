// Stand-in for xUtils 2's HttpHandler (no registry serves xUtils): one request run over
// HttpURLConnection on the HttpUtils pool, its callbacks posted to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Posts onStart, onLoading, then one of onSuccess (2xx) / onFailure; after cancel only onCancelled. */
public class HttpHandler<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final int connectTimeout;
    private final int readTimeout;
    private final SSLSocketFactory sslSocketFactory;
    private final RequestCallBack<T> callBack;
    private final Future<?> future;
    private volatile boolean cancelled;
    private volatile boolean finished;

    /**
     * Starts the request on the pool; target is the file to write the body to (download), or null
     * to hand on the body as a String.
     */
    public HttpHandler(ExecutorService pool, HttpRequest.HttpMethod method, String url, RequestParams params,
                       File target, int connectTimeout, int readTimeout, SSLSocketFactory sslSocketFactory,
                       RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.sslSocketFactory = sslSocketFactory;
        this.callBack = callBack;
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        future = pool.submit(new Runnable() {
            public void run() {
                execute();
            }
        });
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        future.cancel(mayInterruptIfRunning);
        mainHandler.post(new Runnable() {
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setRequestMethod(method.name());
            if (params != null && method == HttpRequest.HttpMethod.POST) {
                connection.setDoOutput(true);
                String contentType = params.getContentType();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = connection.getOutputStream();
                try {
                    params.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                String message = connection.getResponseMessage();
                fail(new HttpException(code, message), message);
                return;
            }
            final long total = connection.getContentLength();
            OutputStream sink;
            if (target != null) {
                File dir = target.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                sink = new FileOutputStream(target);
            } else {
                sink = new ByteArrayOutputStream();
            }
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    read += n;
                    final long current = read;
                    // An onLoading is posted after every read of up to 8192 bytes, always with
                    // isUploading false, so upload progress is never reported; xUtils 2 limits
                    // onLoading to the callback's rate and also reports upload progress.
                    post(new Runnable() {
                        public void run() {
                            callBack.onLoading(total, current, false);
                        }
                    });
                }
            } finally {
                in.close();
                sink.close();
            }
            final ResponseInfo<T> info = new ResponseInfo<T>(code, target != null ? (T) target
                    : (T) new String(((ByteArrayOutputStream) sink).toByteArray(), "UTF-8"));
            finish(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(final HttpException error, final String message) {
        finish(new Runnable() {
            public void run() {
                callBack.onFailure(error, message);
            }
        });
    }

    private void finish(final Runnable terminal) {
        post(new Runnable() {
            public void run() {
                finished = true;
                terminal.run();
            }
        });
    }

    /** Runs the callback on the main looper unless the request has been cancelled by then. */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }
}
