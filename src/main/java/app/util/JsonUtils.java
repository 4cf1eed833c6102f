/*
 * Wraps one shared Gson instance; any Gson runtime error is logged with the bean's simple name and
 * turned into null.
 */
package app.util;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

/**
 * JSON to bean with the beans' field names as declared. Null, empty or invalid text gives null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // The text null also gives null, so callers check the result in any case.
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.d("bad json for " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
