package com.tencent.wework.common.web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.wework.common.controller.SuperActivity;

/**
 * Shows the web page named by the intent's "url" extra, with JavaScript on. A translucent page
 * lets the screen below show through where the page draws nothing.
 */
public class JsWebActivity extends SuperActivity {
    public static final String EXTRA_URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (isTranslucent()) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public boolean isTranslucent() {
        return false;
    }
}
