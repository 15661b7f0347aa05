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
            case 1:
                // CoreServiceClient: write one command line on the network thread.
                com.fenvevia.launcher.ipc.CoreServiceClient.runWriteCommand((com.fenvevia.launcher.ipc.CoreServiceClient) this.target,
                        (String) this.arg1, (String) this.arg2, (com.fenvevia.launcher.ipc.ICoreServiceCallback) this.arg3);
                return;
            case 3:
                // Quick settings: read the SOC target off the main thread (QuickSettingsTask3 24).
                new QuickSettingsTask3((QuickSettingsManager) this.target, 24).run();
                return;
            case 4: {
                // Quick settings, main thread: apply the tile states and summaries read in the background.
                QuickSettingsManager qsm = (QuickSettingsManager) this.target;
                java.util.List<OverlayItem> tiles = (java.util.List<OverlayItem>) this.arg1;
                boolean[] states = (boolean[]) this.arg2;
                String[] summaries = (String[]) this.arg3;
                for (int i = 0; i < tiles.size(); i++) qsm.updateTile(tiles.get(i), states[i], summaries[i]);
                return;
            }
            case 5: {
                // PiP music card, main thread: the track title (arg1) and album art (arg3).
                PipManager pm = ((BitmapCallback) this.target).owner;
                if (pm.statusText != null && this.arg1 != null) {
                    pm.statusText.setText((String) this.arg1);
                }
                if (pm.albumArtView != null) {
                    pm.albumArtView.setImageBitmap((Bitmap) this.arg3);
                }
                return;
            }
            case 7: {
                // Widget bar music card, main thread: title and artist (arg1, arg2) and album art
                // (arg3). Without art and without stored art the default cover is the empty state.
                WidgetBarManager m = (WidgetBarManager) this.target;
                MusicViewHolder h = m.getMusicHolder();
                if (h == null) return;
                String title = (String) this.arg1;
                String artist = (String) this.arg2;
                if (title != null && h.titleText != null) {
                    h.titleText.setText(artist == null || artist.isEmpty() ? title : title + " - " + artist);
                }
                if (h.albumArt != null) {
                    if (this.arg3 != null) {
                        h.albumArt.setImageBitmap((Bitmap) this.arg3);
                        h.albumArt.setTag("album_art");
                    } else if (m.albumArt == null) {
                        h.albumArt.setImageDrawable(WidgetCardAdapter.getDefaultCover(h.albumArt.getContext()));
                        h.albumArt.setTag("default_set");
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
