/*
 * Wraps an xUtils RequestParams and fills it in a fluent chain: the constructor first adds the
 * shared token, ver and canal fields, then callers add body fields or files and finish with
 * getParams. RequestParamFactory starts a fresh builder per request, so each request it builds
 * carries those shared fields.
 */
package app.net;

import com.lidroid.xutils.http.RequestParams;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class RequestBuilder {
    private RequestParams params;

    public RequestBuilder(){
        params = new RequestParams();
        addCommonParams();
    }

    public RequestBuilder addParam(String name, String value) {
        params.addBodyParameter(name, value);
        return this;
    }

    public RequestBuilder addFileParam(String name, File file) {
        params.addBodyParameter(name, file);
        return this;
    }

    public RequestBuilder addNamedFileParam(String name, File file, String fileName){
        params.addBodyParameter(name, file, fileName);
        return this;
    }

    public RequestBuilder setBody(String jsonString){
        try {
            // UTF-8 is a charset every Java runtime must support, so the catch is not reached in
            // practice; if it were, the builder would be returned with its body unchanged.
            params.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void addCommonParams(){
        // The token is sent only when UserPrefs returns a non-null one, while ver and canal are
        // always added.
        if(UserPrefs.getToken() != null){
            addParam("token", UserPrefs.getToken());
        }
        addParam("ver", MMApp.getVersionTag());
        addParam("canal", MMApp.getChannel());
    }

    public RequestParams getParams() {
        return params;
    }
}
