/*
 * Response handler that separates text parsing from typed delivery: the string onSuccess parses
 * through onParseResponse and passes the result to the typed onSuccess. JSONCallback parses into a
 * JSONObject, and JsonSuccess ignores failures.
 */
package com.renrirex.xm.http;

import com.renrirex.xm.http.entity.RealResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallback<T> {
    public void onSuccess(String responseText) {
        T response = onParseResponse(responseText);
        onSuccess(response);
    }

    public abstract T onParseResponse(String response);

    public abstract void onSuccess(T response);

    public abstract void onFailure(RealResponse response);

    public abstract static class JSONCallback extends HttpCallback<JSONObject> {
        @Override
        public JSONObject onParseResponse(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                // Text that is not valid JSON, such as an empty body, yields an empty object
                // instead of an exception.
                jsonObject = new JSONObject();
            }
            return jsonObject;
        }
    }

    public abstract static class JsonSuccess extends JSONCallback {
        @Override
        public void onFailure(RealResponse response) {
        }
    }

}
