/*
 * Serves a three-entry manifest from a local HTTP server, points the screen's static manifest URL
 * at it, and drives the screen through loading, searching, launching and resuming. The list loads
 * asynchronously, so each check waits on the main looper until the adapter or the empty note
 * reaches the expected state. The RecyclerView is measured and laid out by hand so that its rows
 * exist as child views. The second test points the URL at a path the server does not handle, so
 * the load fails.
 */
package com.tencent.wework.common.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.baowuandroid.R;
import com.renrirex.xm.MainLooper;
import com.sun.net.httpserver.HttpServer;
import com.tencent.wework.common.views.TopBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DrawableResourceIds;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The debug list of mini-programs: loaded from its manifest, searched from the top bar, a row
 * launches its mini-program and is bound again when the screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBrandLauncherDebugListTest {
    /**
     * The second entry's name is "#N/A", so its row must show its nickName instead. The third
     * entry has no nickName and no open_count.
     */
    private static final String MANIFEST = "[{\"name\":\"MapTool\",\"nickName\":\"地图\",\"appid\":\"wx01\",\"open_count\":9},"
            + "{\"name\":\"#N/A\",\"nickName\":\"Notes\",\"appid\":\"wx02\"},"
            + "{\"name\":\"maptool lite\",\"appid\":\"wx03\"}]";
    private HttpServer server;

    @Before
    public void serveManifest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app_top100.json", exchange -> {
            byte[] body = MANIFEST.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A static field, so it is reset before every test; the failure test overrides it after
        // this runs.
        AppBrandLauncherDebugListManifestJson.MANIFEST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/app_top100.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Robolectric does not lay out views by itself, so measuring and laying out at 1080 by 1800
     * makes the RecyclerView create child views for its rows. It is called again after each change
     * to the data.
     */
    private static RecyclerView laidOut(AppBrandLauncherDebugList screen) {
        RecyclerView list = screen.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_name)).getText().toString();
    }

    /**
     * Finds the search input by scanning the bar's direct children, and returns null if none is an
     * EditText.
     */
    private static EditText searchField(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) {
                return (EditText) bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsSearchesAndLaunches() {
        ActivityController<AppBrandLauncherDebugList> controller = Robolectric.buildActivity(AppBrandLauncherDebugList.class).setup();
        AppBrandLauncherDebugList screen = controller.get();
        TopBarView bar = screen.findViewById(R.id.top_bar_view);
        assertEquals("小程序调试列表", ((TextView) bar.getButton(2)).getText().toString());
        // the back icon is the drawable the contact detail's top bar holds as a number
        assertEquals(DrawableResourceIds.drawableIdLowerD7, shadowOf(((ImageView) bar.getButton(1)).getDrawable()).getCreatedFromResId());
        // Waits until all three manifest entries have reached the adapter.
        MainLooper.until(() -> laidOut(screen).getAdapter().getItemCount() == 3);
        RecyclerView list = laidOut(screen);
        assertEquals("MapTool", name(list, 0));
        assertEquals("Notes", name(list, 1));

        // Button 8 enters search mode. Typing "Map" must leave one row, so "maptool lite" is not
        // matched and the filter is expected to be case-sensitive.
        bar.getButton(8).performClick();
        assertTrue(bar.isSearchMode());
        searchField(bar).setText("Map");
        assertEquals(1, laidOut(screen).getChildCount());
        searchField(bar).setText("nothing");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        // Leaving search with button 1 restores the full list, so the empty note hides and the
        // search button shows again.
        bar.getButton(1).performClick();
        assertFalse(bar.isSearchMode());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, bar.getButton(8).getVisibility());

        // Clicking the third row starts an activity for package com.tencent.mm with that entry's
        // appid and a fixed visit scene, and registers one lifecycle component. A pause followed
        // by a resume removes that component again.
        laidOut(screen).getChildAt(2).performClick();
        Intent launch = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", launch.getPackage());
        assertEquals("wx03", launch.getStringExtra("app_id"));
        assertEquals(1047, launch.getIntExtra("visit_scene", 0));
        assertEquals(1, screen.getLifecycleComponents().size());
        controller.pause().resume();
        assertEquals(0, screen.getLifecycleComponents().size());

        // Outside search mode, button 1 is the back button and finishes the screen.
        bar.getButton(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedManifestShowsTheEmptyNote() {
        // The server has no handler for this path, so it answers 404 and the list stays empty.
        AppBrandLauncherDebugListManifestJson.MANIFEST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.json";
        AppBrandLauncherDebugList screen = Robolectric.buildActivity(AppBrandLauncherDebugList.class).setup().get();
        MainLooper.until(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, laidOut(screen).getAdapter().getItemCount());
    }
}
