/*
 * Stand-in for AgentWeb (com.just.agentweb, io.github.justson:agentweb-core), which no registry
 * serves: the web settings AgentWeb applies to the WebView it creates.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AbsAgentWebSettings {

    private WebSettings webSettings;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    /** JavaScript, DOM storage and file access on, as AgentWeb's defaults. */
    void toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
