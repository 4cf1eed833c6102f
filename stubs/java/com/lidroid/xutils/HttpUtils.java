// Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): sends requests and downloads
// files over HttpURLConnection on a fixed thread pool; the callbacks run on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private ExecutorService pool = newPool(3);
    private javax.net.ssl.SSLSocketFactory sslSocketFactory;

    public void configTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        readTimeout = timeout;
    }

    public void configRequestThreadPoolSize(int size) {
        // In this stub every HttpUtils owns its own pool, and a resize swaps it for a new one
        // after shutting the old one down, which still runs the requests already queued on it;
        // xUtils 2 instead resizes one executor that all HttpUtils instances share.
        pool.shutdown();
        pool = newPool(size);
    }

    /** Nothing is cached here, so every size means no cache. */
    public void configHttpCacheSize(int size) {
    }

    /** HTTPS connections open their sockets through the given factory; null keeps the platform's. */
    public void configSSLSocketFactory(org.apache.http.conn.ssl.SSLSocketFactory factory) {
        sslSocketFactory = factory == null ? null : new LegacySocketFactory(factory);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return new HttpHandler<T>(pool, method, url, params, null, connectTimeout, readTimeout,
                sslSocketFactory, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(pool, HttpRequest.HttpMethod.GET, url, null, new File(target),
                connectTimeout, readTimeout, sslSocketFactory, callBack);
    }

    private static ExecutorService newPool(int size) {
        return Executors.newFixedThreadPool(size, new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HttpUtils");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Lays the legacy factory's TLS socket over each plain socket that HttpsURLConnection opens. */
    private static class LegacySocketFactory extends javax.net.ssl.SSLSocketFactory {
        private final org.apache.http.conn.ssl.SSLSocketFactory legacy;

        LegacySocketFactory(org.apache.http.conn.ssl.SSLSocketFactory legacy) {
            this.legacy = legacy;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return legacy.createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket(new Socket(host, port), host, port, true);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return createSocket(new Socket(host, port), host.getHostName(), port, true);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }
    }
}
