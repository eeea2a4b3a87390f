/*
 * Bridges a WebView page to native plugins. The page navigates to an "xm-services" link, and
 * conversionLink parses its query into a BSMJSMethod. executePlugin looks up the plugin by apiName
 * and runs it. The plugin's success or failure result goes to methodCallback, which calls the
 * page's named JavaScript function through the WebView. Each plugin added shares one permission
 * launcher, one activity launcher and this manager's evaluateJavascript. Plugins must be added
 * before links arrive, or calls get the "method does not exist" failure.
 */
package com.renrirex.feature.sandbox;

import android.text.TextUtils;
import android.webkit.WebView;

import com.renrirex.feature.sandbox.plugin.BSMJSMethod;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.launcher.RequestPermissionLauncher;
import com.renrirex.xm.launcher.StartActivityLauncher;
import com.renrirex.xm.log.XLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultCaller;

public class BSMJSPluginManager {
    private static final String TAG          = "BSMJSPluginManager";
    private static final String API_NAME     = "apiName";
    private static final String SUCCESS_CALLBACK = "success";
    private static final String FAIL_CALLBACK     = "fail";
    private static final String PARAM = "param";
    private static final String INVOKE_ID = "invokeID";
    /**
     * Accepts only dotted identifiers, so a callback name cannot inject code. For example,
     * "app.onDone" matches, but "alert(1)" fails because parentheses are outside the pattern.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private final RequestPermissionLauncher permissionLauncher;
    private final StartActivityLauncher activityLauncher;

    /**
     * Keyed by each plugin's methodName(). A second plugin with the same name replaces the first.
     */
    private final HashMap<String, BSMJSPlugin> entries = new HashMap<>();
    private final WebView mWebView;

    public BSMJSPluginManager(ActivityResultCaller caller, WebView webView) {
        permissionLauncher  = new RequestPermissionLauncher(caller);
        activityLauncher = new StartActivityLauncher(caller);
        this.mWebView      = webView;
    }

    /**
     * The plugin's success and failure results are turned into text with toString() and sent to
     * the matching page callback. An unknown apiName reports the failure through the fail callback
     * instead.
     */
    private void executePlugin(final BSMJSMethod method) {
        BSMJSPlugin plugin = entries.get(method.getApiName());
        if (plugin != null) {
            plugin.run(method, arg0 -> methodCallback(method, arg0.toString(), true),
                    arg1 -> methodCallback(method, arg1.toString(), false));
        } else {
            handleFunNotExist(method);
        }
    }


    public void addPlugin(BSMJSPlugin plugin) {
        plugin.setEvaluateJavascript(this::evaluateJavascript);
        plugin.setActivityLauncher(activityLauncher);
        plugin.setPermissionLauncher(permissionLauncher);
        entries.put(plugin.methodName(), plugin);
    }


    public void addPlugins(List<BSMJSPlugin> plugins) {
        for (BSMJSPlugin plugin : plugins) {
            addPlugin(plugin);
        }
    }


    public boolean conversionLink(String link) {
        if (!link.startsWith("xm-services")) {
            return false;
        }

        try {
            XLog.i(TAG, link);
            int startIndex = link.indexOf("://?");
            String[] params = link.substring((startIndex + 4)).split("&");
            Map<String, String> paramsMap = new HashMap<>();
            for (String str : params) {
                // Values must be URL-encoded, because splitting on "=" keeps only the text between
                // the first and second "=".
                String[] kv = str.split("=");
                // A bare key, or "key=" (split drops trailing empty parts), maps to the empty JSON
                // object text "{}".
                if (kv.length == 1) {
                    paramsMap.put(kv[0], new JSONObject().toString());
                } else {
                    String param = new JSONObject().toString();
                    if (!TextUtils.isEmpty(kv[1])) {
                        // URLDecoder turns %XX sequences into characters and "+" into a space,
                        // using UTF-8.
                        param = URLDecoder.decode(kv[1], "UTF-8");
                    }
                    paramsMap.put(kv[0], param);
                }
            }
            String apiName = paramsMap.get(API_NAME);
            String success = paramsMap.get(SUCCESS_CALLBACK);
            String fail = paramsMap.get(FAIL_CALLBACK);
            String invokeID = paramsMap.get(INVOKE_ID);
            String param = paramsMap.get(PARAM);

            executePlugin(new BSMJSMethod(apiName, success, fail, param, invokeID));
        } catch (Exception e) {
            XLog.e(TAG, link, e);
        }
        return true;
    }


    /**
     * Sends the fail callback a JSON object with the api name, result "fail" and the "method does
     * not exist" message. If the link gave no fail callback, nothing reaches the page.
     */
    public void handleFunNotExist(final BSMJSMethod method) {
        Map<String, Object> map = new HashMap<>();
        map.put(SandboxConstants.API, method.getApiName());
        map.put(SandboxConstants.RESULT, SandboxConstants.FAIL);
        map.put(SandboxConstants.MESSAGE, SandboxConstants.FUN_NOT_EXIST);
        methodCallback(method, new JSONObject(map).toString(), false);
    }


    /**
     * Does nothing when the needed callback name is empty or fails CALLBACK_NAME. Otherwise, with
     * callback "cb", invokeID "7" and result {"a":1}, it runs cb('7','{"a":1}'). A null invokeID
     * is written as the text 'null'.
     */
    public void methodCallback(BSMJSMethod method, String resultData, boolean isSuccess) {
        XLog.i(TAG, method.getApiName() + ":" + resultData);
        if (isSuccess && TextUtils.isEmpty(method.getSuccess())) {
            return;
        }
        if (!isSuccess && TextUtils.isEmpty(method.getFail())) {
            return;
        }

        String callback = isSuccess ? method.getSuccess() : method.getFail();
        if (!CALLBACK_NAME.matcher(callback).matches()) {
            XLog.i(TAG, "invalid callback name: " + callback);
            return;
        }

        String javascript = callback + "('"
                + escapeJs(method.getInvokeID()) + "'," + "'" + escapeJs(resultData) + "')";

        evaluateJavascript(javascript);
    }


    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value passes through unchanged, and string concatenation then writes the text
        // null.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so that the backslashes added for quotes and line breaks
        // are not doubled. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    private void evaluateJavascript(String script) {
        // The script's return value is ignored, because no result callback is passed.
        mWebView.evaluateJavascript("javascript:" + script, null);
    }

}
