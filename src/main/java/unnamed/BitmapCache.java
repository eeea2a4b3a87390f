package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Bitmaps decoded from files, kept in memory by file path (at most an eighth of the heap, least
 * recently used dropped first).
 */
public final class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    /**
     * The bitmap of the file; with useCache the kept one if there is one, else the decoded one is
     * kept. Null when the file does not decode.
     */
    public Bitmap getBitmap(String path, boolean useCache) {
        if (!useCache) {
            return BitmapFactory.decodeFile(path);
        }
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** The kept bitmap of the file, or null. */
    public Bitmap getBitmapFromCache(String path) {
        return cache.get(path);
    }
}
