package app.launcher;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.ImageView;

/** Jobs with a target and three arguments, chosen by mode. */
public final class MediaUpdateTask implements Runnable {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int mode;

    public MediaUpdateTask(Object target, Object arg1, Object arg2, Object arg3, int mode) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Video poster: the first frame of arg1, cached under the item path arg2, shown in arg3.
                WallpaperAdapter adapter = (WallpaperAdapter) this.target;
                String key = (String) this.arg2;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Bitmap cached = adapter.bitmapCache.get(key);
                    if (cached != null && !cached.isRecycled()) {
                        ((ImageView) this.arg3).setImageBitmap(cached);
                    }
                    return;
                }
                if (adapter.detached) {
                    return;
                }
                Bitmap frame = adapter.bitmapCache.get(key);
                if (frame == null) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource((String) this.arg1);
                        frame = retriever.getFrameAtTime(0);
                    } catch (Exception e) {
                        Logger.error("WallpaperAdapter", "Video poster failed: " + this.arg1, e);
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    if (frame == null || adapter.detached) {
                        return;
                    }
                    adapter.bitmapCache.put(key, frame);
                    int index = adapter.items.indexOf(key);
                    if (index >= 0 && index < adapter.bitmaps.length) {
                        adapter.bitmaps[index] = frame;
                    }
                }
                adapter.mainHandler.post(new DispatchRunnable(adapter, key, 4, frame));
                // Back on the main thread this task sets the poster.
                adapter.mainHandler.post(this);
                return;
            }
            default:
                return;
        }
    }
}
