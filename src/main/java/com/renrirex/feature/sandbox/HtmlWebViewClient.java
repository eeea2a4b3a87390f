package com.renrirex.feature.sandbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.ActivityLifecycleImpl;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.MimeTypeMapUtils;
import com.renrirex.xm.utils.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;


public abstract class HtmlWebViewClient extends WebViewClient {

    private static final String TAG = "HtmlWebViewClient";
    private static final String ENCODE = "utf-8";
    /**
     * The extensions are joined into one string and checked with contains, so any extension that
     * is a substring matches. For example, "css" matches, and so would "pn" or "g".
     */
    private static final String CACHE_FILE_TYPE = ".png" + ".jpg" + ".jpeg" + ".img" + ".gif"
            + ".js" + ".css" + ".html" + ".ttf";

    private HashMap<String, String> cacheMap;
    private boolean enableLocalCache = false;
    private String cacheDir;
    private BSMJSPluginManager jsManager;
    /**
     * Set when a page starts loading and never reset, so elapsed time is measured from the most
     * recent start.
     */
    private long startTime;


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        String format = TimeUtils.ACCURATE_FORMAT.format(new Date());
        XLog.i(TAG, url + " start:" + format);
        startTime = new Date().getTime();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Date date = new Date();
        String format = TimeUtils.ACCURATE_FORMAT.format(date);
        // The value stays 0 if no start was recorded. For example, a start at 1000 and a finish at
        // 1350 logs 350ms.
        long alternative = 0;
        if (startTime > 0) {
            alternative = date.getTime() - startTime;
        }
        XLog.i(TAG, String.format("%s finish: %sms, on %s", url, alternative, format));
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        XLog.i(TAG, "onReceivedError\uff1a" + error.getDescription() + "  CODE:" + error.getErrorCode());
        // Errors for sub-resources such as images or scripts are only logged, and only main-frame
        // failures reach onMainFrameError.
        if (!request.isForMainFrame()) {
            return;
        }
        onMainFrameError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }


    /**
     * ERROR_UNKNOWN is ignored. A host lookup failure always shows the error, and other codes show
     * it only when the failing URL equals the WebView's current or original URL.
     */
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {

        if (errorCode == WebViewClient.ERROR_UNKNOWN) {
            return;
        }

        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || failingUrl.equals(view.getUrl()) || failingUrl.equals(view.getOriginalUrl())) {
            showMainError(view, errorCode, description, failingUrl);
        }
    }


    public abstract void showMainError(WebView view, int errorCode, String description, String failingUrl);


    /**
     * Rebuilds cacheMap from every file under cacheDir, mapping file names to absolute paths.
     * Passing false still sets cacheDir and rescans the folder.
     */
    public void setEnableLocalCache(boolean enableLocalCache, String cacheDir) {
        this.enableLocalCache = enableLocalCache;
        this.cacheDir = cacheDir;
        cacheMap = new HashMap<>();
        for (File file : FileUtils.getAllChildFile(cacheDir)) {
            cacheMap.put(file.getName(), file.getAbsolutePath());
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());
        // Caching applies only to GET requests whose URL has an extension that passes the
        // CACHE_FILE_TYPE check. Anything else, or a null response from interceptRequest, falls
        // back to the default network load.
        if (isEnableLocalCache() && "GET".equals(request.getMethod()) && !TextUtils.isEmpty(extension) && CACHE_FILE_TYPE.contains(extension)) {
            WebResourceResponse response = interceptRequest(request.getUrl());
            if (null != response) {
                XLog.i(TAG, "local cache:" + request.getUrl().getPath());
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }


    /**
     * Maps a URL path to the cache folder by cutting the path at the first occurrence of cacheDir.
     * For example, "/static/data/cache/app.js" with cacheDir "/data/cache" becomes
     * "/data/cache/app.js". An existing file is streamed with its MIME type and CORS headers. A
     * missing file starts a download and returns null, so this request still loads from the
     * network.
     */
    private WebResourceResponse interceptRequest(Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.contains(getCacheDir())) {
            return null;
        }
        path = path.substring(path.indexOf(getCacheDir()));
        File file = FileUtils.getFileByPath(path);
        if (!isInCacheDir(file)) {
            return null;
        }
        if (file.exists()) {
            String mimeType = MimeTypeMapUtils.getMimeTypeFromUrl(uri.toString());
            if (TextUtils.isEmpty(mimeType)) {
                // An unknown MIME type returns null, so the WebView fetches the resource normally.
                return null;
            }
            Map<String, String> corsHeaders = new HashMap<>();
            corsHeaders.put("Access-Control-Allow-Origin", "*");
            corsHeaders.put("Access-Control-Allow-Headers", "Content-Type");
            try {
                final FileInputStream fileInputStream = new FileInputStream(file);
                return new WebResourceResponse(mimeType, ENCODE, HttpURLConnection.HTTP_OK, "ok", corsHeaders, fileInputStream);
            } catch (FileNotFoundException e) {
                XLog.printStackTrace(e);
            }
        } else {
            HttpManager.getInstance().download(path,uri.toString());
        }
        return null;
    }


    /**
     * Canonical paths resolve ".." and links, so "/data/cache/../x" is rejected. The added
     * separator stops "/data/cache2" from passing as "/data/cache". An IOException counts as
     * outside the folder.
     */
    private boolean isInCacheDir(File file) {
        try {
            String dir = FileUtils.getFileByPath(getCacheDir()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url))
            return true;

        if (jsManager.conversionLink(url)) {
            return true;
        }

        Activity activity = ActivityLifecycleImpl.getInstance().getTopActivity();
        if (activity == null) {
            // With no foreground activity to launch from, the URL falls through to normal WebView
            // loading.
            return false;
        }

        if (url.startsWith("tel:")
                || url.startsWith("sms:")
                || url.startsWith("mailto:")
                || url.startsWith("geo:0,0?q=")
                || url.startsWith("weixin://")
                || url.startsWith("alipays://")
        ) {
            // These schemes always return true, even when no app can handle them; in that case the
            // exception is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                XLog.e(TAG, "schema error", e);
            }
            return true;
        }

        if (url.startsWith("intent://")) {
            try {
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding CATEGORY_BROWSABLE and clearing the component and selector mean the
                // intent resolves only through activities whose filters accept browsable intents.
                // It launches only if one resolves; otherwise it falls back to default handling.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } catch (URISyntaxException e) {
                XLog.printStackTrace(e);
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }


    /**
     * Null until setEnableLocalCache is called.
     */
    public String getCacheDir() {
        return cacheDir;
    }


    public boolean isEnableLocalCache() {
        return enableLocalCache;
    }


    public void setJsManager(BSMJSPluginManager jsManager) {
        this.jsManager = jsManager;
    }
}
