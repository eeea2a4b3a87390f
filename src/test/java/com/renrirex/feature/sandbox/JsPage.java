package com.renrirex.feature.sandbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A made-up web page in an activity, wired to the JS bridge as HomeFragment wires it: it calls
 * plug-ins through xm-services links and reads the answers the bridge evaluates.
 */
public class JsPage {

    private static final Pattern ANSWER = Pattern.compile("javascript:(\\w+)\\('([^']*)','(.*)'\\)", Pattern.DOTALL);

    public final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    public final AppCompatActivity activity;
    public final WebView webView;
    public final BSMJSPluginManager manager;
    private String before;

    public JsPage() {
        activity = controller.create().get();
        webView = new WebView(activity);
        manager = new BSMJSPluginManager(activity, webView);
        manager.addPlugins(SandboxPluginUtils.registerSandboxPlugin(activity));
        manager.addPlugins(SandboxPluginUtils.registerInnerPlugin());
        manager.addPlugins(SandboxPluginUtils.registerPrefixPlugin("app1"));
        controller.start().resume();
    }

    public static String link(String api, String param) {
        return "xm-services://?apiName=" + api + "&success=onOk&fail=onFail&param="
                + URLEncoder.encode(param, StandardCharsets.UTF_8) + "&invokeID=7";
    }

    /** Calls the plug-in; what it answered comes back with {@link #answer()}. */
    public void call(String api, String param) {
        before = shadowOf(webView).getLastEvaluatedJavascript();
        manager.conversionLink(link(api, param));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once an answer came after the last call. */
    public boolean answered() {
        // each answer is a new string, so a new one differs by identity
        return shadowOf(webView).getLastEvaluatedJavascript() != before;
    }

    /** The last answer, with "_callback_" telling onOk from onFail. */
    public JSONObject answer() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        Matcher m = ANSWER.matcher(js);
        if (!m.matches()) throw new AssertionError("not an answer: " + js);
        JSONObject json = new JSONObject(m.group(3).replace("\\'", "'").replace("\\n", "\n").replace("\\\\", "\\"));
        json.put("_callback_", m.group(1));
        json.put("_invoke_", m.group(2));
        return json;
    }

    /** Calls and returns the answer at once (for plug-ins that answer synchronously). */
    public JSONObject ask(String api, String param) throws Exception {
        call(api, param);
        if (!answered()) throw new AssertionError(api + " gave no answer");
        return answer();
    }
}
