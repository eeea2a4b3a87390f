/*
 * Exercises the contacts and screenshot plug-ins through JsPage. Two fake ContentProviders are
 * registered under the real authorities, so the plug-ins' resolver queries land on fixed data. The
 * contacts test answers the ACTION_PICK request the plug-in starts, then reads the JSON the bridge
 * evaluated. The screenshot test fires a change notification on the external images URI and checks
 * whether the listener answered. Media.path is static, so a change made by one test stays for any
 * later use of Media in the same JVM.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plug-ins that read the device's contacts and media; both stores are small fakes here.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataPluginsTest {

    /** The device's contacts: contact 1 "王五" with two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Routes on the URI. Phone URIs return numbers only when the first selection argument is
         * "1". Any other URI is treated as a contact lookup and gets a row only when its last path
         * segment is "1", so a picked contact 9 finds nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Rows are added in this order, so the second number is at index 1 of the
                // plug-in's array.
                if ("1".equals(args[0])) {
                    phones.addRow(new Object[]{"13800000001"});
                    phones.addRow(new Object[]{"021-12345678"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The row's has-phone-number column is "1", which leads the plug-in on to the phone
            // query above.
            if ("1".equals(uri.getLastPathSegment())) contact.addRow(new Object[]{"1", "王五", "1"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The device's media store, holding one image just saved under Screenshots. */
    public static class Media extends Contacts {
        /**
         * The first test relies on this Screenshots path; the second test swaps in a camera path.
         */
        static String path = "/storage/emulated/0/Pictures/Screenshots/Screenshot_1.png";

        @Override
        public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
            // The cursor is built from the caller's projection, and addRow needs as many values as
            // there are columns, so this row fits a four-column projection.
            MatrixCursor cursor = new MatrixCursor(p);
            // The current time makes the image look newly added.
            cursor.addRow(new Object[]{path, System.currentTimeMillis(), 100, 200});
            return cursor;
        }
    }

    /**
     * Takes the next activity started for a result, checks that it is a picker, and delivers code
     * with the picked Uri as data, or a null intent on cancel. It then idles so the plug-in can
     * answer.
     */
    private static void answerPicker(JsPage page, int code, Uri picked) {
        ShadowActivity.IntentForResult request = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(page.activity).receiveResult(request.intent, code, picked == null ? null : new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPhoneBookAnswersThePickedContact() throws Exception {
        // Registered under ContactsContract.AUTHORITY, so the Contacts and Phone content URIs
        // resolve to the fake.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        JsPage page = new JsPage();

        // Three picks are made in turn: contact 1 succeeds, a cancel fails, and an unknown contact
        // fails.
        page.call("openPhoneBook", "{}");
        answerPicker(page, Activity.RESULT_OK, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"));
        JSONObject contact = page.answer();
        assertEquals("王五", contact.getString("contactsName"));
        assertEquals("021-12345678", contact.getJSONArray("phoneNumber").getString(1));

        page.call("openPhoneBook", "{}");
        answerPicker(page, Activity.RESULT_CANCELED, null);
        assertEquals("用户未选择", page.answer().getString("message"));

        page.call("openPhoneBook", "{}");
        answerPicker(page, Activity.RESULT_OK, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9"));
        assertEquals("获取联系人失败", page.answer().getString("message"));
    }

    @Test
    public void screenshotIsReportedOnceUntilReopened() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        JsPage page = new JsPage();
        page.call("openScreenshotNotification", "{}");
        // Opening only registers the listener; nothing is answered until the media store changes.
        assertFalse(page.answered());

        // Simulates a new image arriving in the media store; the idle lets the observer run.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户有截屏操作", page.answer().getString("message"));

        // ask expects the close call to answer synchronously.
        assertEquals("success", page.ask("closeScreenshotNotification", "{}").getString("_result_"));
        page.call("openScreenshotNotification", "{}");
        // A path outside Screenshots, so the next change must not be reported.
        Media.path = "/storage/emulated/0/DCIM/Camera/IMG_2.jpg";
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a camera photo is no screenshot", !page.answered());
    }
}
