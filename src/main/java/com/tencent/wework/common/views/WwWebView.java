package com.tencent.wework.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The host's web view: a system WebView with JavaScript on. */
public class WwWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public WwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public WwWebView(Context context) {
        this(context, null);
    }
}
