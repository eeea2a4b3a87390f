/*
 * Stand-in for AgentWeb (com.just.agentweb, io.github.justson:agentweb-core), which no registry
 * serves. Only the library's methods that the app calls are declared: with, the builder's
 * setAgentWebParent, useDefaultIndicator, setAgentWebWebSettings, setWebViewClient,
 * setWebChromeClient, setSecurityType, setMainFrameErrorView, setOpenOtherPageWays,
 * interceptUnkownUrl and createAgentWeb, then ready and get, and on the AgentWeb getWebCreator,
 * getAgentWebSettings, getJsInterfaceHolder, getUrlLoader, getWebLifeCycle, getIEventHandler and
 * handleKeyEvent. It builds a real WebView in the given parent, with a progress line while a page
 * loads and the error view over it after a main-frame error.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final FrameLayout frame;
    private final AbsAgentWebSettings settings;

    private AgentWeb(CommonBuilder b) {
        Context context = b.parent.getContext();
        frame = new FrameLayout(context);
        webView = new WebView(context);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        settings = b.settings != null ? b.settings : AbsAgentWebSettings.getInstance();
        settings.toSetting(webView);
        ProgressBar indicator = null;
        if (b.indicator) {
            // The bar is indeterminate and is only shown from page start to page finish, whereas
            // AgentWeb's default indicator follows the page's load progress.
            indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setIndeterminate(true);
            indicator.setVisibility(View.GONE);
            if (b.indicatorColor != 0) {
                indicator.getIndeterminateDrawable().setColorFilter(b.indicatorColor, PorterDuff.Mode.SRC_IN);
            }
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (3 * context.getResources().getDisplayMetrics().density)));
        }
        View errorView = b.errorLayout != 0 ? LayoutInflater.from(context).inflate(b.errorLayout, frame, false) : null;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            frame.addView(errorView);
            View reload = b.reloadId > 0 ? errorView.findViewById(b.reloadId) : errorView;
            reload.setOnClickListener(v -> webView.reload());
        }
        webView.setWebViewClient(new Client(b.webViewClient != null ? b.webViewClient : new WebViewClient(), indicator, errorView));
        if (b.webChromeClient != null) {
            webView.setWebChromeClient(b.webChromeClient);
        }
        if (b.layoutParams != null) {
            b.parent.addView(frame, b.index, b.layoutParams);
        } else {
            b.parent.addView(frame, b.index);
        }
    }

    public static AgentBuilder with(Fragment fragment) {
        // The fragment is dropped here, as is the activity in the overload below, whereas AgentWeb
        // builds on it; in this stub only the parent given to setAgentWebParent is used.
        return new AgentBuilder();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder();
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> {
            webView.addJavascriptInterface(object, name);
            // This gives null rather than the holder, so calls cannot be chained the way
            // AgentWeb's addJavaObject allows.
            return null;
        };
    }

    public IUrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public IEventHandler getIEventHandler() {
        return () -> {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        };
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && getIEventHandler().back();
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObject(String name, Object object);
    }

    public interface IUrlLoader {
        void loadUrl(String url);
    }

    public interface IEventHandler {
        /** Goes back in the page history; false when there is none. */
        boolean back();
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder b = new CommonBuilder();
            b.parent = parent;
            b.index = index;
            b.layoutParams = layoutParams;
            return new IndicatorBuilder(b);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder b;

        IndicatorBuilder(CommonBuilder b) {
            this.b = b;
        }

        public CommonBuilder useDefaultIndicator() {
            b.indicator = true;
            return b;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            b.indicator = true;
            b.indicatorColor = color;
            return b;
        }
    }

    public static class CommonBuilder {
        ViewGroup parent;
        int index;
        ViewGroup.LayoutParams layoutParams;
        boolean indicator;
        int indicatorColor;
        AbsAgentWebSettings settings;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        int errorLayout;
        int reloadId;

        public CommonBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            // The check level is ignored here, whereas AgentWeb uses it to check the objects added
            // as JavaScript interfaces.
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int errorLayout, int reloadId) {
            this.errorLayout = errorLayout;
            this.reloadId = reloadId;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // This choice is ignored, so links to other apps are left to the app's client and the
            // WebView. AgentWeb instead opens them directly, asks first or blocks them, as chosen.
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            // This does nothing here, whereas AgentWeb then stops links whose scheme it cannot
            // handle from loading.
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    public static class PreAgentWeb {
        private final CommonBuilder b;
        private AgentWeb agentWeb;

        PreAgentWeb(CommonBuilder b) {
            this.b = b;
        }

        public PreAgentWeb ready() {
            if (agentWeb == null) agentWeb = new AgentWeb(b);
            return this;
        }

        public AgentWeb get() {
            return ready().agentWeb;
        }
    }

    /** Passes page events to the app's client; shows the indicator while loading and the error view after a main-frame error. */
    private static final class Client extends WebViewClient {
        /**
         * The app's client hears only about page start, finish, error, request interception and
         * URL override. Other callbacks, such as onReceivedSslError, fall to WebViewClient's
         * defaults, unlike AgentWeb, which passes every callback on to the app's client.
         */
        private final WebViewClient app;
        private final View indicator;
        private final View errorView;

        Client(WebViewClient app, View indicator, View errorView) {
            this.app = app;
            this.indicator = indicator;
            this.errorView = errorView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (indicator != null) indicator.setVisibility(View.VISIBLE);
            if (errorView != null) errorView.setVisibility(View.GONE);
            app.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (indicator != null) indicator.setVisibility(View.GONE);
            app.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (errorView != null && request.isForMainFrame()) errorView.setVisibility(View.VISIBLE);
            app.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return app.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return app.shouldOverrideUrlLoading(view, request);
        }
    }
}
