/*
 * Reacts to wallpaper pager movement. On each selected page it saves the position, wrapped into
 * the image count, as wallpaper_pos in launcher_prefs. It then updates the adapter's index and the
 * activity's holders, and posts CoreServiceTask(9) after 300 ms when that page has a bitmap. When
 * scrolling settles, it debounces a mode-4 BackgroundTask for the current item through the
 * activity's shared pendingRunnable slot.
 */
package app.launcher;

import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvevia.launcher.MainActivity;

/** 壁纸页切换监听（更新索引、持久化位置） */
public final class WallpaperPageListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    public final WallpaperAdapter adapter;

    public WallpaperPageListener(MainActivity activity, WallpaperAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            final int position =
                    activity.wallpaperPager != null ? activity.wallpaperPager.getCurrentItem() : -1;
            if (position < 0) return;
            // Cancelling the earlier task means several quick stops run only one task, for the
            // last position, 400 ms after it.
            if (activity.pendingRunnable != null) {
                activity.handler.removeCallbacks(activity.pendingRunnable);
            }
            activity.pendingRunnable =
                    new BackgroundTask(this, this.adapter, position, 4);
            activity.handler.postDelayed(activity.pendingRunnable, 400);
        }
    }

    @Override
    public final void onPageSelected(final int position) {
        final WallpaperAdapter w = this.adapter;
        // Example: with 3 images, position 7 stores index 1; an empty list stores 0, so there is
        // no division by zero.
        final int imageIndex = w.items.isEmpty() ? 0 : position % w.items.size();
        this.activity
                .getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("wallpaper_pos", imageIndex)
                .apply();
        w.setCurrentIndex(position);
        this.activity.updateActiveHolders(w, position);
        if (w.getBitmap(position) != null) {
            this.activity.handler.postDelayed(new CoreServiceTask(9), 300);
        }
    }
}
