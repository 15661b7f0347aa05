/*
 * Loads one wallpaper bitmap off the main thread and sizes it to fit. A first pass reads only the
 * image bounds, then a power-of-two sample size is chosen and a second pass decodes from a newly
 * opened stream. If the adapter is still attached, the result is stored in its cache and bitmap
 * array, and two tasks are posted to the main handler to deliver it. Any exception is logged.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

public final class WallpaperLoadTask implements Runnable {
    public final String url;
    public final WallpaperAdapter loader;
    /**
     * maxWidth and maxHeight are the target size used to pick the sample size, not a hard limit on
     * the decoded bitmap.
     */
    public final int maxWidth;
    public final int maxHeight;
    public final ImageView imageView;

    public WallpaperLoadTask(WallpaperAdapter wallpaperAdapter, String str, int i, int i2, ImageView imageView) {
        this.loader = wallpaperAdapter;
        this.url = str;
        this.maxWidth = i;
        this.maxHeight = i2;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        Bitmap bitmapDecodeStream;
        WallpaperAdapter wallpaperAdapter = this.loader;
        String str = this.url;
        int i = this.maxWidth;
        int i2 = this.maxHeight;
        ImageView imageView = this.imageView;
        // Skips all work if the adapter was detached before this task ran.
        if (wallpaperAdapter.detached) {
            return;
        }
        try {
            boolean zStartsWith = str.startsWith("file:");
            // A "file:" prefix is stripped (five characters), and the flag tells openStream what
            // kind of source the rest is.
            String strSubstring = zStartsWith ? str.substring(5) : str;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass reads only the dimensions into options; the stream is consumed, so the
            // full decode below opens another.
            try (InputStream inputStreamOpenStream = wallpaperAdapter.openStream(strSubstring, zStartsWith)) {
                BitmapFactory.decodeStream(inputStreamOpenStream, null, options);
            }
            int i3 = options.outWidth;
            int i4 = options.outHeight;
            int i5 = 1;
            // For a 4000×3000 image with a 1000×750 target, the halves are 2000×1500. Size 2
            // passes (1000≥1000, 750≥750), size 4 fails (375<750), so the loop ends at 4 and the
            // decode is about 1000×750. Images already inside the target keep size 1.
            if (i4 > i2 || i3 > i) {
                int i6 = i4 / 2;
                int i7 = i3 / 2;
                // Largest power-of-two sample size that keeps both sides at least the target size
                while (i6 / i5 >= i2 && i7 / i5 >= i) {
                    i5 *= 2;
                }
            }
            options.inSampleSize = i5;
            options.inJustDecodeBounds = false;
            try (InputStream inputStreamOpenStream2 = wallpaperAdapter.openStream(strSubstring, zStartsWith)) {
                bitmapDecodeStream = BitmapFactory.decodeStream(inputStreamOpenStream2, null, options);
            }
            // The adapter is checked again because it may have detached during decoding; a null
            // bitmap is dropped without notice.
            if (bitmapDecodeStream != null && !wallpaperAdapter.detached) {
                wallpaperAdapter.bitmapCache.put(str, bitmapDecodeStream);
                int iIndexOf = wallpaperAdapter.items.indexOf(str);
                // The array slot is written only when the URL is in items and its index fits the
                // array.
                if (iIndexOf >= 0 && wallpaperAdapter.bitmaps != null && iIndexOf < wallpaperAdapter.bitmaps.length) {
                    wallpaperAdapter.bitmaps[iIndexOf] = bitmapDecodeStream;
                }
                // The UI is updated only through posts to the main handler, never from this worker
                // thread.
                wallpaperAdapter.mainHandler.post(new DispatchRunnable(wallpaperAdapter, str, 4, bitmapDecodeStream));
                wallpaperAdapter.mainHandler.post(new DispatchRunnable(str, imageView, bitmapDecodeStream));
            }
        } catch (Exception e) {
            Logger.error("WallpaperAdapter", "Load wallpaper failed: " + str, e);
        }
    }
}
