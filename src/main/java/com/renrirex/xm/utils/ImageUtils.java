/*
 * Turns bitmaps into Base64 text, decodes image files, and adds a bitmap to the shared picture
 * store. Both Base64 encoding and saving compress at quality 100. Saving inserts a media-store row
 * first, then writes the bitmap through the row's stream, and removes the row again when that
 * write throws.
 */
package com.renrirex.xm.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.renrirex.xm.log.XLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * JPEG bytes of the bitmap in Base64, without line breaks; "" for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the bitmap is not kept in the encoded
        // bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP is used because Base64.DEFAULT would add a newline every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap getBitmap(File file) {
        // decodeFile answers null for a missing or undecodable file, so callers get null in both
        // cases.
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * True when the file decodes as an image.
     */
    public static boolean isImage(File file) {
        if (file == null || !file.isFile()) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read and no pixels are allocated; decodeFile
        // then returns null but fills outWidth and outHeight, which stay non-positive when the
        // file is not an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Adds the bitmap to the shared pictures under Pictures/dirName. Null when that fails.
     */
    public static Uri save2Album(Bitmap bitmap, String dirName, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) return null;
        // Any format other than PNG and JPEG, such as the WEBP variants, gets the webp extension.
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "." + extension);
        // The jpg extension maps to image/jpeg, the registered MIME type; png and webp map
        // directly, e.g. image/png.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (extension.equals("jpg") ? "jpeg" : extension));
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dirName);
        ContentResolver resolver = Utils.getApp().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null row means nothing was created, so there is nothing to delete.
        if (uri == null) return null;
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            XLog.e("ImageUtils", "save2Album", e);
            // Deleting the row keeps a failed write from leaving an empty entry in the gallery.
            resolver.delete(uri, null, null);
            uri = null;
        }
        // Recycling runs after both success and failure, so with recycle set the caller must not
        // touch the bitmap afterwards.
        if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        return uri;
    }
}
