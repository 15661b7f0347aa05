/*
 * Runs the launcher's landscape home screen: a wallpaper pager over a window background taken from
 * WallpaperAdapter's shared bitmap, a draggable clock and date widget, and wind and temperature
 * overlay indicators. dispatchTouchEvent sees every touch before the views do. Three fingers step
 * NavBarService's fan level or driver temperature, two fingers outside the PiP right panel show or
 * hide the PiP, and both gestures freeze the pager until the touch ends. onCreate wires the views,
 * restores the clock position, asks for storage access, starts wallpaper loading on a background
 * thread and calls startBarService. startBarService checks overlay permission, starts background
 * init and polls for the service. A static weak reference exposes the live instance, and the
 * destroyed flag plus handler cleanup in onDestroy keep later work away from a dead activity.
 */
package com.fenvevia.launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.launcher.BackgroundTask;
import app.launcher.ErrorLog;
import app.launcher.LayoutMarginRunnable;
import app.launcher.LayoutRes;
import app.launcher.Logger;
import app.launcher.MainActivityTask;
import app.launcher.NavBarAction;
import app.launcher.NavBarCallback;
import app.launcher.NavBarTask3;
import app.launcher.PeriodicTask;
import app.launcher.Ids;
import app.launcher.ServiceTask;
import app.launcher.TouchPoints;
import app.launcher.TwoFingerDragListener;
import app.launcher.WallpaperAdapter;
import app.launcher.WallpaperPageListener;
import app.launcher.WallpaperViewHolder;
import app.launcher.WindowUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * MainActivity — wallpaper background, clock widget and multi-finger gestures.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the overlay permission screen; onActivityResult matches it and calls
     * startBarService again, so the start sequence resumes when the user comes back from settings.
     */
    private static final int OVERLAY_PERM = 1001;

    /**
     * Lets other components reach the current activity through getInstance without keeping it
     * alive. It is volatile so background threads see the latest assignment. onDestroy clears it
     * only while it still points at that instance, so a newer activity keeps its own reference.
     */
    public static volatile WeakReference<MainActivity> instanceRef;

    public Runnable pendingRunnable;
    public MainActivityTask scheduledTask;

    /**
     * Main-looper handler carrying the delayed UI work posted here: clock ticks, indicator hiding,
     * the safety timeout and service polling. onDestroy removes everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance because removeCallbacks matches by identity; clearLastBitmap
     * relies on that to cancel it.
     */
    public final MainActivityTask dismissTask = new MainActivityTask(this, 3);

    // Prevent background threads from referencing destroyed Activity
    public volatile boolean destroyed = false;

    // Prevent concurrent bgInit threads from piling up
    public volatile boolean bgInitRunning = false;

    // Views
    public ProgressBar loadingProgress;
    public android.view.View clockWidget;
    public android.widget.TextView dateText;
    public android.view.View windIndicator;
    public android.view.View tempIndicator;
    public android.widget.TextView windValueText;
    public android.widget.TextView tempValueText;
    public android.widget.ProgressBar windProgress;
    public android.widget.ProgressBar tempProgress;

    /**
     * Drawable that onResume last installed as the window background; its bitmap is compared by
     * identity so an unchanged shared bitmap is not wrapped again.
     */
    public BitmapDrawable backgroundDrawable;

    // Multi-finger gesture state
    public boolean threeFingerGesture = false;
    /**
     * Average pointer position at the start of the three-finger gesture; it moves only after a
     * step is applied, so each further 40 px movement counts as one more step.
     */
    public float startX, startY;
    /**
     * Single instances so a new indicator update can remove the pending hide before posting it
     * again, which restarts the 1500 ms timer after every step.
     */
    public final MainActivityTask hideWindTask = new MainActivityTask(this, 4);
    public final MainActivityTask hideTempTask = new MainActivityTask(this, 5);
    public androidx.viewpager2.widget.ViewPager2 wallpaperPager;
    public WallpaperPageListener pageChangeListener;
    /**
     * Starts at -1, a value no adapter position can take.
     */
    public int currentPage = -1;
    /**
     * True while this class has turned off pager input for a multi-finger gesture. It prevents
     * disabling twice and tells the up and cancel paths that input must be turned back on.
     */
    public boolean pagerInputDisabled = false;

    // 2-finger swipe gesture state (only for PiP panel show/hide)
    public boolean twoFingerActive = false;
    /**
     * Midpoint Y of the first two pointers at the two-finger pointer-down; later moves are
     * measured against it.
     */
    public float twoFingerStartY;
    /**
     * Set once a two-finger swipe has shown or hidden the PiP, so the rest of that touch triggers
     * nothing more; cleared on the next qualifying pointer-down or on up or cancel.
     */
    public boolean gestureConsumed = false;

    // Version counter to cancel stale blur background tasks
    public volatile int blurGeneration = 0;

    // Count blur retry rounds
    public volatile int blurRetryCount = 0;

    // The last displayed bitmap
    public volatile android.graphics.Bitmap lastDisplayedBitmap = null;

    /** 计算多指平均 Y 坐标（最多取 3 指） */
    public static float averageY(MotionEvent ev) {
        // Capped at three pointers so a fourth finger does not shift the average; a MotionEvent
        // always carries at least one pointer, so cnt is never zero. Example: pointers at Y 100,
        // 200 and 300 give 200.
        int cnt = Math.min(ev.getPointerCount(), 3);
        float sum = 0;
        for (int i = 0; i < cnt; i++) sum += ev.getY(i);
        return sum / cnt;
    }

    /** 计算多指平均 X 坐标（最多取 3 指） */
    public static float averageX(MotionEvent ev) {
        // Same capped average as averageY, over X; together they give the gesture's centre point.
        int cnt = Math.min(ev.getPointerCount(), 3);
        float sum = 0;
        for (int i = 0; i < cnt; i++) sum += ev.getX(i);
        return sum / cnt;
    }

    /**
     * 清空目录内所有文件。
     */
    public static void clearDirectory(java.io.File dir) {
        // listFiles returns null when dir is not a readable directory, so that case does nothing.
        // Only direct children are deleted and each delete result is ignored, so a non-empty
        // subdirectory stays.
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File f : files) f.delete();
        }
    }

    /**
     * Returns the live MainActivity instance, or null if none.
     */
    public static MainActivity getInstance() {
        // Reads the volatile field once into a local, so an onDestroy setting it to null between
        // the check and get cannot cause a NullPointerException. Returns null after the activity
        // is collected or destroyed.
        WeakReference<MainActivity> ref = instanceRef;
        return ref != null ? ref.get() : null;
    }

    /**
     * 判断是否为支持的图片或视频文件。
     */
    public static boolean isMediaFile(String path) {
        // Suffix check on the lowercased path, so "WALL.JPG" matches; a null path throws. Only the
        // six listed extensions are accepted.
        String lower = path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")
                || lower.endsWith(".mp4") || lower.endsWith(".webm");
    }

    // ─── Wallpaper loading ───

    /**
     * 通过 shell 获取壁纸目录下的文件列表。
     */
    public static ArrayList<String> listFilesViaShell() {
        // Every ls entry is built as this path plus a name, so the returned entries are full paths
        // in both branches.
        String dirPath = "/sdcard/launcher/wallpapers";
        ArrayList<String> files = new ArrayList<>();

        // 先用 ls 列出目录
        try {
            String[] cmd = {"ls", dirPath};
            // ls is run without a shell, so the path is passed as a single argument.
            Process p = Runtime.getRuntime().exec(cmd);
            java.io.BufferedReader r = new java.io.BufferedReader(
                    new java.io.InputStreamReader(p.getInputStream()));
            java.io.BufferedReader er = new java.io.BufferedReader(
                    new java.io.InputStreamReader(p.getErrorStream()));

            String line;
            // Each non-blank output line is taken as a bare name; ls also prints subdirectory
            // names, and this branch does not filter them out.
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    files.add(dirPath + "/" + line);
                }
            }
            r.close();

            // stderr is read only after stdout reaches end of stream, and its text is only logged.
            StringBuilder errSb = new StringBuilder();
            while ((line = er.readLine()) != null)
                errSb.append(line).append(" ");
            er.close();

            // The exit code is logged but never checked, so names read before a failure are still
            // returned.
            int exit = p.waitFor();
            Logger.info("MainActivity", "listFilesViaShell " + dirPath
                    + " -> " + files.size() + " files, exit=" + exit
                    + (errSb.length() > 0 ? " err=" + errSb : "")
                    + " result=" + files);
        } catch (Exception e) {
            // After an exception the names collected so far are kept; the find fallback runs only
            // if none were.
            ErrorLog.logError(e, new StringBuilder("listFilesViaShell failed: "), "MainActivity");
        }

        // 回退: 使用 find 命令
        if (files.isEmpty()) {
            // Reached when ls gave no entries, whether from an empty directory, an error or an
            // exception. find through sh -c with -maxdepth 1 -type f prints full paths of regular
            // files only, so lines are added as they are.
            try {
                String cmd = "find " + dirPath + " -maxdepth 1 -type f";
                Process p = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
                java.io.BufferedReader r = new java.io.BufferedReader(
                        new java.io.InputStreamReader(p.getInputStream()));
                String line;
                while ((line = r.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty())
                        files.add(line);
                }
                r.close();
                // The exit status is ignored; whatever was read is kept.
                p.waitFor();
                Logger.info("MainActivity", "listFilesViaShell find fallback -> "
                        + files.size() + " files: " + files);
            } catch (Exception e) {
                ErrorLog.logError(e, new StringBuilder("listFilesViaShell find fallback failed: "), "MainActivity");
            }
        }

        // Never null; empty when both listings fail or the directory holds nothing.
        return files;
    }

    /**
     * Runs before any child view receives the event. The checks run in a set order: a third finger
     * starts the three-finger gesture, a second finger starts the PiP swipe, then active gestures
     * are handled, and only the remaining events reach super. Returning true without calling super
     * hides the event from the pager and every other view.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        int action = ev.getActionMasked();

        // ─── 3 指检测：暂停 Pager 滑动，PiP 显示时跳过 ───
        if (action == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 3) {
            // PiP 显示时跳过 3 指手势
            boolean isEditing = false;
            // When the PiP manager reports it is showing, the third finger is passed through
            // untouched, so the three-finger adjustment is unavailable while the PiP is visible.
            NavBarService editSvc = NavBarService.instance;
            if (editSvc != null && editSvc.pipManager != null && editSvc.pipManager.showing) {
                isEditing = true;
            }
            if (isEditing) {
                return super.dispatchTouchEvent(ev);
            }
            // 记录起始位置用于判断 3 指滑动手势
            twoFingerActive = false;
            // A three-finger gesture replaces any two-finger swipe the second finger began, so the
            // PiP swipe state is cleared.
            gestureConsumed = false;
            threeFingerGesture = true;
            // Baseline centre point for the three-finger gesture; moves are measured from here
            // until a step is applied.
            startX = averageX(ev);
            startY = averageY(ev);
            // 禁用 ViewPager 滑动，防止 3 指滑动误触发壁纸切换
            if (wallpaperPager != null && !pagerInputDisabled) {
                pagerInputDisabled = true;
                wallpaperPager.setUserInputEnabled(false);
                // The pager already received the earlier down events, so a copy of this event
                // changed to ACTION_CANCEL goes through super to end any drag it started. The copy
                // is recycled because obtain takes it from the event pool.
                android.view.MotionEvent cancel = android.view.MotionEvent.obtain(ev);
                cancel.setAction(android.view.MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            // Consumed, so no child sees the third finger's pointer-down.
            return true;
        }

        // ─── 2 指下拉/上滑：控制 PiP 面板显示/隐藏 ───
        if (action == android.view.MotionEvent.ACTION_POINTER_DOWN && pointerCount == 2) {
            // 检查手势是否落在 PiP 右侧面板上，如果是则放行，不拦截
            boolean isInPanel = false;
            try {
                // The panel may be missing, hidden or not yet laid out; in those cases no hit test
                // runs and the gesture counts as outside the panel.
                View panelView = findViewById(Ids.pip_right_panel);
                if (panelView != null
                        && panelView.getVisibility() == View.VISIBLE
                        && panelView.getWidth() > 0 && panelView.getHeight() > 0) {
                    int[] loc = new int[2];
                    panelView.getLocationOnScreen(loc);
                    // Midpoint of the first two pointers, compared with the panel's on-screen
                    // rectangle with edges included. Example: a panel at x 1000 with width 300
                    // covers 1000 to 1300.
                    float cx = (TouchPoints.firstX(ev) + TouchPoints.secondX(ev)) / 2f;
                    float cy = (TouchPoints.firstY(ev) + TouchPoints.secondY(ev)) / 2f;
                    isInPanel = cx >= loc[0] && cx <= loc[0] + panelView.getWidth()
                            && cy >= loc[1] && cy <= loc[1] + panelView.getHeight();
                }
            } catch (Throwable ignore) {}

            // Inside the panel, the two-finger input is left to the panel's own views and no PiP
            // swipe is tracked.
            if (isInPanel) {
                // 面板上的手势：放行给系统
                twoFingerActive = false;
                gestureConsumed = false;
                return super.dispatchTouchEvent(ev);
            }

            // 面板外的手势：拦截触发 PiP 控制
            twoFingerActive = true;
            gestureConsumed = false;
            // This pointer-down itself is not consumed; after setting the baseline it falls
            // through to super, so views still receive it.
            twoFingerStartY = (ev.getY(0) + ev.getY(1)) / 2f;
            // 禁用 ViewPager 滑动（不发送 ACTION_CANCEL）
            if (wallpaperPager != null && !pagerInputDisabled) {
                // Not turned back on here; the up and cancel branch near the end of the method
                // restores it.
                pagerInputDisabled = true;
                wallpaperPager.setUserInputEnabled(false);
            }
        }

        // ─── 2 指下滑/上滑检测：显示/隐藏 PiP 面板 ───
        if (twoFingerActive && !gestureConsumed) {
            // Only moves with exactly two pointers count; a third finger switches to the
            // three-finger gesture and clears this tracking.
            if (pointerCount == 2 && action == android.view.MotionEvent.ACTION_MOVE) {
                float cy = (ev.getY(0) + ev.getY(1)) / 2f;
                float deltaY = cy - twoFingerStartY;
                // The threshold is 60 dp in pixels; at density 2.0 the midpoint must travel more
                // than 120 px. Smaller moves fall through to super, so views still see them.
                float threshold = getResources().getDisplayMetrics().density * 60;

                if (deltaY > threshold) {
                    // 两指下滑：显示 PiP
                    gestureConsumed = true;
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        // When the PiP is both showing and temporarily hidden, clearing the hidden
                        // flag and zeroing hideDelayMs brings it back; in every other case showPip
                        // is called. Without a manager both flags are false, so showPip is used.
                        boolean pipShowing = svc.pipManager != null && svc.pipManager.showing;
                        boolean pipHidden = svc.pipManager != null && svc.pipManager.isTemporarilyHidden();
                        if (pipShowing && pipHidden) {
                            // PiP 临时隐藏中，重新显示它
                            if (svc.pipManager != null && svc.pipManager.isTemporarilyHidden()) {
                                svc.pipManager.setTemporarilyHidden(false);
                                svc.hideDelayMs = 0;
                            }
                        } else {
                            svc.showPip();
                        }
                    }
                    // Returns true even when the service is absent, so the move that crosses the
                    // threshold is always consumed.
                    return true;
                } else if (deltaY < -threshold) {
                    // 两指上滑：隐藏 PiP
                    gestureConsumed = true;
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        // Upward swipe past the same threshold; the service decides what hiding
                        // means, and nothing happens without a service.
                        svc.hidePip();
                    }
                    return true;
                }
            }
        }

        // ─── 3 指滑动调节 ───
        if (threeFingerGesture && pointerCount >= 3) {
            if (action == MotionEvent.ACTION_MOVE) {
                float dx = averageX(ev) - startX;
                float dy = averageY(ev) - startY;
                // A step needs more than 40 px on one axis and more movement on that axis than on
                // the other. An exactly diagonal move triggers nothing. Example: dx 50 and dy 30
                // count as horizontal.
                boolean hDominant = Math.abs(dx) > 40 && Math.abs(dx) > Math.abs(dy);
                boolean vDominant = Math.abs(dy) > 40 && Math.abs(dy) > Math.abs(dx);

                // Horizontal 3-finger swipe → wind level adjust
                if (hDominant) {
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        // One level per step whatever the distance: rightward raises, leftward
                        // lowers.
                        int delta = dx > 0 ? 1 : -1;
                        // Without state or client the indicator shows 0.
                        int current = svc.acState != null && svc.coreClient != null
                                ? svc.acState.windLevel : 0;
                        if (svc.acState != null && svc.coreClient != null && svc.coreClient.isConnected()) {
                            // Clamped to 0 through 7, so at 7 another rightward step changes
                            // nothing and sends nothing. Example: current 6 plus 1 gives 7.
                            int newLevel = Math.max(0, Math.min(current + delta, 7));
                            if (newLevel != current) {
                                current = newLevel;
                                svc.acState.setWindLevel(newLevel);
                                // Level 0 sends the stopAc command through coreClient instead of
                                // applying a fan level.
                                if (newLevel == 0) {
                                    if (svc.coreClient != null) {
                                        svc.coreClient.sendCommand("stopAc", null,
                                            new NavBarCallback(svc, 14));
                                    }
                                } else {
                                    svc.applyFanLevel(newLevel);
                                }
                            }
                        }
                        // Show wind indicator
                        handler.removeCallbacks(hideWindTask);
                        // The indicator shows the value even when disconnected. It hides 1500 ms
                        // after the last step, because the pending hide was removed just before.
                        if (windIndicator != null) {
                            windValueText.setText(String.valueOf(current));
                            windProgress.setProgress(current);
                            windIndicator.setAlpha(1f);
                            windIndicator.setVisibility(View.VISIBLE);
                            handler.postDelayed(hideWindTask, 1500);
                        }
                    }
                } else if (vDominant) {
                    // Vertical 3-finger swipe → temp adjust
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        // Screen Y grows downward, so an upward swipe (negative dy) raises the
                        // temperature by one.
                        int delta = dy < 0 ? 1 : -1;
                        // Without state or client the indicator shows 25.
                        int current = svc.acState != null && svc.coreClient != null
                                ? svc.acState.driverTemp : 25;
                        if (svc.acState != null && svc.coreClient != null && svc.coreClient.isConnected()) {
                            // Clamped to 17 through 33. Example: current 33 plus 1 stays 33, so
                            // nothing is sent.
                            int newTemp = Math.max(17, Math.min(current + delta, 33));
                            if (newTemp != current) {
                                current = newTemp;
                                svc.acState.setDriverTemp(newTemp);
                                svc.applyTemperature(newTemp);
                            }
                        }
                        // Show temp indicator
                        handler.removeCallbacks(hideTempTask);
                        if (tempIndicator != null) {
                            tempValueText.setText(current + "°");
                            // Progress is offset by 17, so 17 maps to 0 and 33 to 16.
                            tempProgress.setProgress(current - 17);
                            tempIndicator.setAlpha(1f);
                            tempIndicator.setVisibility(View.VISIBLE);
                            handler.postDelayed(hideTempTask, 1500);
                        }
                    }
                } else {
                    // Movement too small: keep the start position
                    return true;
                }
                // The baseline moves only after a step, so the next step needs another 40 px from
                // here; moves below the threshold keep the old baseline, so slow drags add up.
                startX = averageX(ev);
                startY = averageY(ev);
                return true; // Consume event to prevent scroll conflict
            }
            if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                // 检测 3 指手势结束
                if (pointerCount <= 3) {
                    // pointerCount still includes the finger being lifted, and this block only
                    // runs with at least three pointers. So lifting one of three ends the gesture,
                    // while lifting one of four keeps it going.
                    threeFingerGesture = false;
                }
                // 恢复 ViewPager 滑动
                if (pointerCount <= 1 && pagerInputDisabled && wallpaperPager != null) {
                    pagerInputDisabled = false;
                    wallpaperPager.setUserInputEnabled(true);
                }
            }
            // Every event with three or more pointers during the gesture is consumed, so children
            // never see it.
            return true;
        }

        // 恢复 ViewPager 滑动（手势结束时）
        if (action == android.view.MotionEvent.ACTION_UP
                || action == android.view.MotionEvent.ACTION_CANCEL) {
            // Final up or cancel: restores pager input however the multi-finger gesture ended and
            // resets all gesture flags for the next touch.
            if (pagerInputDisabled && wallpaperPager != null) {
                pagerInputDisabled = false;
                wallpaperPager.setUserInputEnabled(true);
            }
            twoFingerActive = false;
            gestureConsumed = false;
            threeFingerGesture = false;
        }

        // Plain touches, and two-finger events below the threshold, reach the views normally.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Order matters. The window background and status bar setup run before setContentView, and the
     * adapter's pending callback is set before the layout creates the pager. View fields are
     * assigned before the clock timer and touch listener use them.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the shared wallpaper bitmap as window background when available
        Bitmap shared = WallpaperAdapter.sharedBitmap;
        // A recycled bitmap cannot be drawn, so it is checked before wrapping. Without a usable
        // bitmap, a fixed opaque dark color fills the window.
        if (shared != null && !shared.isRecycled()) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), shared));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(0xFF1A1A1A));
        }

        // Zero resource ids switch off the enter transition animation.
        overridePendingTransition(0, 0);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Published before the layout exists, so getInstance callers can get the activity while
        // its view fields are still null.
        instanceRef = new WeakReference<>(MainActivity.this);

        // ━━━ OEM 状态栏：在布局加载前默认禁用下拉面板 ━━━
        // 若用户已在设置中启用 OEM 状态栏，则跳过禁用。
        SharedPreferences prefs = getSharedPreferences("launcher_prefs", MODE_PRIVATE);
        // Defaults to false, so unless enabled, the statusbar service's disable method is invoked
        // through reflection with a fixed flag set. A missing method or a rejected call is only
        // logged as a warning.
        boolean oemEnabled = prefs.getBoolean("oem_statusbar_enabled", false);
        if (!oemEnabled) {
            try {
                Object statusBar = getSystemService("statusbar");
                if (statusBar != null) {
                    statusBar.getClass().getMethod("disable", int.class).invoke(statusBar, 10420224);
                }
            } catch (Throwable e) {
                ErrorLog.logWarning(e, new StringBuilder("disableSystemNotificationPanelEarly failed: "), "MainActivity");
            }
        }

        // Applied before the layout is set, so content is laid out edge to edge from the first
        // frame.
        applyImmersiveMode();

        // ━━━ Preload wallpapers first (from shared bitmap cache) ━━━
        WallpaperAdapter.pendingCallback = new MainActivityTask(this, 0);

        // ━━━ Layout ━━━
        setContentView(LayoutRes.activity_main);

        // Posted rather than run now, so the task runs on the main thread after onCreate returns.
        android.view.View decor = getWindow().getDecorView();
        decor.post(new MainActivityTask(this, 1));

        loadingProgress = (ProgressBar) findViewById(Ids.progress);
        wallpaperPager = (androidx.viewpager2.widget.ViewPager2) findViewById(Ids.wallpaper_pager);

        clockWidget = findViewById(Ids.clock_widget);
        dateText = (TextView) findViewById(Ids.main_date);

        // Start clock update timer
        updateDate();
        // The date is set synchronously first so the text is not empty while the posted
        // PeriodicTask waits to run.
        handler.post(new PeriodicTask(0, this));

        // Clock widget drag support + restore saved position
        SharedPreferences clockPrefs = getSharedPreferences("launcher_prefs", MODE_PRIVATE);
        // -1 marks a missing position, so both coordinates must be non-negative. They are applied
        // in a posted runnable, after onCreate returns.
        float savedX = clockPrefs.getFloat("clock_x", -1);
        float savedY = clockPrefs.getFloat("clock_y", -1);
        if (savedX >= 0 && savedY >= 0) {
            clockWidget.post(new LayoutMarginRunnable(this, savedX, savedY));
        }
        clockWidget.setOnTouchListener(new TwoFingerDragListener(this));

        // Clock visibility
        boolean clockVisible = getSharedPreferences("launcher_prefs", MODE_PRIVATE).getBoolean("clock_visible", true);
        if (clockWidget != null) {
            // GONE rather than INVISIBLE, so a hidden clock takes no layout space.
            clockWidget.setVisibility(clockVisible ? View.VISIBLE : View.GONE);
        }

        // Indicator overlays
        windIndicator = findViewById(Ids.wind_indicator);
        tempIndicator = findViewById(Ids.temp_indicator);
        windValueText = (android.widget.TextView) findViewById(Ids.tv_wind_value);
        tempValueText = (android.widget.TextView) findViewById(Ids.tv_temp_value);
        windProgress = (android.widget.ProgressBar) findViewById(Ids.pb_wind);
        tempProgress = (android.widget.ProgressBar) findViewById(Ids.pb_temp);

        // Request storage permission
        if (Build.VERSION.SDK_INT >= 30) {
            // Android 11+ requires MANAGE_EXTERNAL_STORAGE for full /sdcard access
            if (!Environment.isExternalStorageManager()) {
                // Opens the per-app all-files settings screen. If that intent cannot start, the
                // general list is opened instead; if that fails too, the error is only logged.
                // Nothing waits for the outcome: wallpaper loading starts right after.
                try {
                    Intent maInt = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    maInt.setData(android.net.Uri.parse("package:" + getPackageName()));
                    startActivity(maInt);
                } catch (Exception e) {
                    try {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                    } catch (Exception e2) {
                        Logger.error("MainActivity", "Cannot open MANAGE_EXTERNAL_STORAGE settings", e2);
                    }
                }
            }
        } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Older versions: request legacy storage permissions
            requestPermissions(new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1002);
        }

        // Load wallpapers on a background thread
        new Thread(new MainActivityTask(this, 12), "WallpaperLoad").start();

        // Start floating bar service
        startBarService();
    }

    /**
     * Runs each time the launcher returns to the foreground. It rebinds the window background to
     * the current shared bitmap, restores the layout flags if they are missing, posts a task and
     * refreshes the bar service.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Reuse the shared wallpaper bitmap as window background if available.
        // Skip re-creating the BitmapDrawable if already bound to the same bitmap.
        android.graphics.Bitmap reusable = WallpaperAdapter.sharedBitmap;
        {
            // A null or recycled shared bitmap leaves the current background as it is; the
            // identity check below avoids a new drawable when the bitmap is unchanged.
            if (reusable != null && !reusable.isRecycled()) {
                BitmapDrawable existing = backgroundDrawable;
                if (existing == null || existing.getBitmap() != reusable) {
                    backgroundDrawable = new BitmapDrawable(getResources(), reusable);
                    getWindow().setBackgroundDrawable(backgroundDrawable);
                }
            }
        }

        if (!destroyed) {
            // Only the two layout flags are tested, and both must be set. Example: if only
            // LAYOUT_STABLE remains, the masked value differs and applyImmersiveMode runs.
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            boolean needsImmersive = (vis
                    & (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) != (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (needsImmersive) {
                applyImmersiveMode();
            }
        }

        handler.post(new MainActivityTask(this, 6));

        // If bar is visible, hide loading progress
        NavBarService svc = NavBarService.instance;
        if (svc != null) {
            svc.refreshBar();
            // The home screen is back: NavBarAction 10 shows the widget bar 1 s later if no window event did.
            svc.handler.postDelayed(new NavBarAction(svc, 10), 1000L);
            // Hidden only when the service instance exists; otherwise the progress bar keeps
            // whatever state earlier code left it in.
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Pause playing video players of the bound wallpaper holders.
     * ViewPager2's RecyclerView is reached via reflection.
     */
    @Override
    public final void onStop() {
        super.onStop();
        try {
            if (wallpaperPager == null) return;
            // Access ViewPager2's private mRecyclerView via reflection
            Field rvField =
                    androidx.viewpager2.widget.ViewPager2.class.getDeclaredField("mRecyclerView");
            // mRecyclerView is private in ViewPager2. A NoSuchFieldException or access failure
            // lands in the outer catch, and then nothing is paused.
            rvField.setAccessible(true);
            RecyclerView rv = (RecyclerView) rvField.get(wallpaperPager);
            RecyclerView.Adapter adapter = wallpaperPager.getAdapter();
            if (adapter instanceof WallpaperAdapter && rv != null) {
                // ━━━ 暂停所有视频播放器 ━━━
                for (int i = 0; i < rv.getChildCount(); i++) {
                    // Only holders attached as children are visited, which covers the pages the
                    // pager currently has laid out.
                    android.view.View child = rv.getChildAt(i);
                    RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
                    if (vh instanceof WallpaperViewHolder
                            && ((WallpaperViewHolder) vh).player != null) {
                        // A per-holder catch keeps one failing player from stopping the loop over
                        // the rest.
                        try {
                            if (((WallpaperViewHolder) vh).player.isPlaying()) {
                                ((WallpaperViewHolder) vh).player.pause();
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Same two-flag test as onResume, run only when focus is gained and the activity is not
        // destroyed.
        if (hasFocus && !destroyed) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            boolean needsImmersive = (vis
                    & (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) != (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (needsImmersive) {
                applyImmersiveMode();
            }
        }
    }

    /**
     * Draw edge-to-edge with transparent status and navigation bars.
     */
    public final void applyImmersiveMode() {
        // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added,
        // because the transparent colors set next only take effect under that flag.
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        w.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowUtils.setTransparentBars(w);
        }
        // Only layout flags are set, not the hide flags, so the system bars stay visible and are
        // drawn over the content.
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Nothing beyond super; setIntent is not called, so getIntent keeps returning the intent
        // that created the activity.
        super.onNewIntent(intent);
    }

    @Override
    public final void onDestroy() {
        // Set first so background threads that check it stop before the views are torn down.
        destroyed = true;
        // Cleared only while it still points here, so a newer instance's reference survives this
        // teardown.
        if (instanceRef != null && instanceRef.get() == this) {
            instanceRef = null;
        }
        // A null token removes every pending runnable and message on this handler, including clock
        // ticks, indicator hides and polling.
        handler.removeCallbacksAndMessages(null);
        if (wallpaperPager != null && pageChangeListener != null) {
            // Unregistered so the pager no longer calls into this activity's listener after
            // destruction.
            wallpaperPager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        super.onDestroy();
    }

    // ─── Activity result ───

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code: startBarService checks canDrawOverlays itself, so a
        // refusal just opens the settings screen again.
        if (requestCode == OVERLAY_PERM) {
            startBarService();
        }
    }

    // ─── Bar Service ───

    public final void startBarService() {
        // Step 1: Check overlay permission
        if (!Settings.canDrawOverlays(this)) {
            // Returns here without starting anything; onActivityResult with OVERLAY_PERM re-enters
            // this method after the user comes back.
            startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())),
                    OVERLAY_PERM);
            return;
        }

        // Step 2: Service already running?
        if (NavBarService.isRunning()) {
            // Service alive, bar already showing — just hide loading
            loadingProgress.setVisibility(View.GONE);
            // A running service needs no init and no polling.
            return;
        }

        // Step 3: Service not running — do the init sequence.
        loadingProgress.setVisibility(View.GONE);

        // Safety timeout
        handler.postDelayed(new MainActivityTask(this, 2), 5000);

        // startBgInit may skip when an init is already running or BootReceiver is restarting, but
        // the polling task is posted either way.
        startBgInit();

        // Poll for service instance
        handler.postDelayed(new ServiceTask(this, 2), 100);
    }

    /**
     * Cancel the pending dismiss task, drop the last displayed bitmap and post a refresh.
     */
    public final void clearLastBitmap() {
        // The dismiss task is removed first so it cannot run against the bitmap being cleared. The
        // refresh is posted, not run, so it executes after this call returns even on the main
        // thread.
        handler.removeCallbacks(dismissTask);
        lastDisplayedBitmap = null;
        handler.post(new MainActivityTask(this, 10));
    }

    /**
     * Update all currently bound ViewHolders.
     * @param position the adapter position of the holder that should be active.
     */
    public final void updateActiveHolders(WallpaperAdapter adapter, int position) {
        // With no pager there are no holders to update.
        if (wallpaperPager == null) {
            return;
        }
        try {
            Field rvField = ViewPager2.class.getDeclaredField("mRecyclerView");
            rvField.setAccessible(true);
            RecyclerView rv = (RecyclerView) rvField.get(wallpaperPager);
            if (rv == null) {
                return;
            }
            // Every attached holder is visited, so the previously active page is switched off in
            // the same pass that switches the new one on; any reflection failure ends the pass
            // silently.
            for (int i = 0; i < rv.getChildCount(); i++) {
                RecyclerView.ViewHolder vh = rv.getChildViewHolder(rv.getChildAt(i));
                // getAdapterPosition gives NO_POSITION (-1) for holders awaiting an update; that
                // matches no real position, so such holders are treated as inactive.
                boolean active = vh.getAdapterPosition() == position;
                WallpaperAdapter.updateVideoPlayback(vh, active);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Re-sync wallpapers from disk on a background thread.
     */
    public final void refreshWallpaper() {
        Logger.info("MainActivity", "refreshWallpaper called, syncing from /sdcard/launcher/wallpapers");
        // Each call starts its own WallpaperRefresh thread.
        new Thread(new MainActivityTask(this, 8), "WallpaperRefresh").start();
    }

    public final void updateBarBlurBackgrounds() {
        // Increment version so in-flight tasks skip stale captures
        int gen = ++blurGeneration;

        // No explicit bitmap is passed to the blur task
        android.graphics.Bitmap bitmap = null;
        // bitmap is always null here, so the log always reports explicit=false.
        Logger.info("MainActivity", "updateBarBlurBackgrounds: gen="
                + gen + " explicit=" + (bitmap != null)
                + " lastDisplayed=" + (WallpaperAdapter.sharedBitmap != null)
                + " retryCount=" + blurRetryCount);
        // Each call starts a new BarBlur thread carrying this call's generation number.
        new Thread(new BackgroundTask(this, bitmap, gen, 1), "BarBlur").start();
    }

    public final void updateDate() {
        // Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, hence
        // the -1 when indexing weekdays; a Sunday gives index 0.
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String weekday = weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
        // The escapes are the month and day characters 月 and 日, giving text of the form M月D日, two
        // spaces, then the weekday name.
        String dateStr = month + "\u6708" + day + "\u65e5  " + weekday;
        // Skips the text update while dateText is not yet assigned.
        if (dateText != null)
            dateText.setText(dateStr);
    }

    // ─── Background initialization ───

    /**
     * Run BgInit on a background thread.
     */
    public final void startBgInit() {
        // 如果已经有一个 BgInit 线程在运行，跳过本次调用，避免线程堆积
        if (bgInitRunning) {
            Logger.info("MainActivity", "BgInit already running, skipping");
            return;
        }
        // If BootReceiver is already initializing, skip this background init.
        if (BootReceiver.restartInProgress.get()) {
            // A BootReceiver restart in progress takes precedence. bgInitRunning stays false, so a
            // later call can still start init.
            Logger.info("MainActivity", "BootReceiver is already initializing, skip MainActivity bgInit");
            return;
        }
        // Set before the thread starts, so a second call arriving in the meantime is skipped.
        bgInitRunning = true;
        new Thread(new MainActivityTask(this, 13), "BgInit").start();
    }

    /**
     * If service instance exists but isRunning is false, try re-showing the UI.
     * Returns true if recovery succeeded.
     */
    public final boolean tryRecoverService() throws InterruptedException {
        // Must run off the main thread: it sleeps two seconds while the posted NavBarTask3 runs on
        // the main looper. On the main thread, the sleep would hold that task back until after the
        // check.
        NavBarService svc = NavBarService.instance;
        if (svc != null) {
            Logger.info("MainActivity", "Service instance exists but isRunning=false, trying re-show");
            handler.post(new NavBarTask3(svc, 1));
            Thread.sleep(2000);
            if (NavBarService.isRunning()) {
                Logger.info("MainActivity", "Service recovered by re-showing UI");
                return true;
            }
            Logger.warn("MainActivity", "Re-show didn't work, proceeding with ADB");
        }
        // false when there is no instance or when re-showing did not set isRunning within 2 s; an
        // interrupt during the sleep propagates to the caller as InterruptedException.
        return false;
    }
}
