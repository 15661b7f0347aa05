/*
 * Turns navigation-bar taps into app launches through the NavBarService passed in. The music tap
 * walks a fallback chain: the user-selected music app, then three fixed packages, then the session
 * manager's own five-package list and its current media controller, and finally a posted service
 * task when no session manager exists. The map tap resolves the stored map package to one of three
 * launch paths, and the home and company taps hand a destination key and label to
 * NavBarService.navigateTo.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.os.Bundle;
import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class NavBarClickListener implements NavClickListener {
    public final NavBarService service;

    public NavBarClickListener(NavBarService navBarService) {
        this.service = navBarService;
    }

    @Override
    public void onMusicClick(View view) {
        NavBarService navBarService2 = this.service;
        // The animation bundle is built from the tapped view before the panel is dismissed, and is
        // reused for every animated launch attempt below.
        Bundle makeAnimBundle = navBarService2.makeAnimBundle(view);
        navBarService2.dismissPanel();
        PackageManager pkgMgr = navBarService2.getPackageManager();
        String selectedPkg = WidgetBarManager.getMusicApp(navBarService2);
        Logger.info("NavBarSvc", "launchMusicAppWithAnim: selectedPkg=" + selectedPkg);
        // A null or empty selection skips straight to the fixed package list; a selected package
        // that cannot be started also falls through to it after a warning.
        if (selectedPkg != null && !selectedPkg.isEmpty()) {
            Intent intent = pkgMgr.getLaunchIntentForPackage(selectedPkg);
            String str;
            if (intent != null) {
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                // activity is started from a non-Activity context.
                intent.addFlags(268435456);
                try {
                    navBarService2.startActivity(intent, makeAnimBundle);
                    Logger.info("NavBarSvc", "launchMusicAppWithAnim: started selectedPkg=" + selectedPkg);
                    return;
                } catch (Exception e) {
                    ErrorLog.logErrorWithPrefix(e, new StringBuilder("launchMusicAppWithAnim: start selectedPkg=").append(selectedPkg).append(" with anim failed: "), "NavBarSvc");
                    // The animated start failed, so this retries once without the bundle before
                    // giving up on this package.
                    try {
                        navBarService2.startActivity(intent);
                        Logger.info("NavBarSvc", "launchMusicAppWithAnim: started selectedPkg without anim");
                        return;
                    } catch (Exception e2) {
                        str = "launchMusicAppWithAnim: start selectedPkg without anim also failed: " + e2.getMessage();
                    }
                }
            } else {
                str = "launchMusicAppWithAnim: no launch intent for selectedPkg=" + selectedPkg;
            }
            Logger.warn("NavBarSvc", str);
        }
        String cloudMusic = "com.netease.cloudmusic.iot";
        int tried = 0;
        while (true) {
            if (tried >= 3) {
                break;
            }
            // Packages are tried in this order; each gets an animated start and then a plain
            // start, and a missing launch intent or two failures move on to the next package.
            String pkg = new String[]{cloudMusic, "com.netease.cloudmusic.auto", "com.netease.cloudmusic"}[tried];
            Intent i2 = pkgMgr.getLaunchIntentForPackage(pkg);
            if (i2 != null) {
                i2.addFlags(268435456);
                try {
                    navBarService2.startActivity(i2, makeAnimBundle);
                    Logger.info("NavBarSvc", "launchMusicAppWithAnim: fallback started pkg=" + pkg);
                    return;
                } catch (Exception e3) {
                    ErrorLog.logErrorWithPrefix(e3, new StringBuilder("launchMusicAppWithAnim: fallback start pkg=").append(pkg).append(" failed: "), "NavBarSvc");
                    try {
                        navBarService2.startActivity(i2);
                        return;
                    } catch (Exception e4) {
                    }
                }
            }
            tried++;
        }
        // This is reached only when every earlier attempt failed; from here, launches use the
        // session manager's context and carry no animation bundle.
        if (navBarService2.musicSessionManager != null) {
            Logger.info("NavBarSvc", "launchMusicAppWithAnim: all package launches failed, trying musicControlManager.launchMusicApp()");
            MusicSessionManager musicSessionManager = navBarService2.musicSessionManager;
            // This list repeats the three packages already tried and adds two more, so the first
            // three are attempted again without animation.
            String[] preferredPkgs = {"com.netease.cloudmusic.iot", "com.netease.cloudmusic.auto", "com.netease.cloudmusic", "com.kugou.android.auto", "com.kugou.android"};
            Context context = musicSessionManager.context;
            PackageManager pm = context.getPackageManager();
            int p = 0;
            while (true) {
                if (p >= 5) {
                    // Once the list is exhausted, the package of the currently attached media
                    // controller is the last candidate; without a controller or a launch intent,
                    // the tap does nothing more.
                    MediaController mediaController = musicSessionManager.mediaController;
                    if (mediaController != null) {
                        Intent i3 = pm.getLaunchIntentForPackage(mediaController.getPackageName());
                        if (i3 != null) {
                            i3.addFlags(268435456);
                            try {
                                context.startActivity(i3);
                                return;
                            } catch (Exception e5) {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                Intent i4 = pm.getLaunchIntentForPackage(preferredPkgs[p]);
                if (i4 != null) {
                    i4.addFlags(268435456);
                    try {
                        context.startActivity(i4);
                        // A RefreshRunnable in mode 3 is posted 2000 ms later, but only after a
                        // start from this list succeeds; the controller fallback posts none.
                        musicSessionManager.mainHandler.postDelayed(new RefreshRunnable(musicSessionManager, 3), 2000L);
                        return;
                    } catch (Exception e6) {
                    }
                }
                p++;
            }
        } else {
            Logger.warn("NavBarSvc", "launchMusicAppWithAnim: musicControlManager null, no way to launch");
            // Without a session manager, the last resort is a NavBarActionTask in mode 21 posted
            // on the service handler.
            navBarService2.handler.post(new NavBarActionTask(navBarService2, 21));
        }
    }

    @Override
    public void onMapClick(View view) {
        this.service.dismissPanel();
        NavBarService navBarService2 = this.service;
        MapType[] mapTypes = MapType.values();
        // 0 = default map, 1 = AMap, 2 = Baidu
        int mapType = 0;
        // The stored map package defaults to com.fenvevia.automap; any package other than the two
        // matched below keeps type 0 and ends in launchDefaultMap.
        String mapPackage = navBarService2.getSharedPreferences("launcher_prefs", 0).getString("map_app_package", "com.fenvevia.automap");
        if ("com.autonavi.amapauto".equals(mapPackage)) {
            mapType = 1;
        } else if ("com.baidu.naviauto".equals(mapPackage)) {
            mapType = 2;
        }
        if (mapType == 2) {
            this.service.launchBaiduNavi(view);
            return;
        }
        if (mapType == 1) {
            // A missing launch intent or any exception here falls through to launchDefaultMap
            // rather than failing the tap.
            try {
                NavBarService navBarService3 = this.service;
                Intent intent = navBarService3.getPackageManager().getLaunchIntentForPackage("com.autonavi.amapauto");
                if (intent != null) {
                    intent.addFlags(268435456);
                    navBarService3.startActivity(intent, navBarService3.makeAnimBundle(view));
                    return;
                }
            } catch (Exception e) {
            }
        }
        this.service.launchDefaultMap(view);
    }

    @Override
    public void onMapHomeClick(View view) {
        // Passes the destination key "home" plus its display label; the company tap does the same
        // with "company".
        NavBarService.navigateTo(this.service, "home", "回家", view);
    }

    @Override
    public void onMapCompanyClick(View view) {
        NavBarService.navigateTo(this.service, "company", "去公司", view);
    }
}
