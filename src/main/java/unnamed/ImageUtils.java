package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Writes the bitmap as PNG to the path; false when there is no path or the write fails. */
    public static boolean save(Bitmap bitmap, String path) {
        if (path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
