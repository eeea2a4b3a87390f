/*
 * Drives DebugFeatureActivity's list of debug actions by tapping items in its RecyclerView. It
 * checks the toasts, dialogs, started activities and files each action leaves behind. JUnit builds
 * a new test instance for each test, so each test gets a fresh activity and list from the field
 * initialisers. tap, name and input hide the Robolectric steps: scrolling and laying out the list
 * so the row's view holder exists, clicking, and idling the main looper so posted work runs.
 * Positions in the list are fixed, so the tests tap actions by index.
 */
package com.renrirex.wework.app.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.app_fun.R;
import com.renrirex.feature.common.fragment.CommonFragmentActivity;
import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.feature.common.scan.LivePreviewActivity;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.wework.app.utils.dialog.InputDialog;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.log.DebugUtils;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class DebugFeatureActivityTest {

    /**
     * Built with setup, so the activity is created, started and resumed before any field reads its
     * views.
     */
    private final DebugFeatureActivity activity = Robolectric.buildActivity(DebugFeatureActivity.class).setup().get();
    private final RecyclerView list = activity.findViewById(R.id.ac_debug_rv_feature);

    /** Scrolls the item into view and taps it. */
    private void tap(int position) {
        // The layout pass after scrolling binds the scrolled-to row; without it,
        // findViewHolderForAdapterPosition could find no holder.
        list.scrollToPosition(position);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int position) {
        list.scrollToPosition(position);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_feature)).getText().toString();
    }

    /** Types into the open InputDialog and confirms; true when the dialog closed. */
    private boolean input(String text) {
        // Finds the dialog by its fragment tag; its input view exists only while the dialog is
        // shown.
        InputDialog dialog = (InputDialog) activity.getSupportFragmentManager().findFragmentByTag("InputDialog");
        ((EditText) dialog.requireDialog().findViewById(R.id.dialog_input_edit)).setText(text);
        dialog.requireDialog().findViewById(R.id.dialog_input_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog stays added when the input is rejected, so false means the action refused the
        // text.
        return !dialog.isAdded();
    }

    @Test
    public void listsTheEightActionsAndTheLocalOnesAnswer() {
        assertEquals("调试功能", ((TextView) activity.findViewById(com.renrirex.sdk.R.id.tv_title_text)).getText().toString());
        List<String> names = new ArrayList<>();
        // The index of each label in this list is the position the taps below use.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(name(i));
        assertEquals(List.of("H5调试", "应用调试", "调试信息", "WebView调试", "调试模式", "跳转安卓集成示例", "扫码", "日志导出"), names);

        tap(3);
        assertEquals("WebView开启调试，杀死应用后即会关闭", ShadowToast.getTextOfLatestToast());
        // Starting from debug off makes the first tap at position 4 turn debug on and the second
        // turn it off, each with its own toast.
        DebugUtils.setDebug(false);
        tap(4);
        assertTrue(DebugUtils.isDebug());
        assertEquals("开启调试模式", ShadowToast.getTextOfLatestToast());
        tap(4);
        assertEquals("关闭调试模式", ShadowToast.getTextOfLatestToast());
        // Log export creates the xm_logs_out directory under the FileUtils base path.
        tap(7);
        assertEquals("日志导出", ShadowToast.getTextOfLatestToast());
        assertTrue(FileUtils.getFileByPath("xm_logs_out").isDirectory());
    }

    @Test
    public void h5AddressAndAppCodeAreAskedForAndOpened() throws Exception {
        tap(0);
        // An address with a non-web scheme is rejected with a toast and the dialog stays open; an
        // https address opens HtmlBoxActivity with an AccessApp carrying that url.
        assertFalse(input("ftp://x"));
        assertEquals("请输入正确地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(input("https://apps.example/h5/"));
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlBoxActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://apps.example/h5/", ((AccessApp) h5.getSerializableExtra(AccessAppHelper.APP_INFO)).getAppUrl());

        AppstoreServer server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        try {
            // Points the app-debug lookup at the stub server, which answers the app code
            // asynchronously.
            HttpManager.init(server.address());
            tap(1);
            // An empty app code is refused with a toast before any request is made.
            assertFalse(input(""));
            assertEquals("请输入应用代码", ShadowToast.getTextOfLatestToast());
            assertTrue(input("com.example.expense"));
            // The app info arrives after a network round trip, so the main looper runs until an
            // activity has been started.
            MainLooper.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            AccessApp app = (AccessApp) shadowOf(activity).getNextStartedActivity().getSerializableExtra(AccessAppHelper.APP_INFO);
            assertEquals("费用报销", app.getAppName());
            assertTrue(app.isEnableLocalCache());
        } finally {
            server.stop();
        }
    }

    @Test
    public void debugInfoPageDumpsPreferencesAndDeviceAsSelectableText() {
        // Stores a value in the sp_app_key preferences so the dump has a known line to find.
        SharePrefUtils.getInstance("sp_app_key").put("sp_app_key", "[\"com.example.expense\"]");
        tap(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommonPage page = intent.getParcelableExtra(CommonFragmentActivity.PAGE_DATA);
        assertEquals(DebugInfoFragment.class.getName(), page.getPageClassName());
        assertEquals("调试信息", page.getTitle());

        // Launching the returned intent shows DebugInfoFragment in the common container, whose
        // text is then read.
        CommonFragmentActivity info = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        Fragment fragment = info.getSupportFragmentManager().findFragmentById(com.renrirex.sdk.R.id.fl_main_content);
        TextView text = fragment.requireView().findViewById(R.id.fm_tv_debug_info);
        String dump = text.getText().toString();
        // Each preferences file appears as a header line followed by key and value lines, and
        // device facts follow as name--value lines.
        assertTrue(dump.contains("——sp_app_key——\nsp_app_key：[\"com.example.expense\"]"));
        assertTrue(dump.contains("——third_app_auth——"));
        assertTrue(dump.contains("\nAppVersionName--"));
        assertTrue(dump.contains("\nIsTablet--false"));
        // The text is selectable, so the dump can be copied.
        assertTrue(text.isTextSelectable());
    }

    @Test
    public void demoAppScanAndTheirMisses() {
        tap(5);
        // With the demo package absent, the action only shows a toast.
        assertEquals("未安装", ShadowToast.getTextOfLatestToast());
        PackageInfo demo = new PackageInfo();
        demo.packageName = "com.renrirex.xmandroiddemo";
        // Installs the demo package with an activity that takes VIEW links in its package-name
        // scheme, so the action can start it.
        shadowOf(activity.getPackageManager()).installPackage(demo);
        ComponentName entry = new ComponentName(demo.packageName, demo.packageName + ".AuthActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(demo.packageName);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(entry);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(entry, filter);
        tap(5);
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        // The started link goes to the auth path and carries a userId query parameter.
        assertTrue(deepLink.getDataString().startsWith("com.renrirex.xmandroiddemo://auth.example:8080/auth?userId="));

        tap(6);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LivePreviewActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A scan that returns a code shows the code text as a toast.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", "https://example.com/q"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/q", ShadowToast.getTextOfLatestToast());
        // A cancelled scan shows no toast, so the toast count before and after must match.
        int toasts = ShadowToast.shownToastCount();
        tap(6);
        scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
