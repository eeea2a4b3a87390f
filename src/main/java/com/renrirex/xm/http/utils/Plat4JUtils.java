package com.renrirex.xm.http.utils;

import org.json.JSONObject;

/**
 * Reads the platform's reply envelope: "__sys__": {"status": n, "msg": text}, where a negative
 * status is a failure.
 */
public class Plat4JUtils {

    public static boolean isSuccess(JSONObject response) {
        JSONObject sys = response == null ? null : response.optJSONObject("__sys__");
        return sys != null && sys.optInt("status", -1) >= 0;
    }
}
