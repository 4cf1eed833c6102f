// Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * xUtils 2 also has PUT, DELETE, HEAD and more.
         */
        GET, POST
    }
}
