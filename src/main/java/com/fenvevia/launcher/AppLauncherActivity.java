/*
 * A full-screen, landscape app drawer that shows launchable apps in pages of 24 and can pass a
 * chosen app to a screen-cast thread. onCreate sets up the window and background. It then either
 * reuses a static app list that is less than 30 seconds old or starts an "AppLoader" thread.
 * loadLauncherApps is the static scan that turns package-manager results into sorted AppInfo2
 * entries, and populatePages turns a list into pager pages and indicator dots. The static instance
 * field tracks the live activity, and finish resets NavBarService's shared state before closing.
 */
package com.fenvevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.launcher.AdbUnavailableTask;
import app.launcher.ActivityTaskRunnable;
import app.launcher.AnimRes;
import app.launcher.AppInfo2;
import app.launcher.AppListLoader;
import app.launcher.AppPagerAdapter;
import app.launcher.BlurDrawableFactory;
import app.launcher.ClickDispatcher;
import app.launcher.LayoutRes;
import app.launcher.PageIndicatorListener;
import app.launcher.Ids;
import app.launcher.SortComparator;
import app.launcher.TaskRunner;
import app.launcher.ThemeUtils;
import app.launcher.Toaster;
import app.launcher.UiUpdateTask2;
import app.launcher.WallpaperAdapter;
import app.launcher.WidgetBarManager;

public class AppLauncherActivity extends Activity {

    /**
     * Set in onCreate. onDestroy and finish clear it only if it still points at this activity, so
     * an older instance closing does not wipe a newer one.
     */
    public static AppLauncherActivity instance = null;
    public ViewPager2 viewPager;
    public LinearLayout pageIndicator;
    public View loadingView;
    /**
     * Holds the result of ThemeUtils.isLightMode; populatePages picks dark grey dots when it is
     * true.
     */
    public boolean darkMode;
    /**
     * onDestroy drops all of its pending callbacks.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Shared across instances and threads, hence volatile; onCreate reuses it only while
     * cacheTimestamp is under 30000 ms old.
     */
    public static volatile java.util.ArrayList cachedApps = null;
    public static volatile long cacheTimestamp = 0;

    public boolean skipTransition = false;

    public static boolean isLauncherRunning() {
        return instance != null;
    }

    /**
     * Builds one entry per launcher activity and skips this app's own package, so a package with
     * two launcher activities appears twice. Each excludedPackages entry not already found is then
     * added from its installed app info, if a class to start can be resolved. The result is sorted
     * with SortComparator(0).
     */
    public static ArrayList loadLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

        ArrayList apps = new ArrayList();
        // Packages already listed, so the second pass does not add them again.
        HashSet loaded = new HashSet();
        String myPackage = context.getPackageName();

        for (ResolveInfo ri : resolveInfos) {
            String packageName = ri.activityInfo.packageName;
            if (packageName.equals(myPackage)) continue;

            AppInfo2 info = new AppInfo2();
            info.label = ri.loadLabel(pm).toString();
            info.icon = ri.loadIcon(pm);
            info.packageName = packageName;
            info.className = ri.activityInfo.name;
            apps.add(info);
            loaded.add(packageName);
        }

        for (String disabledPkg : excludedPackages) {
            if (loaded.contains(disabledPkg)) continue;

            try {
                // Throws NameNotFoundException for a package that is not installed; the catch
                // below skips that package silently.
                ApplicationInfo appInfo = pm.getApplicationInfo(disabledPkg, 0);
                Intent disabledIntent = pm.getLaunchIntentForPackage(disabledPkg);
                String className = null;

                // The component the system would start for this package is preferred.
                if (disabledIntent != null && disabledIntent.getComponent() != null) {
                    className = disabledIntent.getComponent().getClassName();
                }

                // Without a launch intent, fall back to the first exported activity
                if (className == null) {
                    PackageInfo pi = pm.getPackageInfo(disabledPkg, PackageManager.GET_ACTIVITIES);
                    if (pi.activities != null && pi.activities.length > 0) {
                        for (ActivityInfo ai : pi.activities) {
                            if (ai.exported) {
                                className = ai.name;
                                break;
                            }
                        }

                        // When no activity is exported, the first declared one is used anyway.
                        if (className == null) {
                            className = pi.activities[0].name;
                        }

                    }
                }

                // A package that declares no activities at all is left out.
                if (className != null) {
                    AppInfo2 info = new AppInfo2();
                    info.label = pm.getApplicationLabel(appInfo).toString();
                    info.icon = pm.getApplicationIcon(appInfo);
                    info.packageName = disabledPkg;
                    info.className = className;
                    apps.add(info);
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        Collections.sort(apps, new SortComparator(0));
        return apps;
    }

    /**
     * Packages that loadLauncherApps adds even without a launcher activity, as long as they are
     * installed.
     */
    public final static String[] excludedPackages = {
        "com.fenvevia.negativescreen",
        "com.android.browser",
    };

    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so isLauncherRunning reports true from the start of creation.
        instance = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        applyImmersiveFlags();
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_app_launcher);

        getWindow().getDecorView().post(new AdbUnavailableTask(this, 0));

        this.darkMode = ThemeUtils.isLightMode(this);

        // The inflated root view inside the content frame receives the background when there is
        // one; otherwise the frame itself does.
        View content = (View) getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View first = ((ViewGroup) content).getChildAt(0);
            if (first != null) content = first;
        }
        if (content != null) {
            boolean lm = ThemeUtils.isLightMode(this);
            // Without glass blur, a nearly opaque white or black tint (alpha 0xF0) is applied.
            if (!ThemeUtils.isGlassBlurEnabled(this)) {
                content.setBackgroundColor(lm ? 0xF0FFFFFF : 0xF0000000);
            } else {
                Bitmap cached = WallpaperAdapter.fallbackBitmap;
                LayerDrawable bd;
                // The blur is used only if the shared wallpaper bitmap exists and is not recycled,
                // and only if the factory returns a drawable.
                if (cached != null && !cached.isRecycled()
                        && (bd = BlurDrawableFactory.createBlurDrawable(cached, lm ? 0x80FFFFFF : 0x80000000)) != null) {
                    content.setBackground(bd);
                } else {
                    // Fallback: clears MainActivity's last bitmap, shows a lighter tint (alpha
                    // 0xD0) and runs TaskRunner on this content view 500 ms later.
                    MainActivity ma = MainActivity.getInstance();
                    if (ma != null) ma.clearLastBitmap();
                    content.setBackgroundColor(lm ? 0xD0FFFFFF : 0xD0000000);
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new TaskRunner(3, this, content), 500);
                }
            }
        }

        viewPager = (ViewPager2) findViewById(Ids.app_pager);
        pageIndicator = (LinearLayout) findViewById(Ids.page_indicator_container);
        loadingView = findViewById(Ids.app_loading);

        ImageButton closeBtn = (ImageButton) findViewById(Ids.btn_close_launcher);
        closeBtn.setOnClickListener(new ClickDispatcher(0, this));

        long now = System.currentTimeMillis();
        // Example: a list cached 12 s ago is posted straight to the pager. One cached 31 s ago, or
        // none, shows the loading view and loads on a background thread with the application
        // context.
        if (cachedApps != null && now - cacheTimestamp < 30000) {
            final java.util.ArrayList apps = cachedApps;
            viewPager.post(new ActivityTaskRunnable(this, apps, 0));
        } else {
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            final Context ctx = getApplicationContext();
            new Thread(new AppListLoader(this, ctx, 0), "AppLoader").start();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onCreate before the content is set and again from onResume, so the transparent
     * bars and system UI flags are reapplied each time the activity comes back.
     */
    public final void applyImmersiveFlags() {
        android.view.Window w = getWindow();
        w.addFlags(Integer.MIN_VALUE);
        w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);
        w.getDecorView().setSystemUiVisibility(0x00000100);
    }

    public void onResume() {
        super.onResume();
        applyImmersiveFlags();
    }

    public void onDestroy() {
        if (instance == this) instance = null;
        // Removes every pending callback and message, so nothing posted through mainHandler runs
        // after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Resets NavBarService before closing: it cancels the delayed and timeout tasks, marks the
     * launcher closed and hides the widget bar at once. Unless skipTransition is set, it also
     * schedules restoreDelayed(700) and unhides a temporarily hidden PiP manager.
     */
    public void finish() {
        NavBarService svc = NavBarService.instance;
        if (svc != null) {
            if (svc.delayedTask != null) {
                svc.handler.removeCallbacks(svc.delayedTask);
                svc.delayedTask = null;
            }
            if (svc.timeoutTask != null) {
                svc.handler.removeCallbacks(svc.timeoutTask);
                svc.timeoutTask = null;
            }
            svc.launcherOpen = false;
            if (svc.widgetBar != null) svc.widgetBar.hideImmediately();
            // If instance is already null, the restore still runs.
            boolean shouldRestore = instance == null || !instance.skipTransition;
            if (shouldRestore) {
                svc.restoreDelayed(700);
                if (svc.pipManager != null && svc.pipManager.isTemporarilyHidden()) svc.pipManager.setTemporarilyHidden(false);
            }
        }
        // Recorded even when the service is not running.
        NavBarService.lastLauncherCloseTime = System.currentTimeMillis();

        if (instance == this) instance = null;
        super.finish();
        // overridePendingTransition has to follow super.finish to change the exit animation; no
        // transition is overridden when skipTransition is set.
        if (!skipTransition) {
            if (WidgetBarManager.isAnimDisabled(this)) {
                overridePendingTransition(0, 0);
            } else {
                overridePendingTransition(AnimRes.no_anim, AnimRes.slide_down_exit);
            }
        }
    }

    /**
     * Builds a package/class component string such as "com.example/com.example.Main", shows a
     * toast naming the app and target, and runs UiUpdateTask2 on a thread named after the package.
     */
    public void startCast(AppInfo2 app, int busId, String busName) {
        final String component = app.packageName + "/" + app.className;
        Toaster.show(this, "正在投屏 \"" + app.label + "\" 到" + busName + "...");
        new Thread(new UiUpdateTask2(this, busId, component, app, busName), "ScreenCast-" + app.packageName).start();
    }

    public void populatePages(List apps) {
        int pageSize = 24;
        // Ceiling division: 50 apps give (50 + 23) / 24 = 3 pages, and 0 apps give 0 pages.
        int totalPages = (apps.size() + pageSize - 1) / pageSize;
        AppPagerAdapter adapter = new AppPagerAdapter(this, apps, totalPages);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        pageIndicator.removeAllViews();

        // One page or none needs no indicator, so the indicator is hidden (8 is View.GONE) and no
        // page callback is registered.
        if (totalPages <= 1) {
            pageIndicator.setVisibility(8);
            return;
        }
        pageIndicator.setVisibility(0);

        // Dots are 6 dp wide with 4 dp side margins; at density 2.0 that is 12 px and 8 px.
        float scale = getResources().getDisplayMetrics().density;
        int dotSize = (int) (6.0f * scale);
        int dotMargin = (int) (4.0f * scale);
        int accent = darkMode ? 0xFF333333 : 0xFFFFFFFF;
        int inactive = darkMode ? 0x44333333 : 0x66FFFFFF;

        View[] dots = new View[totalPages];
        for (int i = 0; i < totalPages; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(dotMargin, 0, dotMargin, 0);
            dot.setLayoutParams(lp);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            // Page 0 starts highlighted; the dots array and both colours are passed to
            // PageIndicatorListener below.
            dotBg.setColor(i == 0 ? accent : inactive);
            dot.setBackground(dotBg);
            pageIndicator.addView(dot);
            dots[i] = dot;
        }

        viewPager.registerOnPageChangeCallback(new PageIndicatorListener(dots, accent, inactive));
    }
}
