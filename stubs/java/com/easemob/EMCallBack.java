// Stand-in for the Easemob chat SDK (a chat server): the answer to a chat call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
