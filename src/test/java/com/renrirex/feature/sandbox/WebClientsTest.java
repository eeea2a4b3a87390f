/*
 * Exercises the sandbox's WebViewClient and WebChromeClient directly with hand-built requests and
 * errors, using a JsPage only for its activity, WebView and bridge manager. Requests pass through
 * shouldInterceptRequest for the local file cache, through shouldOverrideUrlLoading for bridge
 * links, phone schemes and ordinary pages, and through onReceivedError for load failures. The
 * Client subclass records those failures instead of showing an error page. The tests also check
 * the chrome client's geolocation and alert handling and the setHeader plugin.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrirex.feature.sandbox.common.FunSetHeader;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {

    /**
     * Builds a GET request for the url that reports a user gesture, no redirect and no headers;
     * mainFrame decides whether the client treats it as the page itself or as a sub-resource.
     */
    public static WebResourceRequest get(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static final class Client extends HtmlWebViewClient {
        /**
         * Holds "code url" for each main-frame error the client reports.
         */
        final List<String> errors = new ArrayList<>();

        @Override
        public void showMainError(WebView view, int errorCode, String description, String failingUrl) {
            errors.add(errorCode + " " + failingUrl);
        }
    }

    @Test
    public void cachedFilesAreServedLocallyAndMissingOnesFetchedForNextTime() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // The stub appstore serves files from the temporary directory, so the client can fetch a
        // file that is missing from the local cache.
        AppstoreServer server = AppstoreServer.start(new File("stubs/appstore/users.json"), served);
        try {
            new File(served, "app1").mkdirs();
            Files.write(new File(served, "app1/b.js").toPath(), "var b;".getBytes());
            // Places a.js at the cache path for app app1 before any request, so the request below
            // can be answered from disk.
            File cached = FileUtils.getFileByPath("app1/js/a.js");
            cached.getParentFile().mkdirs();
            Files.write(cached.toPath(), "var a;".getBytes());
            JsPage page = new JsPage();
            Client client = new Client();
            // Turns on local caching for app1, so requests whose path contains that app's folder
            // are looked up in the cache.
            client.setEnableLocalCache(true, "app1");

            // The path after the app folder, js/a.js, is looked up under app1 in the cache, and
            // the response's MIME type follows the .js extension.
            WebResourceResponse hit = client.shouldInterceptRequest(page.webView, get("https://h/site/app1/js/a.js", false));
            assertEquals("text/javascript", hit.getMimeType());
            assertEquals("var a;", new String(hit.getData().readAllBytes()));

            // the server's copy of a file the cache lacks lands in the cache
            assertNull(client.shouldInterceptRequest(page.webView, get(server.address() + "/files/app1/b.js", false)));
            // "var b;" is 6 bytes long, so the wait ends once the cached copy is complete.
            MainLooper.until(() -> FileUtils.getFileByPath("app1/b.js").length() == 6);
        } finally {
            server.stop();
        }
    }

    @Test
    public void bridgeLinksPhoneSchemesAndMainFrameErrors() throws Exception {
        JsPage page = new JsPage();
        Client client = new Client();
        client.setJsManager(page.manager);
        // A bridge link is consumed (true) and dispatched to the manager, which answers the page.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, get(JsPage.link("appInfo", "{}"), true)));
        assertEquals("appInfo", page.answer().getString("_api_"));

        // tel links are consumed and handed to the phone through ACTION_VIEW, while plain https
        // pages return false so the WebView loads them itself.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, get("tel:10086", true)));
        Intent call = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(page.webView, get("https://example.com/next", true)));

        WebResourceError lookup = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // The same failure is sent first for a sub-resource and then for the main frame; only the
        // main-frame one reaches showMainError, so the list holds one entry.
        client.onReceivedError(page.webView, get("https://nohost.example/", false), lookup);
        client.onReceivedError(page.webView, get("https://nohost.example/", true), lookup);
        assertEquals(List.of(WebViewClient.ERROR_HOST_LOOKUP + " https://nohost.example/"), client.errors);
    }

    @Test
    public void chromeClientGrantsLocationAndShowsAlerts() {
        JsPage page = new JsPage();
        HtmlWebChromeClient chrome = new HtmlWebChromeClient();
        AtomicReference<String> granted = new AtomicReference<>();
        // The origin is allowed, so the callback receives true for allow.
        chrome.onGeolocationPermissionsShowPrompt("https://app.example", (origin, allow, retain) -> granted.set(origin + allow));
        assertEquals("https://app.example" + true, granted.get());

        WebView view = new WebView(page.activity);
        // onJsAlert returns true, which means the client handles the alert with its own dialog
        // showing the message.
        assertTrue(chrome.onJsAlert(view, "https://app.example", "保存成功", null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("保存成功", message.getText().toString());
    }

    @Test
    public void setHeaderHandsTheKeysToThePage() throws Exception {
        JsPage page = new JsPage();
        AtomicReference<JSONObject> header = new AtomicReference<>();
        // The plugin passes the setHeader arguments to the consumer as a JSON object, whose title
        // is read through FunSetHeader.TITLE.
        page.manager.addPlugin(new FunSetHeader(header::set));
        assertEquals("success", page.ask("setHeader", "{\"ShowHeader\":true,\"Title\":\"报销\"}").getString("_result_"));
        assertEquals("报销", header.get().getString(FunSetHeader.TITLE));
        // Registering a FunSetHeader with no consumer takes over setHeader, and the call then
        // fails with a message instead of succeeding.
        page.manager.addPlugin(new FunSetHeader(null));
        assertEquals("调用失败", page.ask("setHeader", "{}").getString("message"));
    }
}
