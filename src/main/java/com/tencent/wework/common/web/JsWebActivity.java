package com.tencent.wework.common.web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.wework.common.controller.SuperActivity;

import unnamed.WebManager;

/**
 * Shows the web page named by the intent's "url" extra, with JavaScript on; a link the page opens
 * goes to WebManager's scheme interfaces first. A translucent page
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebManager.getInstance().handleUrl(request.getUrl().toString());
            }
        });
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
