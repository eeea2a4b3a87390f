/*
 * Robolectric tests for the home tab fragment. It is shown either inside HostActivity or added
 * directly to a plain activity. The tests check which URL its WebView loads, whether its title bar
 * shows, how a long-press on the title toggles a debug entry, and how the page's "android"
 * JavaScript interface starts the web-app container. webViewIn finds the WebView however deeply
 * the fragment nests it. The first test changes the global debug flag and turns it back off with
 * its last long-press.
 */
package com.renrirex.wework.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.entity.bean.HomePage;
import com.renrirex.wework.app.ui.debug.DebugFeatureActivity;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.log.DebugUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Depth-first search that returns the first WebView found, or the view itself if it is one. It
     * returns null when the subtree holds none, and the shadowOf calls that follow would then
     * fail.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newsTabLoadsItsPageAndHidesADebugEntry() {
        // Forces the global flag off first, so the debug icon starts hidden whatever an earlier
        // test left behind.
        DebugUtils.setDebug(false);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Expects the first tab to be the news tab. setup has run the host through resume, so the
        // tab's fragment already has a view for requireView.
        assertEquals("资讯", host.getTabs().get(0).title);
        View root = host.getTabs().get(0).fragment.requireView();

        WebView webView = webViewIn(root.findViewById(R.id.fm_home_fl_wv));
        assertEquals("https://news.example/app/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fm_home_title).getVisibility());
        TextView title = root.findViewById(R.id.fm_home_title_text);
        assertEquals("资讯", title.getText().toString());

        View debugIcon = root.findViewById(R.id.fm_home_iv_debug);
        assertEquals(View.GONE, debugIcon.getVisibility());
        // performLongClick returns true only when a long-click listener consumed the event, so
        // this also proves a listener is attached to the title text.
        assertTrue(title.performLongClick());
        assertTrue(DebugUtils.isDebug());
        assertEquals(View.VISIBLE, debugIcon.getVisibility());
        debugIcon.performClick();
        // Clicking the now visible icon must start DebugFeatureActivity. getNextStartedActivity
        // pops that intent, so later checks see only newer starts.
        assertEquals(DebugFeatureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the page's android.openUrl opens the web-app container
        AndroidInterface android = (AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
        // JSON carrying a name and a url. The container receives an AccessApp built from them,
        // with the fixed app code asserted below.
        android.openUrl("{\"name\":\"公告\",\"url\":\"https://news.example/app/notice\"}");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HtmlBoxActivity.class.getName(), opened.getComponent().getClassName());
        AccessApp app = (AccessApp) opened.getSerializableExtra(AccessAppHelper.APP_INFO);
        assertEquals("公告", app.getAppName());
        assertEquals("https://news.example/app/notice", app.getAppUrl());
        assertEquals("com.bao.sight.browser", app.getAppCode());

        // Input that does not parse as JSON must start nothing, so the queue of started intents
        // stays empty.
        android.openUrl("not json");
        assertNull(shadowOf(host).getNextStartedActivity());

        // A second long-press flips the flag back and hides the icon again. This leaves global
        // debug state off for other tests.
        title.performLongClick();
        assertFalse(DebugUtils.isDebug());
        assertEquals(View.GONE, debugIcon.getVisibility());
    }

    @Test
    public void pageWithoutNavBarKeepsTheTitleHidden() {
        // The fragment is built directly rather than through the host, so the test can turn the
        // nav-bar flag off.
        HomePage page = new HomePage();
        page.setAddress("https://news.example/app/");
        page.setShowNavBar(false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment fragment = HomeFragment.getInstance(page);
        // commitNow attaches the fragment synchronously, which lets requireView succeed on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.fm_home_title).getVisibility());
        assertEquals("https://news.example/app/", shadowOf(webViewIn(root)).getLastLoadedUrl());
    }
}
