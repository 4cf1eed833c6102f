/*
 * Sends every API call as a POST through HttpClient's shared HttpUtils and turns the xUtils
 * callbacks into ResultCallback calls. Start and progress pass straight through. The body is read
 * in onSuccess, where infoCode picks the outcome, and a transport failure goes to onHttpError. The
 * bean is made from its class by reflection, so each class passed in needs a public no-argument
 * constructor. The single instance is created when the class loads and holds no state.
 */
package app.net;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.base.BaseParseBean;

import org.json.JSONObject;

/**
 * The one transport of the API wrappers: posts the params, reads the envelope
 * {"infoCode":0,"info":"...","data":{...}} and hands the parsed data bean to the callback. Every
 * request ends in exactly one of onSuccess, onFailure, onCancel (token invalid), onHttpError or,
 * for a body that is no envelope, onFinish.
 */
public class ApiClient {
    private static final int CODE_OK = 0;
    /**
     * The infoCode for a login token that is no longer valid; it is routed to onCancel instead of
     * onFailure.
     */
    private static final int CODE_TOKEN_INVALID = 1001;

    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public <T extends BaseParseBean> HttpHandler<String> request(String url, RequestParams params, final Class<T> clazz, final ResultCallback<T> callback) {
        return HttpClient.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject envelope;
                try {
                    envelope = new JSONObject(responseInfo.result);
                    // getInt throws when infoCode is missing or not a number, so a body such as an
                    // HTML error page, or JSON without infoCode, ends here and reaches only
                    // onFinish.
                    envelope.getInt("infoCode");
                } catch (Exception e) {
                    LogUtils.d("not an envelope: " + responseInfo.result);
                    callback.onFinish();
                    return;
                }
                int infoCode = envelope.optInt("infoCode");
                String info = envelope.optString("info");
                if (infoCode == CODE_OK) {
                    JSONObject data = envelope.optJSONObject("data");
                    T bean;
                    try {
                        bean = clazz.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException(clazz + " has no public no-arg constructor", e);
                    }
                    // A missing or non-object data field is parsed as an empty object, so the
                    // bean's parse always gets a JSONObject; e.g. {"infoCode":0,"info":"ok"} still
                    // reaches onSuccess with 0 and "ok".
                    callback.onSuccess((T) bean.parse(data == null ? new JSONObject() : data, clazz), infoCode, info);
                } else if (infoCode == CODE_TOKEN_INVALID) {
                    callback.onCancel();
                } else {
                    // Any other code, e.g. {"infoCode":5,"info":"x"}, gives onFailure(5, "x");
                    // info is "" when it is absent.
                    callback.onFailure(infoCode, info);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onHttpError(error, msg);
            }
        });
    }
}
