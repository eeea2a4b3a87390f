/*
 * Base for JavaScript-bridge plugins: run() stores the caller's success and fail callbacks, parses
 * the parameter string into JSON, checks the keys from requiredKey(), and only then calls the
 * subclass's execute(). Subclasses answer through the loadSuccess and loadFail overloads, which
 * tag the payload with _api_ (from methodName()) and _result_ before invoking the stored callback.
 * The permission launcher must be set before run(), since run and getActivity both read it.
 */
package com.renrirex.feature.sandbox.plugin;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.launcher.RequestPermissionLauncher;
import com.renrirex.xm.launcher.StartActivityLauncher;
import com.renrirex.xm.log.XLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象插件基类
 * <p>1.检查传入参数</p>
 * <p>2.回调js</p>
 */
public abstract class BSMJSPlugin {
    private static final String TAG = "BSMJSPlugin";
    public RequestPermissionLauncher permissionLauncher;
    public StartActivityLauncher activityLauncher;

    /**
     * Set by run(); each is nulled after its first invocation, so repeated loadSuccess or loadFail
     * calls in one run are dropped, but clearing one does not clear the other.
     */
    private Callback1<JSONObject> success;
    private Callback1<JSONObject> fail;
    private Callback1<String> evaluateJavascript;

    /**
     * Stops at the first missing key, reports it through loadFail and returns false; the default
     * empty array from requiredKey() always passes.
     */
    public boolean checkRequiredParam(JSONObject jsonObject, String[] requiredKeys) {
        for (String requiredKey : requiredKeys) {
            if (!jsonObject.has(requiredKey)) {
                loadFail("请传入" + requiredKey);
                return false;
            }
        }
        return true;
    }

    /**
     * 执行插件逻辑
     */
    public abstract void execute(Context mContext, JSONObject mParam) throws JSONException, PluginActivityException;

    /**
     * Reports through loadFail before throwing, so the second loadFail in run's catch block is
     * dropped because fail is already null by then.
     */
    public FragmentActivity getActivity() throws PluginActivityException {
        final FragmentActivity activity = permissionLauncher.getActivity();
        if (activity == null) {
            loadFail("内部异常，请联系客服");
            throw new PluginActivityException();
        }
        return activity;
    }

    /**
     * 方法名
     */
    public abstract String methodName();

    public void loadFail() {
        loadFail(new HashMap<>());
    }

    /**
     * Does nothing until setEvaluateJavascript has supplied an evaluator.
     */
    public void loadScript(String script) {
        if (evaluateJavascript != null) {
            evaluateJavascript.invoke(script);
        }
    }

    public void loadSuccess() {
        loadSuccess(new JSONObject());
    }

    public void run(BSMJSMethod method, Callback1<JSONObject> success, Callback1<JSONObject> fail) {
        this.success = success;
        this.fail = fail;
        try {
            // A malformed parameter string throws JSONException here and is answered as a
            // parameter error.
            final JSONObject param = new JSONObject(method.getParam());
            if (checkRequiredParam(param, requiredKey())) {
                // Exceptions other than JSONException and PluginActivityException are not caught
                // and reach run's caller.
                execute(permissionLauncher.getContext(), param);
            }
        } catch (JSONException e) {
            XLog.e(TAG, "run fail", e);
            loadFail("参数错误，请检查参数");
        } catch (PluginActivityException e) {
            XLog.i(TAG, "activity null");
            loadFail("内部异常，请联系客服");
        }
    }

    /**
     * 需要传入的key
     */
    public String[] requiredKey() {
        return new String[0];
    }

    public void setActivityLauncher(StartActivityLauncher activityLauncher) {
        this.activityLauncher = activityLauncher;
    }

    public void setEvaluateJavascript(Callback1<String> evaluateJavascript) {
        this.evaluateJavascript = evaluateJavascript;
    }

    public void setPermissionLauncher(RequestPermissionLauncher launcher) {
        this.permissionLauncher = launcher;
    }

    public void loadFail(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("message", message);
        loadFail(map);
    }

    public void loadSuccess(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        loadSuccess(map);
    }

    /**
     * Writes _api_ and _result_ into the caller's own map, overwriting any plugin-supplied keys
     * with those names.
     */
    public void loadFail(Map<String, Object> mapParam) {
        mapParam.put("_api_", methodName());
        mapParam.put("_result_", "fail");
        JSONObject json = new JSONObject(mapParam);
        if (fail != null) {
            fail.invoke(json);
            fail = null;
        }
    }

    /**
     * For example, loadSuccess("cacheSize", n) delivers a JSON object holding cacheSize, _api_ and
     * _result_ set to success.
     */
    public void loadSuccess(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        loadSuccess(map);
    }

    public void loadSuccess(Map<String, Object> mapParam) {
        loadSuccess(new JSONObject(mapParam));
    }

    /**
     * Tags the passed JSONObject itself; a JSONException from put is only logged and the callback
     * still runs.
     */
    public void loadSuccess(JSONObject json) {
        try {
            json.put("_api_", methodName());
            json.put("_result_", "success");
        } catch (JSONException e) {
            XLog.printStackTrace(e);
        }
        if (success != null) {
            success.invoke(json);
            success = null;
        }
    }
}
