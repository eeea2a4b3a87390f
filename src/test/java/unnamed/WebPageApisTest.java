/*
 * Checks page-facing pieces inside a Robolectric activity. JS APIs are reached through
 * JsBridgeHandler, which answers the page by evaluating a window.onJsBridgeResult call on the
 * WwWebView. The other checks cover a PopoverController showing and dismissing a popup beside an
 * anchor, a BasePlatformView answering method calls on its Flutter channel, and the web
 * environment's remote-debug flag. Each invoke is followed by pageAnswer before the next one,
 * because only the last evaluated script is read. Idling the main looper runs the work these
 * components post before each assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.wework.common.views.WwWebView;
import com.tencent.wework.office.editor.outline.OfficeEditorHost;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JS APIs answering a page through its bridge, the popover beside an anchor, a platform view's channel. */
@RunWith(RobolectricTestRunner.class)
public class WebPageApisTest {
    private Activity activity;
    private WwWebView webView;
    private JsBridgeHandler bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WwWebView(activity);
        bridge = new JsBridgeHandler(webView, activity);
    }

    /**
     * Expects the script to hold window.onJsBridgeResult("id", json) and cuts from after the
     * prefix to one short of the end, dropping the closing parenthesis. For
     * window.onJsBridgeResult("cb1",{"code":0}) that leaves {"code":0}.
     */
    private JSONObject pageAnswer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.onJsBridgeResult(\"" + callbackId + "\",";
        assertTrue(js, js.contains(prefix));
        return new JSONObject(js.substring(js.indexOf(prefix) + prefix.length(), js.length() - 1));
    }

    @Test
    public void jsApisAnswerThePage() throws Exception {
        // Nothing registers the API explicitly; constructing it with the bridge is what makes
        // enterMeeting answerable.
        new EnterMeetingJsApi(bridge, activity);
        bridge.invoke("enterMeeting", "{\"meetinginfo\":{\"meetingId\":\"m-42\",\"subject\":\"Weekly\"}}", "cb1");
        JSONObject answer = pageAnswer("cb1");
        assertEquals(0, answer.getInt("code"));
        // A code of 0 means success, and the data echoes the meeting id from the request.
        assertEquals("m-42", answer.getJSONObject("data").getString("meetingId"));

        OfficeEditorHandler.WebViewParam param = new OfficeEditorHandler.WebViewParam();
        OfficeEditorHandler editor = new OfficeEditorHandler(true, param);
        // The handler reaches the editor through the host, which here always returns the one built
        // above.
        OfficeEditorHost host = () -> editor;
        GetCustomTopbarButtonHandler topbar = new GetCustomTopbarButtonHandler(host);
        bridge.register(topbar.getApiName(), topbar);
        bridge.invoke("getCustomTopbarButton", "{}", "cb2");
        JSONObject data = pageAnswer("cb2").getJSONObject("data");
        // The button reports itself as custom and is labelled with the common send string.
        assertTrue(data.getBoolean("custom"));
        assertEquals(activity.getString(com.tencent.wework.wedoc.R.string.common_send), data.getString("text"));
    }

    @Test
    public void emptyMeetingInfoAndUnknownApiAnswerErrors() throws Exception {
        new EnterMeetingJsApi(bridge, activity);
        bridge.invoke("enterMeeting", "{}", "cb3");
        assertEquals(MeetingManager.ERROR_BAD_INFO, pageAnswer("cb3").getInt("code"));
        bridge.invoke("noSuchApi", "{}", "cb4");
        // An unregistered API name is answered with code -1 rather than ignored.
        assertEquals(-1, pageAnswer("cb4").getInt("code"));
    }

    @Test
    public void paramsThatAreNoJsonObjectAreAnsweredAsAnError() throws Exception {
        new EnterMeetingJsApi(bridge, activity);
        // A JSON array in place of an object gets the same code as empty meeting info.
        bridge.invoke("enterMeeting", "[]", "cb5");
        assertEquals(MeetingManager.ERROR_BAD_INFO, pageAnswer("cb5").getInt("code"));
    }

    @Test
    public void popoverShownBesideAnchor() {
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        // The anchor gets a fixed 200 by 80 size and is laid out by idling before the popover is
        // shown beside it.
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        PopoverConfig config = PopoverController.getDefaultConfig(activity);
        config.setListener(new PopoverConfig.Listener() {
            public void onShow() { events.add("show"); }
            public void onHide() { events.add("hide"); }
        });
        PopoverController controller = new PopoverController(config);
        TextView content = new TextView(activity);
        content.setText("popover");
        controller.show(anchor, content);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals(R.style.PopupWindow_anim_style, window.getAnimationStyle());
        controller.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
        // The listener is called once on show and once on dismiss, in that order.
        assertEquals(List.of("show", "hide"), events);
    }

    @Test
    public void platformViewReceivesMethodCall() throws Exception {
        FlutterEngine engine = new FlutterEngine(activity);
        // A one-element array lets the anonymous view set the flag from inside its override.
        boolean[] disposed = {false};
        BasePlatformView view = new BasePlatformView() {
            @Override
            public void initControllerChannel(BinaryMessenger messenger, int viewId, MethodChannel channel) {
            }

            @Override
            public View createContentView(android.content.Context context, int viewId, Object args) {
                return new TextView(context);
            }

            @Override
            public void dispose() {
                super.dispose();
                disposed[0] = true;
            }
        };
        view.attachToEngine(activity, 7, null, engine);
        engine.getPlatformViewsController().addPlatformView(7, view);
        List<String> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object r) { replies.add("success"); }
            public void error(String c, String m, Object d) { replies.add("error"); }
            public void notImplemented() { replies.add("notImplemented"); }
        };
        // The channel name carries the view id 7 given to attachToEngine. dispose is answered with
        // success and runs the override, while resize is answered as not implemented.
        engine.getDartExecutor().handleMessageFromDart("wk_platform_view_7", new MethodCall("dispose", null), result);
        engine.getDartExecutor().handleMessageFromDart("wk_platform_view_7", new MethodCall("resize", null), result);
        assertTrue(disposed[0]);
        // The content view built by createContentView is still returned after dispose.
        assertTrue(view.getView() instanceof TextView);
        assertEquals(List.of("success", "notImplemented"), replies);
    }

    @Test
    public void webEnvironmentStartsWithTheBuildsDebugFlags() {
        WebEnvironmentInitializer.INSTANCE.initX5();
        WebEnvironmentInitializer.INSTANCE.initXWebEnvironment();
        // Remote debugging is on exactly when isProduction reports false.
        assertEquals(!com.tencent.tdocsdk.OfflineSDK.isProduction(),
                com.tencent.xweb.WebDebugCfg.getInst().getEnableRemoteDebug());
    }
}
