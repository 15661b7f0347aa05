/*
 * Caches bitmaps by string key and evicts the least recently used ones once their summed size,
 * counted in kilobytes, exceeds the budget.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    protected BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    public final int sizeOf(String str, Bitmap bitmap) {
        // Integer division, so a 3000-byte bitmap counts as 2 KB and one under 1024 bytes counts
        // as 0.
        return bitmap.getByteCount() / 1024;
    }
}
