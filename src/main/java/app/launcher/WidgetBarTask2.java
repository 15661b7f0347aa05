/*
 * Runnable that carries one of three jobs, chosen by which constructor built it, and keeps its
 * arguments in shared untyped fields that run() casts back according to kind. Kind 0 toasts the
 * outcome of a projection. Kind 1 fills a NavBarService ViewPager2 with pages of 24 apps and
 * builds one page dot per page. Kind 2 queries launchable apps, adds installed listed packages,
 * sorts them, and posts a PagerSetupTask to the manager's handler.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.NavBarService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

// Runnable with three behaviours, selected by kind.
public final class WidgetBarTask2 implements Runnable {
    /**
     * Selects the branch in run(): 0 and 1 are matched exactly, and any other value, which the
     * constructors set only to 2, falls to the default app-list branch.
     */
    public final int     kind;
    /**
     * These slots hold different types for each kind, so each constructor's layout must match the
     * casts in run(), or the cast throws ClassCastException.
     */
    public final Object  target;
    public final Object  pager;
    public final Object  extra;
    public final Object  extra2;
    public final boolean flag;

    // ── kind=0  (projection result toast) ─────────────────────────────────
    // activity                     → AppLauncherActivity
    // success                      → boolean
    // item                         → AppInfo2
    // targetName                   → String (name)
    // error                        → String (error)
    public WidgetBarTask2(AppLauncherActivity activity, boolean success,
            AppInfo2 item, String targetName, String error) {
        this.kind   = 0;
        this.target = activity;
        this.flag   = success;
        this.pager  = item;
        this.extra  = targetName;
        this.extra2 = error;
    }

    // ── kind=1  (app pager and page dots in NavBarService) ────────────────
    // service       → NavBarService
    // viewPager     → ViewPager2
    // dotContainer  → LinearLayout (dot container)
    // apps          → List of apps
    // lightTheme    → boolean
    public WidgetBarTask2(NavBarService service, ViewPager2 viewPager,
            LinearLayout dotContainer, ArrayList apps, boolean lightTheme) {
        this.kind   = 1;
        this.target = service;
        this.pager  = viewPager;
        this.extra  = dotContainer;
        this.extra2 = apps;
        this.flag   = lightTheme;
    }

    // ── kind=2  (widget bar app list build) ───────────────────────────────
    // target        → WidgetBarManager
    // pager         → ViewPager2
    // extra         → LinearLayout (dot container)
    // flag          → boolean
    // extra2        → View host (root)
    public WidgetBarTask2(WidgetBarManager target, ViewPager2 pager,
            LinearLayout extra, boolean flag, View extra2) {
        super();
        this.kind   = 2;
        this.target = target;
        this.pager  = pager;
        this.extra  = extra;
        this.flag   = flag;
        this.extra2 = extra2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AppLauncherActivity activity = (AppLauncherActivity) target;
                AppInfo2 item  = (AppInfo2) pager;
                String name   = (String) extra;
                String error2 = (String) extra2;
                // On success the item label is quoted and followed by the target name; on failure
                // the error text is trimmed, and a null error falls back to a fixed message.
                Toaster.show(activity, flag
                    ? ("\"" + item.label + "\" 已投屏到" + name)
                    : ("投屏失败: " + (error2 != null ? error2.trim() : "未知错误")));
                return;
            }
            case 1: {
                // Set up main ViewPager2 across 24-item pages
                NavBarService user = (NavBarService) target;
                ViewPager2 pager2 = (ViewPager2) pager;
                LinearLayout layout = (LinearLayout) extra;
                List items = (List) extra2;
                if (user.rootView == null) return;
                // 24 items per page
                final int ITEMS_PER_PAGE = 24;
                // Ceiling division with a floor of one page: 50 apps give (50+23)/24 = 3 pages, 24
                // give 1, 25 give 2, and an empty list still gives 1.
                int totalPages = Math.max(1, (items.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
                pager2.setAdapter(new PagedAppAdapter(user, items, flag, totalPages));
                pager2.setOffscreenPageLimit(1);
                // Clears dots left from any earlier run, so the dot count matches totalPages even
                // when the container ends up hidden.
                layout.removeAllViews();
                if (totalPages <= 1) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    // Dots are 6dp wide with 4dp side margins, converted to pixels; at density 2.0
                    // that gives 12px dots with 8px on each side.
                    float density = user.getResources().getDisplayMetrics().density;
                    int size = (int) (6f * density);
                    int margin = (int) (4f * density);
                    // Theme-aware: white on dark, dark gray on light
                    final int activeColor2   = flag ? 0xFF333333 : 0xFFFFFFFF;
                    final int inactiveColor2 = flag ? 0x44333333 : 0x66FFFFFF;
                    View[] dots = new View[totalPages];
                    for (int i = 0; i < totalPages; i++) {
                        View dot = new View(user);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.setMargins(margin, 0, margin, 0);
                        dot.setLayoutParams(lp);
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.OVAL);
                        // Page 0 starts in the active colour, matching the first page a freshly
                        // set adapter shows.
                        gd.setColor(i == 0 ? activeColor2 : inactiveColor2);
                        dot.setBackground(gd);
                        layout.addView(dot);
                        dots[i] = dot;
                    }
                    pager2.registerOnPageChangeCallback(new PageIndicatorListener(dots, activeColor2, inactiveColor2));
                }
                return;
            }
            default: {
                WidgetBarManager user = (WidgetBarManager) target;
                ViewPager2 pager2    = (ViewPager2) pager;
                LinearLayout layout  = (LinearLayout) extra;
                boolean twoPane      = flag;
                View root            = (View) extra2;
                // Build app list
                Context ctx = user.context;
                ArrayList<AppInfo> items = new ArrayList<AppInfo>();
                try {
                    PackageManager pm = ctx.getPackageManager();
                    // Matches activities declared for MAIN with the LAUNCHER category; a package
                    // with several such activities adds several entries to items.
                    Intent it = new Intent("android.intent.action.MAIN", null);
                    it.addCategory("android.intent.category.LAUNCHER");
                    List<ResolveInfo> resolved = pm.queryIntentActivities(it, 0);
                    String selfPkg = ctx.getPackageName();
                    HashSet<String> installed = new HashSet<String>();
                    for (ResolveInfo ri : resolved) {
                        // The launcher's own package is kept out of both the list and the
                        // installed set, so if it appears in blockedPackages the loop below can
                        // still add it.
                        if (ri.activityInfo.packageName.equals(selfPkg)) continue;
                        installed.add(ri.activityInfo.packageName);
                        items.add(new AppInfo(
                                ri.activityInfo.packageName,
                                ri.loadLabel(pm).toString(),
                                ri.loadIcon(pm)));
                    }
                    // Add listed packages that are installed but were not found by the launcher query
                    for (String blocked : WidgetBarManager.blockedPackages) {
                        // Only listed packages that the launcher query did not find are looked up,
                        // by package name, so this loop does not list a package a second time.
                        if (!installed.contains(blocked)) {
                            try {
                                ApplicationInfo blockedApp =
                                        pm.getApplicationInfo(blocked, 0);
                                items.add(new AppInfo(blocked, pm.getApplicationLabel(blockedApp).toString(),
                                        pm.getApplicationIcon(blockedApp)));
                            } catch (Exception ignored) {}
                        }
                    }
                    // Sorting happens only if loading finished without an exception.
                    Collections.sort(items, new SortComparator(3));
                } catch (Exception e) {
                    Logger.error("WidgetBarMgr", "Failed to load apps", e);
                }
                final ArrayList<AppInfo> finalItems = items;
                // Post the list for pager setup
                user.mainHandler.post(new PagerSetupTask(user, pager2, layout, finalItems, twoPane, root));
                return;
            }
        }
    }
}
