package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.util.List;

/** Jobs with an owner, an argument and a value, chosen by mode. */
public final class BackgroundTask implements Runnable {
    public final Object owner;
    public final Object arg;
    public final Object value;
    public final int mode;

    public BackgroundTask(Object owner, Object arg, Object value, int mode) {
        this.owner = owner;
        this.arg = arg;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1: {
                // BarBlur: blur the bars' strip of the wallpaper; arg is an explicit bitmap or null.
                MainActivity a = (MainActivity) this.owner;
                int gen = (Integer) this.value;
                Bitmap src = this.arg != null ? (Bitmap) this.arg : WallpaperAdapter.sharedBitmap;
                if (a.destroyed || gen != a.blurGeneration) {
                    return;
                }
                if (src == null || src.isRecycled()) {
                    // No wallpaper loaded yet: try again in 1 s, at most 5 times.
                    if (a.blurRetryCount++ < 5) {
                        a.handler.removeCallbacks(a.dismissTask);
                        a.handler.postDelayed(a.dismissTask, 1000);
                    }
                    return;
                }
                // This bitmap already backs the bars.
                if (src == a.lastDisplayedBitmap) {
                    return;
                }
                a.blurRetryCount = 0;
                NavBarService svc = NavBarService.instance;
                DisplayMetrics m = a.getResources().getDisplayMetrics();
                int screenW = Math.max(m.widthPixels, m.heightPixels);
                int screenH = Math.min(m.widthPixels, m.heightPixels);
                int navH = svc != null ? svc.navBarHeight : 0;
                if (navH <= 0) navH = (int) (48 * m.density);
                Bitmap blurred = BlurDrawableFactory.blur(src, screenW, screenH, screenH - navH, navH);
                if (svc != null) {
                    a.lastDisplayedBitmap = src;
                }
                a.handler.post(new NavBarBlurUpdater(a, gen, svc, src, blurred, src));
                return;
            }
            case 2: {
                // On the main thread: show the loaded wallpaper list; an empty one keeps the default background.
                MainActivity a = (MainActivity) this.owner;
                List<String> files = (List<String>) this.arg;
                if (a.destroyed || a.wallpaperPager == null) {
                    return;
                }
                Logger.info("MainActivity", "Wallpapers loaded: " + files.size());
                if (files.isEmpty()) {
                    return;
                }
                if (a.pageChangeListener != null) {
                    a.wallpaperPager.unregisterOnPageChangeCallback(a.pageChangeListener);
                }
                WallpaperAdapter adapter = new WallpaperAdapter(a, files);
                a.wallpaperPager.setAdapter(adapter);
                a.pageChangeListener = new WallpaperPageListener(a, adapter);
                a.wallpaperPager.registerOnPageChangeCallback(a.pageChangeListener);
                int saved = a.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE).getInt("wallpaper_pos", 0);
                // Starts mid-way through the repeated list so the pager scrolls both ways.
                int start = adapter.getItemCount() / 2 / files.size() * files.size() + saved % files.size();
                a.wallpaperPager.setCurrentItem(start, false);
                // A jump without smooth scroll reports no settle, and its page is laid out only
                // later: the listener's settle task starts that page's video once it is there.
                a.pageChangeListener.onPageScrollStateChanged(androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE);
                return;
            }
            case 4: {
                // The pager settled: the settled page's video plays, the others pause.
                WallpaperPageListener listener = (WallpaperPageListener) this.owner;
                if (!listener.activity.destroyed) {
                    listener.activity.updateActiveHolders((WallpaperAdapter) this.arg, (Integer) this.value);
                }
                return;
            }
            case 5: {
                // Quick settings: send a vehicle setting (arg is the value, value the command) to the core service.
                try {
                    com.fenvevia.launcher.ipc.CoreServiceClient client = com.fenvevia.launcher.ipc.CoreServiceClient.getInstance();
                    if (client == null || !client.isConnected()) {
                        Logger.warn("QuickSettingsMgr", this.value + ": CoreService not connected");
                        return;
                    }
                    org.json.JSONObject params = new org.json.JSONObject();
                    params.put("value", (int) (Integer) this.arg);
                    client.sendCommand((String) this.value, params);
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder(this.value + ": "), "QuickSettingsMgr");
                }
                return;
            }
            case 6: {
                // The trunk state read again 2 s after a tap (value above 0: open) shows on its row.
                VehicleControlManager manager = (VehicleControlManager) ((ServiceCallbackAdapter) this.owner).owner;
                PercentSetting trunk = (PercentSetting) this.arg;
                trunk.visible = (Integer) this.value > 0;
                trunk.summary = trunk.visible ? "已打开" : "已关闭";
                int position = manager.visibleItems.indexOf(trunk);
                if (position >= 0) VehicleControlManager.notifyItemChanged2(manager, position);
                return;
            }
            case 7: {
                // 300 ms after a stateless vehicle card flashed the active colour: the card, if it
                // still shows the tapped item, gets its colour back.
                ControlViewHolder2 vh = (ControlViewHolder2) this.arg;
                if (vh.getAdapterPosition() == (Integer) this.value) {
                    vh.cardView.setCardBackgroundColor(((CardSizeBinder) this.owner).getInactiveColor());
                }
                return;
            }
            case 8: {
                // The PiP exit animation ended: its window goes, the display (id value) is
                // released off the main thread, and display 0 takes the IME back.
                PipManager pm = (PipManager) this.owner;
                try {
                    pm.windowManager.removeView((android.view.View) this.arg);
                } catch (Exception ignored) {
                }
                Logger.info("PiPManager", "PiP closed, display " + this.value);
                new MultiTaskRunnable(pm, (Integer) this.value, 5).run();
                new Thread(new PipTouchTask(pm, 1)).start();
                return;
            }
            case 9: {
                // Launches the chosen app ("pkg/activity", or a bare package) on display value.
                PipManager pm = (PipManager) this.owner;
                String component = (String) this.arg;
                int displayId = (Integer) this.value;
                try {
                    android.content.Intent intent = component.contains("/")
                            ? new android.content.Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER")
                                    .setComponent(android.content.ComponentName.unflattenFromString(component))
                            : pm.context.getPackageManager().getLaunchIntentForPackage(component);
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    android.app.ActivityOptions options = android.app.ActivityOptions.makeBasic().setLaunchDisplayId(displayId);
                    pm.context.startActivity(intent, options.toBundle());
                    Logger.info("PiPManager", "Launched " + component + " on display " + displayId);
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("Launch " + component + " on display " + displayId + " failed: "), "PiPManager");
                }
                return;
            }
            default:
                return;
        }
    }
}
