/*
 * Keeps only the resultStatus and result values and passes over other parts such as memo; a null
 * or empty answer leaves both getters null.
 */
package app.pay;

import android.text.TextUtils;

/**
 * The text an Alipay payment answers, such as "resultStatus={9000};memo={};result={...}", split
 * into its key={value} parts.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw))
            return;
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result={")) {
                result = valueOf(part);
            }
        }
    }

    /** The text between the first "{" and the last "}". */
    private String valueOf(String part) {
        int end = part.lastIndexOf("}");
        // Null when there is no "}" after the "{"; "memo={}" gives the empty string.
        return end > part.indexOf("{") ? part.substring(part.indexOf("{") + 1, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
