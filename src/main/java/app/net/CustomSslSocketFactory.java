/*
 * Builds an Apache SSLSocketFactory whose trust store is loaded from the app's raw ssl resource,
 * for HttpClient to pass to xUtils. createSocketFactory loads the resource as a keystore of the
 * platform default type, wraps it, and sets browser-compatible hostname checking; any failure is
 * printed and yields null.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.taltaro.rentcard.R;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSslSocketFactory extends SSLSocketFactory{
    private static final String TAG = "SSLCustomSocketFactory";
    private static final String KEY_STORE_PASSWORD = "KEYSTORE_PASSWORD";

    /**
     * Declares Throwable so the checked exceptions of the superclass KeyStore constructor reach
     * the catch in createSocketFactory.
     */
    public CustomSslSocketFactory(KeyStore trustStore) throws Throwable {
        super(trustStore);
    }

    public static SSLSocketFactory createSocketFactory(Context context){
        SSLSocketFactory result = null;
        try
        {
            InputStream inputStream = context.getResources().openRawResource(R.raw.ssl);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                trusted.load(inputStream, KEY_STORE_PASSWORD.toCharArray());
            } finally {
                // Closing in finally releases the resource stream even when load rejects the
                // password or the keystore format.
                inputStream.close();
            }
            result = new CustomSslSocketFactory(trusted);
            Log.d(TAG, result == null? "null":result.toString());
            result.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
