/*
 * Tests the getPicture plug-in: camera capture with compression, cancel and permission denial,
 * type 3 showing a selection sheet, and album picking through PictureSelector. A @Before clears
 * FileProvider's static root cache so each test's new data directory is resolved afresh. takePhoto
 * grants the camera, calls the plug-in and returns the capture request. The test then writes a
 * JPEG at the file named by the request's output Uri and delivers the result with answer.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.renrirex.feature.common.dialog.SelectImageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetPictureTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static map, but each test has a new data directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is opened with setAccessible, and it is read with a null
        // target because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Asks for a photo; returns the camera request, whose output Uri names a file in the cache. */
    private static ShadowActivity.IntentForResult takePhoto(JsPage page) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Type 1 takes a photo, with a compression of 64 KB.
        page.call("getPicture", "{\"type\":1,\"compression\":64}");
        // No answer comes until the camera result is delivered.
        assertFalse(page.answered());
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        return camera;
    }

    private static void answer(JsPage page, ShadowActivity.IntentForResult request, int code) {
        // The result carries no data intent; the plug-in reads the photo from the file behind its
        // output Uri.
        shadowOf(page.activity).receiveResult(request.intent, code, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraPhotoComesBackAsBase64Jpeg() throws Exception {
        JsPage page = new JsPage();
        ShadowActivity.IntentForResult camera = takePhoto(page);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's last segment names the file inside the cache directory.
        File file = new File(page.activity.getCacheDir(), output.getLastPathSegment());
        // Seeded random noise compresses poorly, so the 640x480 JPEG ends up above 64 * 1024 =
        // 65536 bytes, as checked next.
        int[] noise = new Random(1).ints(640 * 480).toArray();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(noise, 640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(file.length() > 64 * 1024);
        answer(page, camera, Activity.RESULT_OK);

        JSONObject ok = page.answer();
        assertEquals("onOk", ok.getString("_callback_"));
        JSONArray images = ok.getJSONArray("images");
        assertEquals(1, images.length());
        String image = images.getString(0);
        assertTrue(image.startsWith("data:image/jpeg;base64,"));
        // The data-URL prefix is stripped before the Base64 payload is decoded.
        byte[] jpeg = Base64.decode(image.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        // over the 64 KB asked for, so it comes back at a halved size
        assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth() <= 320);
    }

    @Test
    public void cameraCancelAndDenialFail() throws Exception {
        JsPage page = new JsPage();
        // A cancelled capture fails with the cancel message.
        answer(page, takePhoto(page), Activity.RESULT_CANCELED);
        assertEquals("用户取消选择", page.answer().getString("message"));

        // With the camera denied, the call asks for the permission, and the denial is then
        // delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        page.call("getPicture", "{\"type\":1}");
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject fail = page.answer();
        assertEquals("onFail", fail.getString("_callback_"));
        // The failure goes to the onFail callback.
        assertEquals("缺少相机权限", fail.getString("message"));
    }

    @Test
    public void typeThreeShowsTheSheet() {
        JsPage page = new JsPage();
        // Type 3 opens the selection sheet under its tag and answers nothing yet.
        page.call("getPicture", "{\"type\":3}");
        SelectImageDialog sheet = (SelectImageDialog) page.activity.getSupportFragmentManager().findFragmentByTag("SelectImageDialog");
        assertTrue(sheet.requireDialog().isShowing());
        assertFalse(page.answered());
    }

    @Test
    public void albumOpensPictureSelectorAndItsBackArrowFails() throws Exception {
        JsPage page = new JsPage();
        // PictureSelector drops a call within 600 ms of elapsedRealtime 0 as a double click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With only maxImagesCount given, the album is opened through PictureSelector's activity.
        page.call("getPicture", "{\"maxImagesCount\":3}");
        Intent album = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), album.getComponent().getClassName());
        assertFalse(page.answered());

        // The selector is built from the intent the plug-in started, so the page's request travels
        // with it.
        PictureSelectorSupporterActivity selector = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, album).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the selector's back arrow makes the plug-in answer with the cancel message.
        selector.findViewById(com.luck.picture.lib.R.id.ps_iv_left_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消选择", page.answer().getString("message"));
    }
}
