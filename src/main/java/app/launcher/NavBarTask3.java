/*
 * Runs one of many small jobs for the navigation bar service, chosen by the task id given at
 * construction. Each instance is posted to the service's handler or run directly, and its run
 * method performs exactly one branch of the switch. The branches read and change the service's
 * shared fields: the foreground-home flag, the grace deadlines, the pending widget-bar tasks and
 * the overlay views. Several branches schedule follow-up work, either as other action objects
 * posted with a delay or, in one case, as another instance of this class. Any id outside 0 to 28
 * falls through to the default branch, which forces a rebind of the nav bar.
 */
package app.launcher;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.MusicNotificationListener;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.manager.BYDMultimediaDeviceManager;

/**
 * Holds no state of its own beyond the chosen branch and the target service, so one instance can
 * be posted repeatedly and does the same job each time.
 */
public final class NavBarTask3 implements Runnable {
   /**
    * Selects the switch branch in run. The values 0 to 28 each have their own case, and every
    * other value, negative ones included, runs the default rebind branch.
    */
   public final int taskId;
   /**
    * The service every branch reads and mutates. It also serves as the Context for system
    * services, preferences and activity starts.
    */
   public final NavBarService service;

   /**
    * Only stores its arguments. Nothing is checked here, so an unknown id is accepted and handled
    * later by the default branch.
    */
   public NavBarTask3(NavBarService service, int taskId) {
      this.taskId = taskId;
      this.service = service;
   }

   @Override
   public final void run() {
      // Cases 6, 7 and 8 are identical, so several ids map to the same foreground poll.
      switch (this.taskId) {
         case 0: {
            NavBarService service = this.service;
            try {
               // Any exception from showing the bar is caught and logged under a boot-related tag,
               // so a failed re-show never escapes into the handler loop.
               service.showNavBar();
            } catch (Exception e) {
               ErrorLog.warn(e, new StringBuilder("Re-show nav bar failed: "), "BootReceiver");
            }
            break;
         }
         case 1: {
            NavBarService service = this.service;
            try {
               // The nav bar is shown before the status bar. If the first call throws, the status
               // bar is not attempted and the single catch logs the failure.
               service.showNavBar();
               service.showStatusBar();
            } catch (Exception e) {
               ErrorLog.warn(e, new StringBuilder("Re-show failed: "), "MainActivity");
            }
            break;
         }
         case 2: {
            NavBarService service = this.service;
            // The pending flag is cleared before the refresh, so a new refresh request made during
            // or after this refresh can be queued again instead of being treated as already
            // pending.
            service.iconRefreshPending = false;
            service.refreshStatusIcons();
            break;
         }
         case 3: {
            NavBarService service = this.service;
            // The four flags start false and stay false for any check that throws or finds its
            // system service missing. Each check has its own try, so one failing check does not
            // stop the others.
            boolean wifi = false;
            boolean data = false;
            boolean bt = false;
            boolean btConnected = false;
            try {
               ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
               if (cm != null) {
                  Network[] networks = cm.getAllNetworks();
                  if (networks != null) {
                     // Wi-Fi counts as on if any known network has a Wi-Fi transport, whether or
                     // not it is the default network. Networks with null capabilities are skipped.
                     for (Network network : networks) {
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                        if (capabilities != null) {
                           if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                              wifi = true;
                           }
                        }
                     }
                  }
               }
            } catch (Exception e) {
               Logger.e("NavBarSvc", "Check wifi failed", e);
            }
            try {
               TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
               if (tm != null) {
                  // From API 26 the result reflects whether mobile data is switched on, not
                  // whether a mobile connection exists. Older releases instead use the legacy
                  // mobile NetworkInfo and require it to be connected.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     data = tm.isDataEnabled();
                  } else {
                     ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
                     if (cm != null) {
                        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        data = mobileInfo != null && mobileInfo.isConnected();
                     }
                  }
               }
            } catch (Exception e) {
               Logger.e("NavBarSvc", "Check mobile data failed", e);
            }
            try {
               BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
               // Connection is only probed when the adapter exists and is enabled. With Bluetooth
               // off, both bt and btConnected stay false.
               bt = adapter != null && adapter.isEnabled();
               if (bt) {
                  // A2DP, headset and HID profiles
                  int[] profiles = {1, 2, 4};
                  for (int i : profiles) {
                     try {
                        // The first profile reporting STATE_CONNECTED ends the search. A profile
                        // that throws is skipped, so the remaining profiles are still checked.
                        if (adapter.getProfileConnectionState(i) == BluetoothProfile.STATE_CONNECTED) {
                           btConnected = true;
                           break;
                        }
                     } catch (Exception ignored) {
                     }
                  }
                  // As a fallback, each bonded device is asked through a reflective isConnected
                  // call. A device whose call fails or returns false is skipped, and an empty
                  // bonded set skips the loop entirely.
                  if (!btConnected && !adapter.getBondedDevices().isEmpty()) {
                     for (BluetoothDevice device : adapter.getBondedDevices()) {
                        try {
                           java.lang.reflect.Method isConnected = device.getClass().getMethod("isConnected");
                           if ((boolean) isConnected.invoke(device)) {
                              btConnected = true;
                              break;
                           }
                        } catch (Exception ignored) {
                        }
                     }
                  }
               }
            } catch (Exception e) {
               Logger.e("NavBarSvc", "Check bluetooth failed", e);
            }
            boolean w = wifi;
            boolean d = data;
            boolean b = bt;
            boolean bc = btConnected;
            // The gathered flags are handed to the updater, which runs on the service handler's
            // thread. This branch only collects the state and does not touch the views itself.
            service.handler.post(new StatusBarIconUpdater(service, w, d, b, bc));
            break;
         }
         case 4:
            this.service.refreshClock();
            break;
         case 5: {
            NavBarService service = this.service;
            // Nothing is done after the service is destroyed, so a late-posted check cannot touch
            // released views.
            if (!service.destroyed) {
               boolean isHome = service.isForegroundHome();
               // The previous home state is captured before any assignment below. It lets later
               // steps act only on a change, such as showing the home overlays on the move from an
               // app back to home.
               boolean prevHome = service.foregroundIsHome;
               boolean quickSettingsVisible = service.quickSettings != null && service.quickSettings.showing;
               // Quick settings are hidden only on the transition into home, while
               // foregroundIsHome is still false. A panel already open while home stays open.
               if (isHome && quickSettingsVisible && !service.foregroundIsHome) {
                  service.quickSettings.hide();
               }
               // Leaving home closes the nav editor and the widget bar settings, so neither stays
               // on top of another app.
               if (!isHome) {
                  if (service.navEditor != null) {
                     Logger.i("NavBarSvc", "applyForegroundState: not home, dismissing nav editor");
                     service.dismissNavEditor();
                  }
                  if (service.widgetBar != null && service.widgetBar.settingsView != null) {
                     Logger.i("NavBarSvc", "applyForegroundState: not home, dismissing widget bar settings");
                     service.widgetBar.dismissSettings();
                  }
               }
               // An open quick settings panel, widget picker or widget settings view counts as a
               // panel. A visible panel blocks the switch to non-home, because such overlays can
               // themselves be reported as a non-home foreground.
               boolean panelVisible = quickSettingsVisible || service.widgetBar != null
                     && (service.widgetBar.pickerView != null || service.widgetBar.settingsView != null);
               long now = System.currentTimeMillis();
               // Example: home was seen at t=1000, so homeGraceUntil=1500. A non-home reading at
               // t=1300 is ignored, while one at t=1600 is accepted, provided transitionGraceUntil
               // has also passed.
               boolean sameTaskGraceActive = now < service.transitionGraceUntil || now < service.homeGraceUntil;
               if (isHome) {
                  service.foregroundIsHome = true;
                  service.statusBarStyled = false;
                  service.homeGraceUntil = now + 500L;
                  // The home-return deadline is cleared only once it has passed. A deadline still
                  // in the future survives this first home reading.
                  if (now >= NavBarService.homeReturnDeadline) {
                     NavBarService.homeReturnDeadline = 0L;
                  }
               } else if (!panelVisible && !sameTaskGraceActive) {
                  service.foregroundIsHome = false;
                  if (service.pipManager != null && service.pipManager.active) {
                     // During PiP setup, while pipSetupUntil is still ahead of now, the PiP window
                     // is left visible. Once that time has passed, a non-home foreground hides it
                     // temporarily.
                     long remaining = service.pipSetupUntil - now;
                     if (remaining > 0) {
                        Logger.i("NavBarSvc", "applyForegroundState: non-home detected during PiP setup, skip setTemporarilyHidden");
                     } else {
                        Logger.i("NavBarSvc", "applyForegroundState: non-home detected, calling pipManager.setTemporarilyHidden(true)");
                        service.pipManager.setTemporarilyHidden(true);
                     }
                  }
               }
               long clockNow = System.currentTimeMillis();
               long sinceHomeRequest = clockNow - NavBarService.lastHomeRequestTime;
               long recentUpdateDiff = clockNow - service.lastForegroundChangeTime;
               // The steps below are skipped if a home request or a foreground change happened
               // within the last 500 ms. Example: lastHomeRequestTime 200 ms ago gives
               // sinceHomeRequest=200, so they are skipped. A negative difference, from a
               // timestamp ahead of the clock, does not count as recent.
               boolean wasRefreshed = sinceHomeRequest >= 0L && sinceHomeRequest < 500L || recentUpdateDiff >= 0L && recentUpdateDiff < 500L;
               if (!wasRefreshed) {
                  if (isHome) {
                     // Clearing the last foreground package means the next non-home app is seen as
                     // new, even if it was the one last shown.
                     service.lastForegroundPackage = null;
                     if (service.navBarRestorePending) {
                        service.restoreNavBar();
                     }
                     if (service.statusBarRestorePending) {
                        service.restoreStatusBar();
                     }
                     // Home overlays are shown only on the change from non-home to home, and not
                     // while a PiP window is active.
                     if (!prevHome && (service.pipManager == null || !service.pipManager.active)) {
                        service.showHomeOverlays();
                     }
                     // A pending hide of the widget bar is cancelled on reaching home, so it
                     // cannot hide the bar after the user has returned.
                     if (service.hideWidgetBarTask != null) {
                        service.handler.removeCallbacks(service.hideWidgetBarTask);
                        service.hideWidgetBarTask = null;
                     }
                     NavBarService.homeReturnDeadline = 0L;
                     // The widget bar show is scheduled only when the bar is hidden and no show is
                     // already pending. The non-null showWidgetBarTask is what prevents duplicate
                     // scheduling.
                     if (!service.widgetBarVisible && service.widgetBar != null && service.showWidgetBarTask == null) {
                        // An open vehicle control panel or quick settings panel stops the widget
                        // bar from being scheduled, and the early return skips the rest of this
                        // branch.
                        if (service.vehicleControl != null && service.vehicleControl.panelShown || service.quickSettings != null && service.quickSettings.showing) {
                           return;
                        }
                        if (service.pipManager != null && service.pipManager.active) {
                           // With PiP active, the widget bar is never scheduled here. PiP is
                           // un-hidden only when it is temporarily hidden and pipRestoreAfter has
                           // passed; otherwise nothing happens.
                           if (!service.pipManager.isTemporarilyHidden() || System.currentTimeMillis() < service.pipRestoreAfter) {
                              return;
                           }
                           service.pipManager.setTemporarilyHidden(false);
                           return;
                        }
                        if (service.navEditor != null) {
                           return;
                        }
                        // The hardware layer is enabled before the delayed show is posted, so it
                        // is already in place when the show runs 250 ms later.
                        service.widgetBar.enableHardwareLayer();
                        service.showWidgetBarTask = new NavBarAction(service, 13);
                        service.handler.postDelayed(service.showWidgetBarTask, 250);
                     }
                     // This only applies when the bar is already visible. When a show was just
                     // scheduled above, showWidgetBarTask is non-null and this step is skipped.
                     if (service.widgetBarVisible && service.widgetBar != null && service.showWidgetBarTask == null) {
                        service.handler.postDelayed(new NavBarAction(service, 14), 400);
                        return;
                     }
                  } else if (!panelVisible && !sameTaskGraceActive) {
                     // This repeats the earlier non-home test, after the 500 ms recency check, and
                     // applies the full set of non-home changes.
                     service.foregroundIsHome = false;
                     // Pending show and foreground tasks are cancelled so that they cannot bring
                     // home UI back over the app that is now in front.
                     if (service.showWidgetBarTask != null) {
                        service.handler.removeCallbacks(service.showWidgetBarTask);
                        service.showWidgetBarTask = null;
                     }
                     if (service.pendingForegroundTask != null) {
                        service.handler.removeCallbacks(service.pendingForegroundTask);
                        service.pendingForegroundTask = null;
                     }
                     // The home overlays are hidden only while the status bar is not hidden.
                     if (!service.statusBarHidden) {
                        service.hideHomeOverlays();
                     }
                     // statusBarStyled is reset to false every time home is detected, so the style
                     // is updated here once after each return to home, unless something else has
                     // already marked it as styled.
                     if (!service.statusBarStyled) {
                        service.updateStatusBarStyle();
                     }
                     if (service.widgetBar != null) {
                        if (service.hideWidgetBarTask != null) {
                           service.handler.removeCallbacks(service.hideWidgetBarTask);
                        }
                        // The visibility flag is cleared along with hiding the bar, so the home
                        // branch above will later see the bar as hidden and schedule it again.
                        service.widgetBarVisible = false;
                        service.widgetBar.setBarVisible(false);
                     }
                     if (service.pipManager != null && service.pipManager.active) {
                        service.pipManager.setTemporarilyHidden(true);
                     }
                     if (service.vehicleControl != null && service.vehicleControl.panelShown) {
                        service.vehicleControl.hidePanel();
                     }
                  }
               }
            }
            break;
         }
         case 6:
            this.service.checkForeground("poll");
            break;
         case 7:
            this.service.checkForeground("poll");
            break;
         case 8:
            this.service.checkForeground("poll");
            break;
         case 9: {
            NavBarService service = this.service;
            // The overlay reference is cleared even when removeView throws, for example for a view
            // that is no longer attached. This keeps a later run from trying to remove it again.
            if (service.overlayLabel != null) {
               try {
                  service.windowManager.removeView(service.overlayLabel);
               } catch (Exception ignored) {
               }
               service.overlayLabel = null;
            }
            break;
         }
         case 10: {
            Context context = this.service;
            try {
               // The ADB helper is set up before any command is sent. When no connection can be
               // made, no setting is changed and only a thrown error is logged.
               AdbShell.initialize(context);
               if (AdbShell.ensureConnection()) {
                  Logger.i("NavBarSvc", "ADB connection established, skip rotation override");
                  SharedPreferences launcherPrefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
                  // The preference defaults to false, so when it is unset the launcher asks for
                  // the immersive status-bar policy. When it is true, the policy_control setting
                  // is reset to null. Each command is given a 1000 ms argument.
                  if (!launcherPrefs.getBoolean("oem_statusbar_enabled", false)) {
                     AdbShell.execAdbCmd("settings put global policy_control immersive.status=com.fenvevia.launcher", 1000);
                     Logger.i("NavBarSvc", "Startup ADB settings applied, policy_control set");
                  } else {
                     AdbShell.execAdbCmd("settings put global policy_control null", 1000);
                     Logger.i("NavBarSvc", "Startup ADB: OEM status bar enabled, policy_control cleared");
                  }
               }
            } catch (Throwable th) {
               // Throwable is caught rather than Exception, so errors raised during ADB setup are
               // logged instead of stopping the service thread.
               ErrorLog.error(th, new StringBuilder("Startup ADB settings failed: "), "NavBarSvc");
            }
            break;
         }
         case 11: {
            NavBarService service = this.service;
            try {
               SharedPreferences prefs = service.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
               // All three preferences default to false, so with none stored PiP is not restored.
               boolean pipEnabled = prefs.getBoolean("pip_enabled", false);
               boolean floatingEnabled = prefs.getBoolean("floating_window_enabled", false);
               boolean pipLastVisible = prefs.getBoolean("pip_last_visible", false);
               Logger.i("NavBarSvc", "restorePipVisibilityOnBoot: pipEnabled=" + pipEnabled + " floatingEnabled=" + floatingEnabled + " lastVisible=" + pipLastVisible + " foregroundIsHome=" + service.foregroundIsHome);
               // PiP is restored only if PiP or the floating window is enabled, it was visible
               // last time, and home is in the foreground. This keeps it from appearing over an
               // app started at boot.
               if ((pipEnabled || floatingEnabled) && pipLastVisible && service.foregroundIsHome) {
                  service.showPip();
               }
            } catch (Throwable th) {
               ErrorLog.error(th, new StringBuilder("restorePipVisibilityOnBoot error: "), "NavBarSvc");
            }
            break;
         }
         case 12: {
            NavBarService service = this.service;
            try {
               Logger.i("NavBarSvc", "autoStartOriginalLauncher: starting com.android.launcher3 in background");
               android.content.pm.PackageManager pm = service.getPackageManager();
               Intent launcherIntent = pm.getLaunchIntentForPackage("com.android.launcher3");
               if (launcherIntent != null) {
                  // Intent.FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                  launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                  service.startActivity(launcherIntent);
               } else {
                  Logger.w("NavBarSvc", "autoStartOriginalLauncher: no launch intent for com.android.launcher3");
               }
            } catch (Exception e) {
               ErrorLog.warn(e, new StringBuilder("autoStartOriginalLauncher error: "), "NavBarSvc");
            }
            break;
         }
         case 13:
            this.service.showNavBar();
            break;
         case 14: {
            NavBarService service = this.service;
            // The action is not run now but handed to postWhenReady, so its timing is left to the
            // service.
            service.postWhenReady(new NavBarAction(service, 1));
            break;
         }
         case 15: {
            NavBarService service = this.service;
            // The session manager is created before its callback is assigned, because the callback
            // is a field on that new object.
            service.musicSessionManager = new MusicSessionManager(service);
            service.musicSessionManager.callback = new NavBarCallback(service, 9);
            // Two delayed jobs are posted here, 3000 ms and then 2000 ms after setup, and a third,
            // 5000 ms after setup, is posted at the end of this branch. The poll task is kept in
            // musicPollTask so it can be found again later.
            service.handler.postDelayed(new NavBarAction(service, 15), 3000L);
            MusicNotificationListener.mediaListener = new NavBarTimer(service);
            service.musicPollTask = new NavBarTask4(service, 1);
            service.handler.postDelayed(service.musicPollTask, 2000L);
            // The receiver is registered only once: a second run of this branch while
            // musicReceiver is set skips it. The timed jobs above are still posted again on every
            // run.
            if (service.musicReceiver == null) {
               service.musicReceiver = new ThrottledActionReceiver(service);
               // The filter covers the standard music broadcast actions and two third-party
               // players' meta and play-state actions, so track changes are heard from apps that
               // do not use media sessions.
               IntentFilter filter = new IntentFilter();
               filter.addAction("com.android.music.metachanged");
               filter.addAction("com.android.music.playstatechanged");
               filter.addAction("com.android.music.playbackcomplete");
               filter.addAction("com.android.music.queuechanged");
               filter.addAction("com.netease.cloudmusic.iot.metachanged");
               filter.addAction("com.netease.cloudmusic.iot.playstatechanged");
               filter.addAction("com.netease.cloudmusic.metachanged");
               filter.addAction("com.netease.cloudmusic.playstatechanged");
               service.registerReceiver(service.musicReceiver, filter);
               Logger.i("NavBarSvc", "Registered music broadcast receiver");
            }
            service.handler.postDelayed(new NavBarActionTask(service, 4), 5000);
            break;
         }
         case 16: {
            NavBarService service = this.service;
            try {
               // Both callbacks are set on the new manager. Throwable is caught, so a failure
               // while creating it is logged and leaves bydMultimediaManager unset.
               service.bydMultimediaManager = new BYDMultimediaDeviceManager(service);
               service.bydMultimediaManager.setMediaInfoCallback(new NavBarServiceListener(service));
               service.bydMultimediaManager.setPlayStateCallback(new NavBarServiceListener(service));
               Logger.i("NavBarSvc", "BYD Multimedia manager initialized");
            } catch (Throwable th) {
               ErrorLog.error(th, new StringBuilder("initBydMultimedia failed: "), "NavBarSvc");
            }
            break;
         }
         case 17: {
            NavBarService service = this.service;
            service.postWhenReady(new NavBarAction(service, 0));
            break;
         }
         case 18: {
            NavBarService service = this.service;
            // This branch only schedules its work, with a fixed 15-second delay.
            service.handler.postDelayed(new NavBarTask4(service, 2), 15000);
            break;
         }
         case 19: {
            NavBarService service = this.service;
            // The vehicle control manager is created lazily, and only once. Later runs keep the
            // existing instance.
            if (service.vehicleControl == null) {
               service.vehicleControl = new VehicleControlManager(service, service.windowManager);
            }
            break;
         }
         case 20:
            NavBarService.rebuildOverlays(this.service);
            break;
         case 21: {
            NavBarService service = this.service;
            SharedPreferences prefs = service.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
            // An empty default means no autostart app is configured, and the branch then does
            // nothing.
            String pkg = prefs.getString("autostart_package", "");
            if (!pkg.isEmpty()) {
               boolean returnHome = prefs.getBoolean("autostart_return_home", false);
               Logger.i("NavBarSvc", "autoStartUserApp: launching " + pkg + ", returnHome=" + returnHome);
               try {
                  android.content.pm.PackageManager pm = service.getPackageManager();
                  Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
                  if (launchIntent != null) {
                     launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     service.startActivity(launchIntent);
                     // The return-home step is another instance of this class with id 28, posted
                     // 3000 ms later to give the started app time to appear before home is brought
                     // back.
                     if (returnHome) {
                        service.handler.postDelayed(new NavBarTask3(service, 28), 3000);
                     }
                  } else {
                     Logger.w("NavBarSvc", "autoStartUserApp: no launch intent for " + pkg);
                  }
               } catch (Exception e) {
                  ErrorLog.warn(e, new StringBuilder("autoStartUserApp error: "), "NavBarSvc");
               }
            }
            break;
         }
         case 22: {
            NavBarService service = this.service;
            // The foreground is checked again before acting, so this branch does nothing unless
            // home really is in front when it runs.
            if (service.isForegroundHome()) {
               service.foregroundIsHome = true;
               service.statusBarStyled = false;
               // Home state is applied at once without any grace period. The deadline is cleared
               // unconditionally, and any pending widget-bar show is cancelled before
               // onHomeReturned runs.
               NavBarService.homeReturnDeadline = 0;
               service.showHomeOverlays();
               if (service.showWidgetBarTask != null) {
                  service.handler.removeCallbacks(service.showWidgetBarTask);
                  service.showWidgetBarTask = null;
               }
               service.onHomeReturned(0);
            }
            break;
         }
         case 23: {
            NavBarService service = this.service;
            // The pending marker is cleared first, in every case, so that a later foreground check
            // can schedule a new show even if this one is skipped.
            service.showWidgetBarTask = null;
            // By the time this delayed show runs, the conditions may have changed. It re-checks
            // that the service is alive, the widget bar exists, home is in front and no PiP window
            // is active.
            if (!service.destroyed && service.widgetBar != null && service.foregroundIsHome && (service.pipManager == null || !service.pipManager.active)) {
               service.showWidgetBar();
            }
            break;
         }
         case 24: {
            NavBarService service = this.service;
            if (service.navBarView == null) {
               service.showNavBar();
            }
            break;
         }
         case 25: {
            NavBarService service = this.service;
            if (service.windowManager != null) {
               // From the returned metrics, index 1 is used as the screen height and index 3 as
               // the nav bar height.
               int[] visible = service.getScreenMetrics();
               int screenH = visible[1];
               int navBarHeight = visible[3];
               // A nav bar height of 0 or less falls back to the default height.
               int defaultHeight = service.getDefaultNavBarHeight();
               service.navBarHeight = navBarHeight > 0 ? navBarHeight : defaultHeight;
               if (service.navBarView != null) {
                  try {
                     WindowManager.LayoutParams lp = (WindowManager.LayoutParams) service.navBarView.getLayoutParams();
                     lp.height = service.navBarHeight;
                     // The bar is pinned to the bottom edge. Example: screenH 720 and navBarHeight
                     // 80 give lp.y = 640.
                     lp.y = screenH - service.navBarHeight;
                     service.windowManager.updateViewLayout(service.navBarView, lp);
                  } catch (Exception e) {
                     Logger.e("NavBarSvc", "Reposition nav bar failed", e);
                  }
               }
               if (service.statusBarView != null) {
                  try {
                     int statusH = service.getStatusBarHeight();
                     WindowManager.LayoutParams lp2 = (WindowManager.LayoutParams) service.statusBarView.getLayoutParams();
                     lp2.height = statusH;
                     // The status bar is kept at the top edge with the current status bar height.
                     lp2.y = 0;
                     service.windowManager.updateViewLayout(service.statusBarView, lp2);
                  } catch (Exception e) {
                     Logger.e("NavBarSvc", "Reposition status bar failed", e);
                  }
               }
               if (service.widgetBar != null) {
                  int navActualHeight = service.navBarHeight;
                  // The widget bar is moved only when its view exists and no picker is open, so an
                  // open picker keeps its position.
                  if (service.widgetBar.widgetBarView != null && service.widgetBar.pickerView == null) {
                     service.widgetBar.navBarHeight = navActualHeight;
                     // The widget bar sits 103 dp above the nav bar. Example: at a density where
                     // 103 dp is 103 px, screenH 720 and a nav bar of 80 give wbY = 720 - 80 - 103
                     // = 537.
                     int wbY = screenH - navActualHeight - service.widgetBar.dpToPx(103);
                     try {
                        WindowManager.LayoutParams lp3 = (WindowManager.LayoutParams) service.widgetBar.widgetBarView.getLayoutParams();
                        lp3.y = wbY;
                        service.widgetBar.windowManager.updateViewLayout(service.widgetBar.widgetBarView, lp3);
                     } catch (Exception e) {
                        Logger.e("WidgetBarMgr", "Reposition widget bar failed", e);
                     }
                  }
               }
            }
            break;
         }
         case 26: {
            NavBarService service = this.service;
            boolean light = ThemeUtils.isLightMode(service);
            // mode 2 follows the system theme
            if (ThemeUtils.getThemeMode(service) == 2) {
               light = ThemeUtils.isSystemLightMode(service);
               service.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE)
                     .edit().putBoolean("light_mode", light).apply();
            }
            service.applyTheme(light);
            // Both cached bar backgrounds are cleared before refreshBarColors, so the refresh does
            // not reuse the ones from the old theme.
            service.navBarBackground = null;
            service.statusBarBackground = null;
            service.refreshBarColors();
            MainActivity act = MainActivity.getInstance();
            if (act != null) {
               act.refreshWallpaper();
            }
            if (service.pipManager != null && service.pipManager.active && service.pipManager.rootView != null) {
               PipManager pm = service.pipManager;
               // The PiP refresh is posted to the PiP manager's own handler and runs only when PiP
               // is active and has a root view.
               pm.mainHandler.post(new PipTouchTask(pm, 0));
            }
            service.updateStatusBarStyle();
            // The widget bar is made visible again only if it was marked visible and home is in
            // front. This branch never makes it visible otherwise.
            if (service.foregroundIsHome && service.widgetBarVisible && service.widgetBar != null) {
               service.widgetBar.setBarVisible(true);
            }
            break;
         }
         case 27: {
            NavBarService service = this.service;
            // While the nav bar is suppressed nothing is restored, not even the status bar or the
            // widget bar.
            if (!service.navBarSuppressed) {
               if (service.navBarView != null) {
                  service.navBarView.setAlpha(1.0f);
                  service.setNavBarInteractive(true);
               }
               // The status bar and its scrim return only if the status bar is neither disabled
               // nor hidden by the user.
               if (service.statusBarView != null && !service.statusBarDisabled && !service.statusBarHidden) {
                  service.statusBarView.setVisibility(View.VISIBLE);
                  service.statusBarView.setAlpha(1.0f);
                  service.updateStatusBarStyle();
               }
               if (service.statusBarScrim != null && !service.statusBarDisabled && !service.statusBarHidden) {
                  service.statusBarScrim.setVisibility(View.VISIBLE);
               }
               if (service.foregroundIsHome && service.widgetBar != null) {
                  service.showWidgetBar();
               }
            }
            break;
         }
         case 28: {
            NavBarService service = this.service;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // launchingHome is true only for the length of the startActivity call and is reset
            // right after it returns. Even if startActivity throws, the delayed action is not
            // posted.
            service.launchingHome = true;
            service.startActivity(home);
            service.launchingHome = false;
            service.handler.postDelayed(new NavBarAction(service, 26), 500);
            break;
         }
         default: {
            NavBarService service = this.service;
            if (service.navBarBinding != null) {
               // invalidateAll marks every binding expression as dirty, and executePendingBindings
               // applies them at once instead of waiting for the next frame.
               service.navBarBinding.invalidateAll();
               service.navBarBinding.executePendingBindings();
               Logger.i("NavBarSvc", "showNavBar: forced rebind after delay");
            }
            break;
         }
      }
   }
}
