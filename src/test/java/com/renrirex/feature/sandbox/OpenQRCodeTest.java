/*
 * Drives the page's openQRCode bridge call through the camera permission check and the scanner
 * activity under Robolectric, then checks the JSON answer the page gets back. The scan helper
 * starts the scanner, feeds it a result and pumps the main looper before it reads the answer, so
 * the result callback has already run. One test grants the camera up front and runs a success, a
 * cancel and an empty-result scan on the same page. The other test leaves the permission ungranted
 * and denies the request.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.renrirex.feature.common.scan.LivePreviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OpenQRCodeTest {

    /** Opens the scanner from the page and answers it with the given result. */
    private static JSONObject scan(JsPage page, int code, Intent data) throws Exception {
        page.call("openQRCode", "{}");
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(LivePreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result must be delivered for the very intent that was started, and the looper must
        // be idled, before the bridge has posted its answer.
        shadowOf(page.activity).receiveResult(started.intent, code, data);
        shadowOf(Looper.getMainLooper()).idle();
        return page.answer();
    }

    @Test
    public void scannerAnswersWithTheCodeOrAFailure() throws Exception {
        // Because the camera is granted first, openQRCode goes straight to the scanner instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JsPage page = new JsPage();
        JSONObject ok = scan(page, Activity.RESULT_OK, new Intent().putExtra(LivePreviewActivity.SCAN_RESULT, "https://example.com/q"));
        assertEquals("onOk", ok.getString("_callback_"));
        assertEquals("https://example.com/q", ok.getString("QRCodeInfo"));

        // A cancelled scan fails with its own message, and so does an OK result whose intent lacks
        // the scan extra, so a success needs the code to be present.
        assertEquals("用户取消操作", scan(page, Activity.RESULT_CANCELED, null).getString("message"));
        assertEquals("内部异常，请联系客服", scan(page, Activity.RESULT_OK, new Intent()).getString("message"));
    }

    @Test
    public void deniedCameraFails() throws Exception {
        JsPage page = new JsPage();
        page.call("openQRCode", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Denying the request that the shadow recorded drives the activity's permission callback,
        // which answers through onFail instead of starting the scanner.
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject fail = page.answer();
        assertEquals("onFail", fail.getString("_callback_"));
        assertEquals("缺少相机权限", fail.getString("message"));
    }
}
