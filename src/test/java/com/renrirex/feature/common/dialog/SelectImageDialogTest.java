/*
 * Tests SelectImageDialog, the chooser a WebView file request opens, hosted by a live
 * AppCompatActivity. Params stands in for the WebView's FileChooserParams. The show, click and
 * answer helpers each run the main looper, so fragment transactions, started activities and
 * results are done before the asserts. An image type without capture first shows a sheet: camera,
 * album or cancel. An image type with capture goes straight to the camera, and a non-image type
 * goes straight to the document picker. Cancelling or denying gives null. Otherwise the callback
 * gets the camera's output uri or the picked documents.
 */
package com.renrirex.feature.common.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.renrirex.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectImageDialogTest {

    /** What a WebView hands to onShowFileChooser. */
    public static class Params extends WebChromeClient.FileChooserParams {
        /**
         * The values the getters below return.
         */
        final int mode;
        final boolean capture;
        final String[] types;

        public Params(int mode, boolean capture, String... types) {
            this.mode = mode;
            this.capture = capture;
            this.types = types;
        }

        @Override public int getMode() { return mode; }
        @Override public String[] getAcceptTypes() { return types; }
        @Override public boolean isCaptureEnabled() { return capture; }
        /**
         * Title, filename hint and createIntent return null. The dialog is expected to build its
         * own intents, as the picker test checks.
         */
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    /**
     * Built up to the resumed state, so fragments can be shown. JUnit makes a new instance for
     * each test, so each test gets a new activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);
    /**
     * Starts as a non-null array so that assertNull(result) proves the dialog handed back null,
     * rather than never calling back.
     */
    private Uri[] result = {Uri.EMPTY};
    private SelectImageDialog dialog;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static map, but each test has a new data directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible before the static read get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void show(Params params) {
        // The callback replaces result with whatever the dialog hands back.
        dialog = new SelectImageDialog(params, uris -> result = uris);
        dialog.show(activity.getSupportFragmentManager(), "SelectImageDialog");
        // Running the looper commits the show, so requireDialog works, and any intent the dialog
        // starts at once is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // requireDialog throws if the dialog is not showing.
        dialog.requireDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int code, Intent data) {
        // Takes the next intent started for a result and answers it. The result goes to the
        // activity and on to the dialog.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, code, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grant(String permission) {
        // Granting at the application level lets the dialog's permission check pass without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void sheetOffersCameraAlbumAndCancel() {
        // An image type without capture only shows the sheet; nothing is started until a choice is
        // made.
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN, false, "image/*"));
        assertTrue(dialog.requireDialog().isShowing());
        assertEquals("拍照", ((TextView) dialog.requireDialog().findViewById(R.id.select_image_tv_take_photo)).getText().toString());
        assertEquals("从相册选择", ((TextView) dialog.requireDialog().findViewById(R.id.select_image_tv_open_album)).getText().toString());
        assertEquals("取消", ((TextView) dialog.requireDialog().findViewById(R.id.select_image_tv_cancel)).getText().toString());
        assertNull(shadow.getNextStartedActivityForResult());

        click(R.id.select_image_tv_cancel);
        // Cancel gives null and removes the dialog.
        assertNull(result);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cameraPhotoComesBackAsOneUri() {
        // The permission is granted beforehand, so tapping the camera option starts the camera
        // without asking.
        grant(Manifest.permission.CAMERA);
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN, false, "image/*"));
        click(R.id.select_image_tv_take_photo);
        // Peek leaves the intent in place, so answer can still take it.
        Intent camera = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result has no data. The dialog returns the output uri it put into the intent
        // itself.
        answer(Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, result);
        // The output uri comes from the app's FileProvider.
        assertEquals("com.renrirex.baowuandroid.fileprovider", output.getAuthority());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void captureForImagesGoesStraightToTheCameraAndCancelGivesNull() {
        grant(Manifest.permission.CAMERA);
        // With capture set and an image type, the sheet is skipped and the camera starts at once.
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN, true, "image/*"));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.peekNextStartedActivityForResult().intent.getAction());
        answer(Activity.RESULT_CANCELED, null);
        assertNull(result);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void deniedCameraShowsTheReasonAndCancelGivesNull() {
        // The camera permission is not granted, so the tap asks for it.
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN, false, "image/*"));
        click(R.id.select_image_tv_take_photo);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The denial is delivered through the activity with the request code that was recorded.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // The dialog stays added while the reason is shown.
        assertTrue(dialog.isAdded());
        // The reason dialog's negative button gives null and removes the dialog.
        reason.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void nonImageTypeOpensTheDocumentPicker() {
        // A non-image type skips the sheet and opens the document picker at once, passing the type
        // on as its MIME types.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN, false, "application/pdf"));
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertArrayEquals(new String[]{"application/pdf"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri pdf = Uri.parse("content://docs/a.pdf");
        // A single pick comes back as the intent's data.
        answer(Activity.RESULT_OK, new Intent().setData(pdf));
        assertArrayEquals(new Uri[]{pdf}, result);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void openMultipleGivesEveryPickedDocument() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // In multiple mode the picker allows several picks, and the ".pdf" extension is turned
        // into the MIME type application/pdf.
        show(new Params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, false, ".pdf"));
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertArrayEquals(new String[]{"application/pdf"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri a = Uri.parse("content://docs/a.pdf"), b = Uri.parse("content://docs/b.png");
        // Several picks come back as ClipData. The result keeps their order and includes the png,
        // so returned uris are not filtered by type.
        ClipData clip = ClipData.newRawUri(null, a);
        clip.addItem(new ClipData.Item(b));
        Intent data = new Intent();
        data.setClipData(clip);
        answer(Activity.RESULT_OK, data);
        assertArrayEquals(new Uri[]{a, b}, result);
    }
}
