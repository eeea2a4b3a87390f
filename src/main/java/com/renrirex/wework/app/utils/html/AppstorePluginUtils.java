/*
 * Builds lists of plugin instances for web containers: one list of page and app actions, one of
 * user-info actions, and a combined sandbox list that also holds the sandbox module's own plugins.
 */
package com.renrirex.wework.app.utils.html;

import com.renrirex.feature.sandbox.SandboxPluginUtils;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultCaller;

public class AppstorePluginUtils {

    /**
     * Returns five new instances on every call; the two user-info plugins are left out here and
     * come from registerUserPlugin.
     */
    public static List<BSMJSPlugin> registerHtmlPlugin() {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.add(new FunOpenFile());
        plugins.add(new FunOpenUrl());
        plugins.add(new FunPortalSkipApps());
        plugins.add(new FunGetAppAddress());
        plugins.add(new FunOpenNewPage());
        return plugins;
    }

    /**
     * The order is user plugins, page plugins, sandbox plugins built with resultCaller, then inner
     * plugins.
     */
    public static List<BSMJSPlugin> registerSandBoxPlugin(ActivityResultCaller resultCaller) {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.addAll(registerUserPlugin());
        plugins.addAll(registerHtmlPlugin());
        plugins.addAll(SandboxPluginUtils.registerSandboxPlugin(resultCaller));
        plugins.addAll(SandboxPluginUtils.registerInnerPlugin());
        return plugins;
    }

    public static List<BSMJSPlugin> registerUserPlugin() {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.add(new FunGetUserInfo());
        plugins.add(new FunGetUserDetailInfo());
        return plugins;
    }

}
