/*
 * Runs one of many NavBarService jobs, with field choosing which one. The jobs cover view setup
 * and reset, theme refresh, music session refreshes, starting and reconnecting the core service
 * over an ADB shell, battery whitelist requests, GPS and network altitude updates, a widget
 * refresh that sends state queries once the core client is connected, toasts, dismissal, launching
 * MainActivity and hiding the bars. Several codes hand off to others: 5 posts 20, 8 posts 22, and
 * 14 schedules 23 through runWhenReady. Many jobs catch their own exceptions, so a failure ends
 * only that job.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.MusicNotificationListener;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

public final class NavBarActionTask implements Runnable {

    /**
     * Selects the job in run(). Codes 0 to 28 have their own branches, and any other value falls
     * to the default branch, which hides the bars.
     */
    public final int field;
    public final NavBarService qualifier;

    public NavBarActionTask(NavBarService navBar, int i) {
        this.field = i;
        this.qualifier = navBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CoreServiceClient coreServiceClient;
        AltitudeListener altitudeListener;
        int i = this.field;
        NavBarService navBarService = this.qualifier;
        switch (i) {
            case 0:
                // Setup and settings loading run only while initialized is false, so posting code
                // 0 again does nothing once the service reports it is initialized.
                if (!navBarService.initialized) {
                    navBarService.setupViews();
                    navBarService.loadSettings();
                }
                return;
            case 1:
                // Code 1 resets and then refreshes, while code 7 only resets.
                navBarService.resetState();
                navBarService.refreshState();
                return;
            case 2:
                navBarService.musicSessionManager.refreshMetadata();
                return;
            case 3:
                // With followSystem set, the theme follows the system light mode; otherwise
                // ThemeUtils.isLightMode decides.
                navBarService.applyTheme(navBarService.followSystem ? ThemeUtils.isSystemLightMode(navBarService) : ThemeUtils.isLightMode(navBarService));
                return;
            case 4:
                MusicSessionManager musicSessionManager = navBarService.musicSessionManager;
                // If musicSessionManager is null, this job does nothing.
                if (musicSessionManager != null) {
                    musicSessionManager.refreshSessions();
                    Logger.info("NavBarSvc", "ensureMusicAppRunning: refreshed sessions only (no auto-launch)");
                    return;
                }
                return;
            case 5:
                try {
                    // ADB is connected first only when adbReady is false. A failed connect stores
                    // false and ends the retry without clearing reconnectPending.
                    if (!navBarService.adbReady) {
                        Logger.info("NavBarSvc", "retryCoreService: ADB 未就绪，先连接 ADB...");
                        AdbShell.initialize(navBarService.getApplicationContext());
                        boolean connected = AdbShell.connect();
                        navBarService.adbReady = connected;
                        if (connected) {
                            Logger.info("NavBarSvc", "retryCoreService: ADB 连接成功");
                        } else {
                            Logger.warn("NavBarSvc", "retryCoreService: ADB 连接失败");
                            return;
                        }
                    }
                    BlurDrawableFactory.prepareCoreService();
                    // Together with the later sleep, this blocks the thread running the job for
                    // 1500 ms in total: 500 ms between prepare and start, then 1000 ms before the
                    // reconnect is posted.
                    SystemClock.sleep(500L);
                    Logger.info("NavBarSvc", "retryCoreService: 启动 CoreService...");
                    Logger.info("NavBarSvc", "retryCoreService: 启动结果 = " + BlurDrawableFactory.startCoreService(navBarService.getApplicationContext()));
                    SystemClock.sleep(1000L);
                    // The reconnect itself runs as code 20 on the service handler, which clears
                    // reconnectPending when it finishes.
                    navBarService.handler.post(new NavBarActionTask(navBarService, 20));
                    return;
                } catch (Exception e) {
                    Logger.error("NavBarSvc", "retryCoreService: 异常", e);
                    // An exception clears reconnectPending so the flag does not stay set after a
                    // failed retry.
                    navBarService.reconnectPending = false;
                    return;
                }
            case 6:
                navBarService.restoreBar();
                return;
            case 7:
                navBarService.resetState();
                return;
            case 8:
                try {
                    Logger.info("NavBarSvc", "正在启动 CoreService...");
                    Logger.info("NavBarSvc", "CoreService 启动结果: " + BlurDrawableFactory.startCoreService(navBarService.getApplicationContext()));
                    // A connect is queued as code 22 only when the core is not started yet and a
                    // handler exists. Code 22 checks coreStarted again when it runs.
                    if (!navBarService.coreStarted && navBarService.handler != null) {
                        navBarService.handler.post(new NavBarActionTask(navBarService, 22));
                    }
                } catch (Exception e2) {
                    Logger.error("NavBarSvc", "启动 CoreService 失败: " + e2.getMessage(), e2);
                }
                return;
            case 9:
                try {
                    String packageName = navBarService.getPackageName();
                    // The three shell commands run in order, each given 2000 as its second
                    // argument. An exception in one skips the commands after it.
                    AdbShell.execAdbCmd("dumpsys deviceidle whitelist +" + packageName, 2000);
                    AdbShell.execAdbCmd("cmd appops set " + packageName + " RUN_IN_BACKGROUND allow", 2000);
                    AdbShell.execAdbCmd("cmd appops set " + packageName + " RUN_ANY_IN_BACKGROUND allow", 2000);
                    Logger.info("NavBarSvc", "已请求电池优化白名单: " + packageName);
                    return;
                } catch (Exception e3) {
                    ErrorLog.logException(e3, new StringBuilder("请求电池白名单失败: "), "NavBarSvc");
                    return;
                }
            case 10:
                LocationManager locationManager;
                try {
                    // A null LocationManager ends the job before any listener is created.
                    locationManager = (LocationManager) navBarService.getSystemService("location");
                    if (locationManager == null) {
                        return;
                    }
                    altitudeListener = new AltitudeListener(navBarService);
                    // The listener is stored on the service before it is registered, so the
                    // network registration below reuses the same object.
                    navBarService.altitudeListener = altitudeListener;
                    // Requests GPS updates every 5000 ms with no minimum distance, delivered on
                    // the main looper. A failure here, including a missing permission, ends the
                    // job before the network provider is tried.
                    locationManager.requestLocationUpdates("gps", 5000L, 0.0f, altitudeListener, Looper.getMainLooper());
                } catch (SecurityException e5) {
                    ErrorLog.logException(e5, new StringBuilder("initGpsLocationUpdates: no permission: "), "NavBarSvc");
                    return;
                } catch (Exception e6) {
                    ErrorLog.logException(e6, new StringBuilder("initGpsLocationUpdates error: "), "NavBarSvc");
                    return;
                }
                try {
                    // Network updates every 10000 ms are optional. Any failure is ignored, and the
                    // cached-altitude step below still runs.
                    locationManager.requestLocationUpdates("network", 10000L, 0.0f, navBarService.altitudeListener, Looper.getMainLooper());
                } catch (Exception e4) {
                }
                try {
                    Logger.info("NavBarSvc", "initGpsLocationUpdates: registered");
                    Location lastKnownLocation = locationManager.getLastKnownLocation("gps");
                    // Falls back to the network provider's last fix when GPS has no fix or its fix
                    // has no altitude. Only a fix that has an altitude updates the service's
                    // altitude.
                    if (lastKnownLocation == null || !lastKnownLocation.hasAltitude()) {
                        lastKnownLocation = locationManager.getLastKnownLocation("network");
                    }
                    if (lastKnownLocation != null && lastKnownLocation.hasAltitude()) {
                        navBarService.altitude = lastKnownLocation.getAltitude();
                        Logger.info("NavBarSvc", "initGpsLocationUpdates: cached altitude=" + navBarService.altitude);
                    }
                    return;
                } catch (SecurityException e7) {
                    ErrorLog.logException(e7, new StringBuilder("initGpsLocationUpdates: no permission: "), "NavBarSvc");
                    return;
                } catch (Exception e8) {
                    ErrorLog.logException(e8, new StringBuilder("initGpsLocationUpdates error: "), "NavBarSvc");
                    return;
                }
            case 11:
                MusicSessionManager musicSessionManager2 = navBarService.musicSessionManager;
                // Refreshes only while no media controller is attached.
                if (musicSessionManager2 != null && musicSessionManager2.mediaController == null) {
                    musicSessionManager2.refreshSessions();
                    return;
                }
                return;
            case 12:
                // When the static instance is null, the notification scan is skipped and only the
                // session refresh runs.
                MusicNotificationListener musicNotificationListener = MusicNotificationListener.instance;
                if (musicNotificationListener != null) {
                    Logger.info("NavBarSvc", "Scanning existing music notifications...");
                    musicNotificationListener.scanExisting();
                }
                MusicSessionManager musicSessionManager3 = navBarService.musicSessionManager;
                if (musicSessionManager3 != null) {
                    musicSessionManager3.refreshSessions();
                    return;
                }
                return;
            case 13:
                navBarService.refreshAll();
                return;
            case 14:
                try {
                    CoreServiceClient coreServiceClient2 = navBarService.coreClient;
                    // The state queries and the steps that follow run only with a connected core
                    // client. Otherwise only the music refresh below is scheduled.
                    if (coreServiceClient2 != null && coreServiceClient2.isConnected()) {
                        try {
                            CoreServiceClient coreServiceClient3 = navBarService.coreClient;
                            if (coreServiceClient3 != null) {
                                // Each query gets a NavBarCallback of its own kind. Instrument
                                // navigation auto-start is sent only when the launcher_prefs flag
                                // instrument_nav_auto_start is true, which is the default when the
                                // flag is unset.
                                coreServiceClient3.sendCommand("getAcState", null, new NavBarCallback(navBarService, 5));
                                if (navBarService.getSharedPreferences("launcher_prefs", 0).getBoolean("instrument_nav_auto_start", true)) {
                                    coreServiceClient3.sendCommand("autoStartInstrumentNavigation", null, new NavBarCallback(navBarService, 10));
                                }
                                coreServiceClient3.sendCommand("getDayTimeLightState", null, new NavBarCallback(navBarService, 2));
                                coreServiceClient3.sendCommand("getEnergyFeedback", null, new NavBarCallback(navBarService, 3));
                                coreServiceClient3.sendCommand("getEngineVoiceSimulatorState", null, new NavBarCallback(navBarService, 4));
                                coreServiceClient3.sendCommand("getTrunkState", null, new NavBarCallback(navBarService, 1));
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // The first tyre query; NavBarCallback3 kind 1 asks again while the
                            // answer is partial or fails.
                            navBarService.coreClient.sendCommand("getTyrePressure", null, new NavBarCallback3(navBarService, 0, 1));
                        } catch (Throwable th) {
                        }
                        // Each remaining step is wrapped on its own, so a failure in setAcState
                        // does not skip refreshAll, reloadCache or the environment widget action.
                        try {
                            navBarService.setAcState(0);
                        } catch (Throwable th2) {
                        }
                        try {
                            navBarService.refreshAll();
                        } catch (Throwable th3) {
                        }
                        try {
                            navBarService.reloadCache();
                        } catch (Throwable th4) {
                        }
                        WidgetBarManager widgetBarManager = navBarService.widgetBar;
                        // The environment action is queued only when the widget bar exists and has
                        // an environment widget.
                        if (widgetBarManager != null && widgetBarManager.hasEnvironmentWidget()) {
                            try {
                                // pendingAction is set before posting, so the posted action already
                                // sees the value 2.
                                navBarService.pendingAction = 2;
                                navBarService.handler.post(new NavBarAction(navBarService, 23));
                            } catch (Throwable th5) {
                            }
                        }
                    }
                    MusicSessionManager musicSessionManager4 = navBarService.musicSessionManager;
                    if (musicSessionManager4 != null) {
                        // The music refresh runs as code 23 through runWhenReady whenever a
                        // session manager exists, whether or not the client is connected.
                        navBarService.runWhenReady(new NavBarActionTask(navBarService, 23));
                        return;
                    }
                    return;
                } catch (Throwable th6) {
                    // Any throwable that escapes the steps above is logged here instead of
                    // propagating out of run.
                    ErrorLog.logFailure(th6, new StringBuilder("performWidgetRefresh exception: "), "NavBarSvc");
                    return;
                }
            case 15:
                navBarService.pickerController.show();
                return;
            case 16:
                // Codes 16 to 19 all show the same toast text.
                navBarService.showToast("收藏成功");
                return;
            case 17:
                navBarService.showToast("收藏成功");
                return;
            case 18:
                navBarService.showToast("收藏成功");
                return;
            case 19:
                navBarService.showToast("收藏成功");
                return;
            case 20:
                try {
                    // reconnectPending ends false on every path. It is set directly when there is
                    // no client, and the finally block sets it again even if addListener or
                    // resetAndReconnect throws; such an exception still propagates out of run.
                    coreServiceClient = navBarService.coreClient;
                    if (coreServiceClient == null) {
                        navBarService.reconnectPending = false;
                    } else {
                        coreServiceClient.addListener(navBarService.listener);
                        navBarService.coreClient.resetAndReconnect();
                        Logger.info("NavBarSvc", "CoreService reconnect initiated");
                    }
                } finally {
                    navBarService.reconnectPending = false;
                }
                return;
            case 21:
                navBarService.showToast("未找到可启动的音乐应用");
                return;
            case 22:
                // Checks coreStarted again when it runs, since it may have changed after code 8
                // posted this job. The listener is registered before connecting.
                if (!navBarService.coreStarted && (coreServiceClient = navBarService.coreClient) != null) {
                    coreServiceClient.addListener(navBarService.listener);
                    navBarService.coreClient.connect();
                    return;
                }
                return;
            case 23:
                try {
                    // The session refresh and the metadata refresh are guarded separately, so if
                    // the first throws, including on a null manager, the second is still tried.
                    navBarService.musicSessionManager.refreshSessions();
                } catch (Throwable th7) {
                }
                try {
                    navBarService.musicSessionManager.refreshMetadata();
                    return;
                } catch (Throwable th8) {
                    return;
                }
            case 24:
                // Cancels any pending delayed task and any running animation, clearing both
                // fields, before resetting, so neither one fires after the reset.
                Runnable runnable = navBarService.delayedTask;
                if (runnable != null) {
                    navBarService.handler.removeCallbacks(runnable);
                    navBarService.delayedTask = null;
                }
                ValueAnimator valueAnimator = navBarService.animator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    navBarService.animator = null;
                }
                navBarService.resetState();
                return;
            case 25:
                navBarService.dismiss();
                return;
            case 26:
                navBarService.dismiss();
                return;
            case 27:
                try {
                    Intent intent = new Intent(navBarService, MainActivity.class);
                    intent.addFlags(335544320);
                    navBarService.startActivity(intent);
                } catch (Exception e9) {
                    // If the launch throws, global action 2 is performed instead. dismiss runs in
                    // both cases.
                    navBarService.performGlobalAction(2);
                }
                navBarService.dismiss();
                return;
            case 28:
                // pendingAction is cleared first. With a connected client runPendingAction runs;
                // otherwise a short toast is shown, and any exception from showing it is ignored.
                navBarService.pendingAction = null;
                if (navBarService.coreClient != null && navBarService.coreClient.isConnected()) {
                    navBarService.runPendingAction();
                    return;
                }
                try {
                    Toast.makeText(navBarService, "车辆服务未就绪，请稍后重试", 0).show();
                    return;
                } catch (Exception e10) {
                    return;
                }
            default:
                // The default branch hides the bars. The top and nav bars fade to alpha 0, the
                // extra view's visibility is set to 8, and the widget bar is unlocked and hidden
                // immediately.
                View view = navBarService.topBarView;
                if (view != null) {
                    view.setAlpha(0.0f);
                    // Only the top bar clears the visible flag, so a null top bar leaves the flag
                    // unchanged.
                    navBarService.setVisibleFlag(false);
                }
                View view2 = navBarService.navBarView;
                if (view2 != null) {
                    view2.setAlpha(0.0f);
                }
                View view3 = navBarService.navBarExtraView;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                if (navBarService.widgetBar != null) {
                    navBarService.visibilityLocked = false;
                    navBarService.widgetBar.hideImmediately();
                    return;
                }
                return;
        }
    }
}
