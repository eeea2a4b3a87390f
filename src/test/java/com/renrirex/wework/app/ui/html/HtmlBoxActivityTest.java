/*
 * Robolectric tests for the HTML app container, started the same way AccessAppHelper.openHtmlApp
 * does so the intent extras match real use. app builds a fixed AccessApp in which each test varies
 * the orientation code and the load animation type. open replays the helper's started intent into
 * the phone or tablet container class. webView digs the WebView out of its wrapper frame, and idle
 * advances the main looper's clock so timed overlay and slow-page tasks fire. The tests cover
 * orientation mapping, the loading overlay, the timeout prompt, header control through the JS
 * bridge, local cache serving, file choosing, title-bar buttons and missing app info.
 */
package com.renrirex.wework.app.ui.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.app_fun.R;
import com.renrirex.feature.common.dialog.SelectImageDialog;
import com.renrirex.feature.common.dialog.SelectImageDialogTest;
import com.renrirex.feature.sandbox.JsPage;
import com.renrirex.feature.sandbox.WebClientsTest;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HtmlBoxActivityTest {

    /**
     * Only orientation and loadAnimType vary between tests. The assertions show "2" gives
     * landscape, "3" sensor and null portrait on a phone. loadAnimType 1 shows the title bar at
     * once with no overlay, while 0 shows the overlay until the first page finishes.
     */
    private static AccessApp app(String orientation, int loadAnimType) {
        AccessApp app = new AccessApp();
        app.setAppCode("app1");
        app.setAppName("报销");
        app.setAppType("2");
        app.setAppUrl("https://apps.example/app1/index.html");
        app.setOrientation(orientation);
        app.setLoadAnimType(loadAnimType);
        return app;
    }

    /** Opens the container the way AccessAppHelper.openHtmlApp starts it. */
    private static HtmlBoxActivity open(AccessApp app) {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccessAppHelper.openHtmlApp(caller, app);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // openHtmlApp chooses the class itself, and tablet qualifiers yield the Pad variant. The
        // test therefore follows the started class name's suffix instead of assuming
        // HtmlBoxActivity.
        Class<? extends HtmlBoxActivity> box = intent.getComponent().getClassName().endsWith("Pad")
                ? HtmlBoxActivityPad.class : HtmlBoxActivity.class;
        return Robolectric.buildActivity(box, intent).setup().get();
    }

    private static WebView webView(HtmlBoxActivity activity) {
        // Relies on the WebView being the first child of the first child of the container frame. A
        // layout change at either level breaks every test that uses this helper.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ac_html_box_fl_wv)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs the tasks that come due,
        // so delayed runnables fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void overlayLeavesAfterTheFirstPageAndThePageDrivesTheHeader() throws Exception {
        // Seeds a file under the app code's directory. The cache interception should later serve
        // it for the matching URL path.
        Files.createDirectories(FileUtils.getFileByPath("app1/js").toPath());
        Files.write(FileUtils.getFileByPath("app1/js/a.js").toPath(), "var a;".getBytes());
        AccessApp app = app("2", 0);
        app.setEnableLocalCache(true);
        HtmlBoxActivity activity = open(app);
        WebView webView = webView(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("https://apps.example/app1/index.html", shadowOf(webView).getLastLoadedUrl());
        // With loadAnimType 0 and no page finished yet, the overlay is visible, the title is gone
        // and the web frame is invisible. INVISIBLE rather than GONE means the frame still takes
        // part in layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_htmL_box_cl_load).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ac_htmL_box_cl_title).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ac_html_box_fl_wv).getVisibility());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://apps.example/app1/index.html");
        // The test expects the overlay to leave within 200 ms after onPageFinished.
        idle(200);
        assertEquals(View.GONE, activity.findViewById(R.id.ac_htmL_box_cl_load).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_htmL_box_cl_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_html_box_fl_wv).getVisibility());
        TextView title = activity.findViewById(R.id.ac_html_box_tv_title_txt);
        assertEquals("报销", title.getText().toString());
        // Idling past the 30 s slow-page timeout shows no dialog, so finishing the first page must
        // cancel that timer.
        idle(30000);
        assertNull(ShadowDialog.getLatestDialog());

        // local cache on: the app's cached files are served from the device
        WebResourceResponse cached = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, WebClientsTest.get("https://apps.example/app1/js/a.js", false));
        assertEquals("var a;", new String(cached.getData().readAllBytes()));

        // setHeader through the JS bridge
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                WebClientsTest.get(JsPage.link("setHeader", "{\"ShowHeader\":\"false\",\"Title\":\"明细\"}"), true));
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.ac_htmL_box_cl_title).getVisibility());
        assertEquals("明细", title.getText().toString());

        // the page's file input goes through SelectImageDialog
        AtomicReference<Object> picked = new AtomicReference<>("none");
        // Returning true means the container takes over the request and must later hand exactly
        // one value to the callback.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::set,
                new SelectImageDialogTest.Params(WebChromeClient.FileChooserParams.MODE_OPEN, false, "image/*")));
        idle(0);
        SelectImageDialog chooser = (SelectImageDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectImageDialog");
        // Cancelling the dialog must deliver null to the callback, replacing the "none" the
        // reference started with. A WebView expects that answer before it accepts further file
        // inputs.
        chooser.requireDialog().findViewById(com.renrirex.sdk.R.id.select_image_tv_cancel).performClick();
        assertNull(picked.get());
    }

    @Test
    public void slowPageOffersToWaitOrLeave() {
        HtmlBoxActivity activity = open(app("3", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        // No onPageFinished is sent here, so the 30 s timer fires and shows the wait-or-leave
        // prompt.
        idle(30000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前网络状况不佳,是否继续等待?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the leave choice, and it finishes the container.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarShowsAtOnceForProgressLoadingAndBackMoreQuitWork() {
        HtmlBoxActivity activity = open(app(null, 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_htmL_box_cl_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ac_htmL_box_cl_load).getVisibility());
        // More does not close the container, while back and quit both finish it. Quit is checked
        // on a second instance because the first is already finishing.
        activity.findViewById(R.id.ac_html_box_iv_title_more).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ac_html_box_iv_title_back).performClick();
        assertTrue(activity.isFinishing());

        HtmlBoxActivity other = open(app(null, 1));
        other.findViewById(R.id.ac_html_box_iv_title_quit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge-land-mdpi")
    public void tabletGetsThePadContainer() {
        HtmlBoxActivity activity = open(app(null, 1));
        assertTrue(activity instanceof HtmlBoxActivityPad);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals("https://apps.example/app1/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void missingAppInfoToastsAndFinishes() {
        // An intent with no extras at all.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), HtmlBoxActivity.class);
        HtmlBoxActivity activity = Robolectric.buildActivity(HtmlBoxActivity.class, none).setup().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Extras are present but hold no APP_INFO entry, and this must fail the same way as no
        // extras.
        Intent empty = new Intent(none).putExtras(new Bundle()).putExtra("other", 1);
        activity = Robolectric.buildActivity(HtmlBoxActivity.class, empty).setup().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
