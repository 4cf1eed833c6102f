/*
 * Callback for parsed request results: subclasses must implement onSuccess, and every other hook
 * defaults to doing nothing, so override only the stages needed.
 */
package app.net;

import com.lidroid.xutils.exception.HttpException;

public abstract class ResultCallback <T> {
    public abstract void onSuccess(T result, int infoCode, String info);
    public void onStart(){}
    public void onLoading(long total, long current, boolean isUploading){}
    public void onFinish(){}
    public void onCancel(){}
    public void onFailure(int errorCode, String errorMsg){}
    public void onHttpError(HttpException error, String msg){}
}
