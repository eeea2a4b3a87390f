package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reads the JSON answers of the mail CGIs.
 */
public final class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /** The parsed text (a JSONObject for an object), null for text that is not JSON. */
    public static Object parse(String text) {
        try {
            return JSON.parse(text);
        } catch (JSONException e) {
            QMLog.log(Log.WARN, TAG, "not json: " + e.getMessage());
            return null;
        }
    }

    public static Object parseBody(String text) {
        return parse(text);
    }

    /** The key's value as an int, the default when it is missing or no number. */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            Integer value = json.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (JSONException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
