package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoSyncContentReq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The synced avatar of a mail address: a PNG file in the address's avatar directory, named by its
 * size type (the ultra-high one that is synced).
 */
public final class PhotoStore {
    private static final String TAG = "PhotoStore";

    private PhotoStore() {
    }

    private static File photoFile(String email) {
        return new File(AvatarPathHelper.getAvatarRootDir() + email + File.separator
                + PhotoSyncContentReq.EMailPhotoSizeType.EMAILPHOTOSIZETYPE_ULTRAHIGH.getValue());
    }

    public static void savePhoto(Bitmap bitmap, String email) {
        File file = photoFile(email);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            QMLog.log(Log.ERROR, TAG, "savePhoto " + email + " " + e);
        }
    }

    public static void deletePhoto(String email) {
        photoFile(email).delete();
    }

    /** The bitmap of the bytes; null when there are none or they do not decode. */
    public static Bitmap decodeBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
