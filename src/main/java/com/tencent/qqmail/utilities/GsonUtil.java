package com.tencent.qqmail.utilities;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * The mail part's one Gson (field names as they are, nulls left out).
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /** null when the text is not JSON of that class. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            QMLog.log(Log.WARN, "GsonUtil", "fromJson " + type.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
