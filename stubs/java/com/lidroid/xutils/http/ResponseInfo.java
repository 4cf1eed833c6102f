// Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils): the result of a 2xx answer
// (the body String for send, the written File for download).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
