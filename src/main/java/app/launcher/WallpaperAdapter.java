/*
 * RecyclerView adapter that shows a list of wallpaper paths as an endlessly repeating pager: image
 * items get a plain ImageView, and .mp4 or .webm items get a poster ImageView under a TextureView.
 * Adapter positions are folded into the list with position % size. Images and video posters load
 * on a two-thread executor through WallpaperLoadTask and MediaUpdateTask, and bitmaps are kept in
 * a BitmapCache and a per-item array. Static fields publish the current bitmap to other code, and
 * a weak static instance lets isCurrentItem query the live adapter. setCurrentIndex is told the
 * visible position, trims the array around it and publishes its bitmap.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    /**
     * Last-resort poster for video items when the cache, the live frame and sharedBitmap are all
     * missing or recycled.
     */
    public static volatile Bitmap fallbackBitmap;
    /**
     * Held weakly, so this static field does not keep an adapter alive. Each new adapter replaces
     * the previous one here.
     */
    public static volatile WeakReference instance;
    /**
     * Run on the calling thread whenever setSharedBitmap stores a new non-null bitmap.
     */
    public static volatile Runnable pendingCallback;
    /**
     * Bitmap of the item last published as current; video posters also use it as a fallback.
     */
    public static volatile Bitmap sharedBitmap;
    /**
     * A quarter of the maximum heap in KB, clamped to 8192 to 65536: a 128 MB heap gives 32768,
     * and a 16 MB heap gives 4096, raised to 8192.
     */
    public static final int cacheSizeKb = Math.min(Math.max((int) (Runtime.getRuntime().maxMemory() / 1024 / 4), 8192), 65536);
    public final BitmapCache bitmapCache;
    /**
     * Indexed by list position, not adapter position. It has at least one slot, so an empty list
     * still gets a usable array.
     */
    public volatile Bitmap[] bitmaps;
    public final Context context;
    /**
     * Adapter position last given to setCurrentIndex, or -1 before that; readers treat -1 as no
     * current item.
     */
    public int currentPosition;
    public boolean detached;
    /**
     * Two worker threads for decoding. After shutdownNow on detach, any further execute from a
     * bind throws RejectedExecutionException.
     */
    public final ExecutorService executor;
    public final List items;
    public final Handler mainHandler;

    public WallpaperAdapter(MainActivity mainActivity, List list) {
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
        this.executor = newFixedThreadPool;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.detached = false;
        this.bitmapCache = new BitmapCache(cacheSizeKb);
        this.currentPosition = -1;
        // Only the application context is kept, so the adapter holds no reference to the activity.
        this.context = mainActivity.getApplicationContext();
        this.items = list;
        this.bitmaps = new Bitmap[Math.max(list.size(), 1)];
        instance = new WeakReference(this);
    }

    public static boolean isCurrentItem(String path) {
        // Compares path with the current item folded into the list: with 5 items and
        // currentPosition 12, the check is against item 2. The result is false when no adapter is
        // alive, the path is null, the list is empty or no index is set yet.
        WallpaperAdapter adapter = instance != null ? (WallpaperAdapter) instance.get() : null;
        if (adapter != null && path != null) {
            List list = adapter.items;
            if (list != null && !list.isEmpty() && adapter.currentPosition >= 0) {
                List list2 = adapter.items;
                return path.equals(list2.get(adapter.currentPosition % list2.size()));
            }
        }
        return false;
    }

    public static void updateVideoPlayback(RecyclerView.ViewHolder holder, boolean play) {
        // Only video holders are handled. With play true and a path, a holder with no player gets
        // one, now or when its surface is ready, and a paused player resumes. Otherwise a playing
        // player is pauseded.
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder holder2 = (WallpaperViewHolder) holder;
            if (play && holder2.videoPath != null) {
                // Removes a "file:" prefix: "file:/sdcard/a.mp4" becomes "/sdcard/a.mp4".
                String path = holder2.videoPath.startsWith("file:") ? holder2.videoPath.substring(5) : holder2.videoPath;
                if (holder2.player == null) {
                    TextureView textureView = holder2.textureView;
                    holder2.releasePlayer();
                    try {
                        // While the surface is not ready, playback is handed to a
                        // VideoSurfaceListener along with the stripped path.
                        if (!textureView.isAvailable()) {
                            textureView.setSurfaceTextureListener(new VideoSurfaceListener(holder2, path));
                            return;
                        }
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        if (surfaceTexture != null) {
                            // Caps the buffer at 960x540: a 1920x1080 view gets 960x540, and a
                            // view with zero width or height keeps the default size.
                            int w = Math.min(textureView.getWidth(), 960);
                            int h = Math.min(textureView.getHeight(), 540);
                            if (w > 0 && h > 0) {
                                surfaceTexture.setDefaultBufferSize(w, h);
                            }
                        }
                        holder2.playVideo(path);
                        return;
                    } catch (Exception e) {
                        Logger.error("WallpaperAdapter", "Video playback failed: " + path, e);
                        holder2.releasePlayer();
                        return;
                    }
                }
                try {
                    if (!holder2.player.isPlaying()) {
                        holder2.player.start();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            if (holder2.player != null) {
                try {
                    if (holder2.player.isPlaying()) {
                        holder2.player.pause();
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    public static void setSharedBitmap(Bitmap bitmap) {
        Bitmap old = sharedBitmap;
        // Setting the same object again does nothing. null clears the shared bitmap without
        // running the callback.
        if (bitmap == old) {
            return;
        }
        sharedBitmap = bitmap;
        if (bitmap != null && pendingCallback != null) {
            pendingCallback.run();
        }
    }

    // Repeats the list many times so the pager can scroll seemingly without end.
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List list = this.items;
        if (list.isEmpty()) {
            return 0;
        }
        int size = list.size();
        // size * 100 would overflow int above 21474836 items, so larger lists appear only once; 3
        // items give 300 positions.
        return size > 21474836 ? size : size * 100;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        List list = this.items;
        if (list.isEmpty()) {
            return 0;
        }
        // Names ending in .mp4 or .webm, in any letter case such as "CLIP.MP4", are type 1
        // (video); every other item, and an empty list, gives type 0.
        String path = ((String) list.get(position % list.size())).toLowerCase();
        return (path.endsWith(".mp4") || path.endsWith(".webm")) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bitmap bitmap;
        // The empty-list case gives index 0, but get(0) still throws on an empty list, so binding
        // needs at least one item.
        int actualPos = this.items.isEmpty() ? 0 : position % this.items.size();
        String path = (String) this.items.get(actualPos);
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            ImageView posterView = (ImageView) wallpaperHolder.itemView.findViewWithTag("video_poster");
            try {
                // Captures the current video frame before releasePlayer below, only while the
                // TextureView is available and not transparent. Any failure leaves it null.
                bitmap = (wallpaperHolder.textureView == null || !wallpaperHolder.textureView.isAvailable() || wallpaperHolder.textureView.getAlpha() <= 0.0f) ? null : wallpaperHolder.textureView.getBitmap();
            } catch (Exception e) {
                bitmap = null;
            }
            if (posterView != null) {
                Bitmap cached = (Bitmap) this.bitmapCache.get(path);
                // First pass: the cached bitmap wins over the live frame, then sharedBitmap is
                // tried; the poster is shown even when nothing was found.
                Bitmap bestBmp = (cached == null || cached.isRecycled()) ? bitmap : cached;
                if (bestBmp == null || bestBmp.isRecycled()) {
                    Bitmap shared = sharedBitmap;
                    if (shared != null && !shared.isRecycled()) {
                        bestBmp = shared;
                    }
                }
                if (bestBmp != null && !bestBmp.isRecycled()) {
                    posterView.setImageBitmap(bestBmp);
                }
                posterView.setVisibility(0);
            }
            // Stops any player left from the previous binding before the holder takes the new
            // path.
            wallpaperHolder.releasePlayer();
            wallpaperHolder.videoPath = path;
            if (posterView != null) {
                posterView.setVisibility(0);
                Bitmap cached2 = (Bitmap) this.bitmapCache.get(path);
                Bitmap best = cached2;
                // With nothing usable in the cache, the order is the live frame, then
                // sharedBitmap, then fallbackBitmap, then the first non-recycled slot in bitmaps.
                // If all are missing, the poster keeps its current image.
                if (best == null || best.isRecycled()) {
                    best = (bitmap == null || bitmap.isRecycled()) ? sharedBitmap : bitmap;
                    if (best == null || best.isRecycled()) {
                        best = fallbackBitmap;
                        if (best == null || best.isRecycled()) {
                            best = null;
                            if (this.bitmaps != null) {
                                Bitmap[] bmps2 = this.bitmaps;
                                int length2 = bmps2.length;
                                int i2 = 0;
                                while (true) {
                                    if (i2 >= length2) {
                                        break;
                                    }
                                    Bitmap candidate2 = bmps2[i2];
                                    if (candidate2 == null || candidate2.isRecycled()) {
                                        i2++;
                                    } else {
                                        best = candidate2;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (best != null) {
                    posterView.setImageBitmap(best);
                }
                String videoPath = path.startsWith("file:") ? path.substring(5) : path;
                // Poster loading for the video runs off the main thread and gets both the stripped
                // file path and the original path.
                this.executor.execute(new MediaUpdateTask(this, videoPath, path, posterView, 0));
                return;
            }
            return;
        }
        if (holder instanceof PosterViewHolder) {
            PosterViewHolder posterHolder = (PosterViewHolder) holder;
            ImageView imageView = posterHolder.posterView;
            imageView.setTag(path);
            Bitmap cachedBmp = (Bitmap) this.bitmapCache.get(path);
            if (cachedBmp != null) {
                imageView.setImageBitmap(cachedBmp);
                int adapterPos = posterHolder.getBindingAdapterPosition();
                // A cached bitmap becomes shared only for the current item. With 4 items and
                // currentPosition 9, the holder at 5 publishes (5 % 4 = 9 % 4 = 1) but the one at
                // 6 does not. With no current index or no holder position, it always publishes.
                if (adapterPos >= 0 && this.currentPosition >= 0) {
                    int rawCurrent = this.items.isEmpty() ? 0 : this.currentPosition % this.items.size();
                    int rawAdapter = this.items.isEmpty() ? 0 : adapterPos % this.items.size();
                    if (rawAdapter != rawCurrent) {
                        return;
                    }
                }
                setSharedBitmap(cachedBmp);
                return;
            }
            // Black placeholder so a reused view does not show the previous item while the new one
            // loads.
            imageView.setImageResource(android.R.color.black);
            // Decoding targets the screen's pixel width and height.
            WallpaperLoadTask loadTask = new WallpaperLoadTask(this, path, imageView.getContext().getResources().getDisplayMetrics().widthPixels, imageView.getContext().getResources().getDisplayMetrics().heightPixels, imageView);
            this.executor.execute(loadTask);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets a full-size, center-cropped ImageView. Type 1 stacks the
        // tagged poster and a TextureView on an opaque black (-16777216) frame.
        if (viewType != 1) {
            ImageView posterView = new ImageView(parent.getContext());
            posterView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new PosterViewHolder(posterView);
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setBackgroundColor(-16777216);
        ImageView posterView2 = new ImageView(parent.getContext());
        posterView2.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        posterView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterView2.setTag("video_poster");
        container.addView(posterView2);
        TextureView textureView = new TextureView(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        textureView.setLayoutParams(lp);
        // At alpha 0 the poster underneath shows through, and onBindViewHolder captures frames
        // only once alpha is above 0.
        textureView.setAlpha(0.0f);
        container.addView(textureView);
        return new WallpaperViewHolder(container, textureView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.detached = true;
        this.executor.shutdownNow();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            // Releases the player so a recycled video holder keeps no player.
            wallpaperHolder.releasePlayer();
        }
    }

    public final Bitmap getBitmap(int position) {
        List list = this.items;
        if (list.isEmpty()) {
            return null;
        }
        int actualPos = position % list.size();
        String path = (String) list.get(actualPos);
        Bitmap cachedBitmap = (Bitmap) this.bitmapCache.get(path);
        // A cache hit is returned without a recycle check. On a miss, a recycled array slot is
        // cleared and null returned; a slot beyond the array also gives null.
        if (cachedBitmap == null && this.bitmaps != null && actualPos < this.bitmaps.length && (cachedBitmap = this.bitmaps[actualPos]) != null && cachedBitmap.isRecycled()) {
            this.bitmaps[actualPos] = null;
            return null;
        }
        return cachedBitmap;
    }

    // Files that cannot be opened directly are read through a "cat" process instead.
    public final InputStream openStream(String path, boolean isFile) throws IOException {
        if (!isFile) {
            // isFile false means path names an asset read through the AssetManager.
            return this.context.getAssets().open(path);
        }
        try {
            return new FileInputStream(new File(path));
        } catch (Exception e) {
            return Runtime.getRuntime().exec(new String[]{"cat", path}).getInputStream();
        }
    }

    public final void setCurrentIndex(int index) {
        this.currentPosition = index;
        int size = this.items.size();
        if (this.bitmaps != null && !this.items.isEmpty()) {
            // With more than 3 items, only the current, previous and next slots survive, wrapping
            // at the ends: 10 items at index 0 keep slots 9, 0 and 1. Cleared slots are only
            // nulled, not recycled, and 3 or fewer items keep everything.
            if (size > 3) {
                int curRaw = index % size;
                int prevRaw = ((curRaw - 1) + size) % size;
                int nextRaw = (curRaw + 1) % size;
                int i = 0;
                while (true) {
                    Bitmap[] bmps = this.bitmaps;
                    if (i >= bmps.length) {
                        break;
                    }
                    if (i != curRaw && i != prevRaw && i != nextRaw) {
                        bmps[i] = null;
                    }
                    i++;
                }
            }
        }
        Bitmap bmp = getBitmap(index);
        if (bmp != null) {
            setSharedBitmap(bmp);
        } else {
            // If no bitmap is ready, the same MultiTaskRunnable is posted for 200, 600, 1200 and
            // 2000 ms after this call, so it runs up to four times.
            MultiTaskRunnable task = new MultiTaskRunnable(this, index, 1);
            this.mainHandler.postDelayed(task, 200L);
            this.mainHandler.postDelayed(task, 600L);
            this.mainHandler.postDelayed(task, 1200L);
            this.mainHandler.postDelayed(task, 2000L);
        }
    }
}
