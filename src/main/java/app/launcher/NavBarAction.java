/*
 * Runs one NavBarService operation, picked by the integer action code given at construction.
 * Action 0 opens and verifies an ADB shell connection with retries, applies global settings, and
 * hands further NavBarActionTask work to the main handler and to runInBackground. It blocks on
 * sleeps and command timeouts. The other codes show or hide the top bar, the nav bar and its extra
 * view. They also decide whether to show the widget bar after checking the vehicle panel, quick
 * settings, PiP, overlays and show-delay times, or they start the music session listener, grant
 * location permissions, refresh data bindings or re-run layout updates. Most branches read and
 * write the service's public fields directly. Several clear showWidgetBarTask or restoreTask on
 * the way out, and case 7 posts codes 20, 21 and 22 with delays.
 */
package app.launcher;

import android.media.session.MediaSessionManager;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.NavBarService;

public final class NavBarAction implements Runnable {
    /**
     * Any code without its own case falls to the default branch, which does the same as 27 and 28.
     */
    public final int action;
    public final NavBarService service;

    public NavBarAction(NavBarService navBarService, int i) {
        this.action = i;
        this.service = navBarService;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                NavBarService navBarService = this.service;
                try {
                    AdbShell.initialize(navBarService.getApplicationContext());
                    boolean connected = false;
                    // Retry the ADB connection with a growing back-off while the service is alive
                    for (int attempt = 1; attempt <= 10 && NavBarService.instance != null; attempt++) {
                        // A connection counts only if an echo round trip returns text containing
                        // adb_ok within 3000 ms; an exception or a null reply counts as a failed
                        // attempt.
                        connected = AdbShell.ensureConnection();
                        if (connected) {
                            try {
                                String reply = AdbShell.execAdbCmd("echo adb_ok", 3000);
                                connected = reply != null && reply.trim().contains("adb_ok");
                            } catch (Exception e) {
                                Logger.warn("NavBarSvc", "verifyAdbConnection failed: " + e.getMessage());
                                connected = false;
                            }
                            if (connected) {
                                break;
                            }
                        }
                        Logger.warn("NavBarSvc", "initCmdTools: ADB attempt " + attempt + " failed");
                        // Back-off trace: attempts 1 to 5 wait 1, 2, 3, 4 and 5 s, and later
                        // attempts 5 s each, so ten failures wait 40 s in total, plus command
                        // timeouts.
                        long delay = Math.min(attempt * 1000L, 5000L);
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException unused) {
                        }
                    }
                    // Stored whatever the outcome, so adbReady is false once the retries run out.
                    navBarService.adbReady = connected;
                    if (connected) {
                        // Heads-up notifications are turned off only outside system-bars mode.
                        if (!navBarService.systemBarsMode) {
                            AdbShell.execAdbCmd("settings put global heads_up_notifications_enabled 0", 2000);
                        }
                        // System-bars mode clears policy_control; otherwise only the status bar is
                        // made immersive for com.fenvevia.launcher. Case 17 issues the same pair of
                        // commands.
                        AdbShell.execAdbCmd(navBarService.systemBarsMode ? "settings put global policy_control null" : "settings put global policy_control immersive.status=com.fenvevia.launcher", 2000);
                        // Task 0 goes to the main handler, while tasks 9 and 8 go to
                        // runInBackground.
                        navBarService.mainHandler.post(new NavBarActionTask(navBarService, 0));
                        NavBarService.enableIme();
                        Logger.info("NavBarSvc", "initCmdTools: ADB OK, policy_control set, IME enabled");
                        navBarService.onAdbReady();
                        // adbReady is read again after onAdbReady instead of using connected, so
                        // task 9 is queued only if it is still true at that point.
                        if (navBarService.adbReady) {
                            navBarService.runInBackground(new NavBarActionTask(navBarService, 9));
                        }
                        navBarService.runInBackground(new NavBarActionTask(navBarService, 8));
                        return;
                    }
                    Logger.warn("NavBarSvc", "initCmdTools: ADB connection failed after retries");
                    return;
                } catch (Exception e2) {
                    Logger.error("NavBarSvc", "initCmdTools error: " + e2.getMessage(), e2);
                    return;
                }
            }
            case 1: {
                NavBarService navBarService = this.service;
                // The status is computed on the calling thread and stamped with the wall-clock
                // time; the UI update is then handed to task 3 on the main handler.
                navBarService.status = navBarService.computeStatus();
                navBarService.statusTime = System.currentTimeMillis();
                navBarService.mainHandler.post(new NavBarActionTask(navBarService, 3));
                return;
            }
            case 2: {
                NavBarService navBarService = this.service;
                navBarService.mainHandler.post(new NavBarActionTask(navBarService, 1));
                return;
            }
            case 3: {
                NavBarService navBarService = this.service;
                // hideRequested cancels the whole show. Otherwise the top bar always comes back to
                // full opacity, while the nav bar and its extra view come back only when not
                // suppressed and not in system-bars mode.
                if (navBarService.hideRequested) {
                    return;
                }
                View view = navBarService.topBarView;
                if (view != null) {
                    view.setAlpha(1.0f);
                    navBarService.setTopBarShown(true);
                }
                if (navBarService.navBarView != null && !navBarService.navBarSuppressed && !navBarService.systemBarsMode) {
                    navBarService.navBarView.setAlpha(1.0f);
                    navBarService.refreshNavBar();
                }
                if (navBarService.navBarExtraView == null || navBarService.navBarSuppressed || navBarService.systemBarsMode) {
                    return;
                }
                // 0 is View.VISIBLE; the extra view is toggled by visibility, while the nav bar
                // itself is toggled by alpha.
                navBarService.navBarExtraView.setVisibility(0);
                return;
            }
            case 4: {
                NavBarService navBarService = this.service;
                // Hides the top bar and nav bar with alpha 0, which keeps them laid out, and
                // removes the extra view with View.GONE (8); unlike case 3 there is no
                // hideRequested or mode check.
                View topBarView = navBarService.topBarView;
                if (topBarView != null) {
                    topBarView.setAlpha(0.0f);
                    navBarService.setTopBarShown(false);
                }
                View navBarView = navBarService.navBarView;
                if (navBarView != null) {
                    navBarView.setAlpha(0.0f);
                }
                View extraView = navBarService.navBarExtraView;
                if (extraView != null) {
                    extraView.setVisibility(8);
                    return;
                }
                return;
            }
            case 5:
                NavBarService.runScheduledCheck(this.service);
                return;
            case 6: {
                NavBarService navBarService = this.service;
                // The widget bar is shown only once globalShowDelayUntil has passed, the vehicle
                // panel is not shown, home is in the foreground, no overlay is active and PiP is
                // not showing; showWidgetBarTask is cleared in every outcome.
                if (System.currentTimeMillis() >= NavBarService.globalShowDelayUntil) {
                    VehicleControlManager vehicleControlManager = navBarService.vehicleControl;
                    if ((vehicleControlManager == null || !vehicleControlManager.panelShown) && navBarService.foregroundIsHome && navBarService.activeOverlay == null) {
                        PipManager pipManager = navBarService.pipManager;
                        if (pipManager == null || !pipManager.showing) {
                            navBarService.widgetBarVisible = true;
                            navBarService.refreshNavBar();
                            WidgetBarManager widgetBarManager = navBarService.widgetBar;
                            if (widgetBarManager != null) {
                                widgetBarManager.refreshVisibility();
                            }
                            if (navBarService.musicSessionManager != null) {
                                // Task 2 is queued in the background only when a music session
                                // manager exists.
                                navBarService.runInBackground(new NavBarActionTask(navBarService, 2));
                            }
                        }
                    }
                }
                navBarService.showWidgetBarTask = null;
                return;
            }
            case 7: {
                NavBarService navBarService = this.service;
                // Without restorePending nothing happens and restoreTask is left set. While quick
                // settings are showing, restorePending stays true, but restoreTask is still
                // cleared.
                if (navBarService.restorePending) {
                    QuickSettingsManager quickSettingsManager = navBarService.quickSettings;
                    if (quickSettingsManager == null || !quickSettingsManager.showing) {
                        navBarService.restorePending = false;
                        if (navBarService.foregroundIsHome && !navBarService.systemBarsMode) {
                            navBarService.updateNavBarState();
                            navBarService.updateWindowLayout();
                            // The layout is recomputed now, and again after 100 ms (action 20),
                            // 300 ms (21) and, when the nav bar view exists, 200 ms (22).
                            navBarService.mainHandler.postDelayed(new NavBarAction(navBarService, 20), 100L);
                            navBarService.mainHandler.postDelayed(new NavBarAction(navBarService, 21), 300L);
                            if (navBarService.navBarView != null) {
                                navBarService.rebuildNavBarWindow();
                                // The cached layout and its key are cleared before the layout mode
                                // is recomputed and applied.
                                navBarService.cachedLayout = null;
                                navBarService.cachedLayoutKey = null;
                                navBarService.applyLayoutMode(navBarService.computeLayoutMode());
                                navBarService.updateWindowLayout();
                                navBarService.mainHandler.postDelayed(new NavBarAction(navBarService, 22), 200L);
                            }
                        } else {
                            navBarService.refreshNavBar();
                        }
                    }
                    navBarService.restoreTask = null;
                    return;
                }
                return;
            }
            case 8: {
                NavBarService navBarService = this.service;
                // Requires home in the foreground, no vehicle panel, the launcher activity not
                // running and showDelayUntil passed. A showing PiP is only un-hidden, in place of
                // showing the widget bar.
                if (navBarService.foregroundIsHome) {
                    VehicleControlManager vehicleControlManager = navBarService.vehicleControl;
                    if ((vehicleControlManager == null || !vehicleControlManager.panelShown) && !AppLauncherActivity.isLauncherRunning() && System.currentTimeMillis() >= navBarService.showDelayUntil) {
                        PipManager pipManager = navBarService.pipManager;
                        if (pipManager != null && pipManager.showing) {
                            if (pipManager.isTemporarilyHidden()) {
                                navBarService.pipManager.setTemporarilyHidden(false);
                            }
                        } else {
                            navBarService.widgetBarVisible = true;
                            navBarService.refreshNavBar();
                            navBarService.showWidgetBar();
                        }
                    }
                }
                navBarService.showWidgetBarTask = null;
                return;
            }
            case 9: {
                NavBarService navBarService = this.service;
                // The same checks and steps as case 8.
                if (navBarService.foregroundIsHome) {
                    VehicleControlManager vehicleControlManager = navBarService.vehicleControl;
                    if ((vehicleControlManager == null || !vehicleControlManager.panelShown) && !AppLauncherActivity.isLauncherRunning() && System.currentTimeMillis() >= navBarService.showDelayUntil) {
                        PipManager pipManager = navBarService.pipManager;
                        if (pipManager != null && pipManager.showing) {
                            if (pipManager.isTemporarilyHidden()) {
                                navBarService.pipManager.setTemporarilyHidden(false);
                            }
                        } else {
                            navBarService.widgetBarVisible = true;
                            navBarService.refreshNavBar();
                            navBarService.showWidgetBar();
                        }
                    }
                }
                navBarService.showWidgetBarTask = null;
                return;
            }
            case 10: {
                NavBarService navBarService = this.service;
                // Fallback after home resumes: asks for the widget bar only when it exists but is
                // not visible, no show task is pending and PiP is not showing.
                if (!navBarService.foregroundIsHome) {
                    return;
                }
                WidgetBarManager widgetBarManager = navBarService.widgetBar;
                if (widgetBarManager == null || widgetBarManager.isWidgetBarVisible() || navBarService.showWidgetBarTask != null) {
                    return;
                }
                PipManager pipManager = navBarService.pipManager;
                if (pipManager == null || !pipManager.showing) {
                    Logger.warn("NavBarSvc", "notifyHomeResumed fallback: widget bar not visible, forcing show");
                    navBarService.requestWidgetBar(-1);
                    return;
                }
                return;
            }
            case 11: {
                NavBarService navBarService = this.service;
                // Unlike case 3, this also honours hideLocked, makes the nav bar visible as well
                // as opaque, and leaves the top bar alone.
                if (navBarService.hideRequested || navBarService.hideLocked) {
                    return;
                }
                if (navBarService.navBarView != null && !navBarService.navBarSuppressed && !navBarService.systemBarsMode) {
                    navBarService.navBarView.setVisibility(0);
                    navBarService.navBarView.setAlpha(1.0f);
                }
                if (navBarService.navBarExtraView == null || navBarService.navBarSuppressed || navBarService.systemBarsMode) {
                    return;
                }
                navBarService.navBarExtraView.setVisibility(0);
                return;
            }
            case 12: {
                NavBarService navBarService = this.service;
                // Hides only the nav bar and its extra view; the top bar keeps its state.
                View navBarView = navBarService.navBarView;
                if (navBarView != null) {
                    navBarView.setAlpha(0.0f);
                }
                View extraView = navBarService.navBarExtraView;
                if (extraView != null) {
                    extraView.setVisibility(8);
                    return;
                }
                return;
            }
            case 13: {
                NavBarService navBarService = this.service;
                // Beyond the case 6 checks, this also waits for quick settings to close and for
                // the service's own showDelayUntil, and it does not call refreshNavBar.
                if (System.currentTimeMillis() >= NavBarService.globalShowDelayUntil) {
                    VehicleControlManager vehicleControlManager = navBarService.vehicleControl;
                    if (vehicleControlManager == null || !vehicleControlManager.panelShown) {
                        QuickSettingsManager quickSettingsManager = navBarService.quickSettings;
                        if (quickSettingsManager == null || !quickSettingsManager.showing) {
                            PipManager pipManager = navBarService.pipManager;
                            if ((pipManager == null || !pipManager.showing) && navBarService.activeOverlay == null && navBarService.foregroundIsHome
                                    && System.currentTimeMillis() >= navBarService.showDelayUntil) {
                                // The preference is read on every run and defaults to false. When
                                // it is on, a floating window is shown instead of the widget bar,
                                // or a hidden PiP is brought back, and widgetBarVisible is not set on
                                // that path.
                                if (navBarService.getSharedPreferences("launcher_prefs", 0).getBoolean("floating_window_enabled", false)) {
                                    PipManager currentPip = navBarService.pipManager;
                                    if (currentPip == null || !currentPip.showing) {
                                        navBarService.showFloatingWindow();
                                    } else if (currentPip.isTemporarilyHidden()) {
                                        navBarService.pipManager.setTemporarilyHidden(false);
                                    }
                                } else {
                                    navBarService.widgetBarVisible = true;
                                    navBarService.showWidgetBar();
                                    // In the widget-bar path, a temporarily hidden PiP is also
                                    // un-hidden after the bar is shown.
                                    PipManager currentPip = navBarService.pipManager;
                                    if (currentPip != null && currentPip.isTemporarilyHidden()) {
                                        navBarService.pipManager.setTemporarilyHidden(false);
                                    }
                                }
                            }
                        }
                    }
                }
                navBarService.showWidgetBarTask = null;
                return;
            }
            case 14: {
                NavBarService navBarService = this.service;
                // Each early return leaves the widget bar as it is. The forced show runs only with
                // home in front, no pending show task, a widget bar that reports not visible, no
                // vehicle panel, quick settings, PiP or overlay up, and globalShowDelayUntil
                // passed.
                if (!navBarService.foregroundIsHome) {
                    return;
                }
                if (navBarService.showWidgetBarTask != null) {
                    return;
                }
                WidgetBarManager widgetBarManager = navBarService.widgetBar;
                if (widgetBarManager == null || widgetBarManager.isWidgetBarVisible()) {
                    return;
                }
                VehicleControlManager vehicleControlManager = navBarService.vehicleControl;
                if (vehicleControlManager != null && vehicleControlManager.panelShown) {
                    return;
                }
                QuickSettingsManager quickSettingsManager = navBarService.quickSettings;
                if (quickSettingsManager != null && quickSettingsManager.showing) {
                    return;
                }
                PipManager pipManager = navBarService.pipManager;
                if (pipManager != null && pipManager.showing) {
                    return;
                }
                if (navBarService.activeOverlay != null || System.currentTimeMillis() < NavBarService.globalShowDelayUntil) {
                    return;
                }
                Logger.warn("NavBarSvc", "applyForegroundState resync: lastVisible=true but actually hidden, forcing show");
                navBarService.widgetBarVisible = false;
                // The widget bar's own visible field is cleared too before showWidgetBar runs;
                // widgetBar is known to be non-null from the check above.
                navBarService.widgetBar.visible = false;
                navBarService.showWidgetBar();
                navBarService.widgetBarVisible = true;
                // widgetBarVisible is held false while the widget bar is reset and shown, and is set
                // true only afterwards.
                return;
            }
            case 15: {
                MusicSessionManager musicSessionManager = this.service.musicSessionManager;
                if (musicSessionManager != null) {
                    // Marks the music manager inactive before registering. "media_session" is the
                    // MediaSessionManager system service name.
                    musicSessionManager.active = false;
                    try {
                        MediaSessionManager mediaSessionManager = (MediaSessionManager) musicSessionManager.context.getSystemService("media_session");
                        musicSessionManager.sessionManager = mediaSessionManager;
                        if (mediaSessionManager == null) {
                            Logger.warn("MusicCtrlMgr", "MediaSessionManager not available");
                        } else {
                            try {
                                // The listener is added with the manager's component and main
                                // handler. A SecurityException leaves sessionListenerRegistered
                                // untouched by this run, but sessions are still refreshed and a
                                // kind-3 PeriodicTask is scheduled 3000 ms later.
                                mediaSessionManager.addOnActiveSessionsChangedListener(musicSessionManager.activeSessionsListener, musicSessionManager.listenerComponent, musicSessionManager.mainHandler);
                                musicSessionManager.sessionListenerRegistered = true;
                            } catch (SecurityException unused2) {
                            }
                            musicSessionManager.refreshSessions();
                            musicSessionManager.mainHandler.postDelayed(new PeriodicTask(3, musicSessionManager), 3000L);
                        }
                    } catch (Exception e3) {
                        ErrorLog.logException(e3, new StringBuilder("start failed: "), "MusicCtrlMgr");
                    }
                }
                return;
            }
            case 16: {
                NavBarService navBarService = this.service;
                // The same show steps as case 3 but without the hideRequested check; with home in
                // front it also requests the widget bar.
                View view = navBarService.topBarView;
                if (view != null) {
                    view.setAlpha(1.0f);
                    navBarService.setTopBarShown(true);
                }
                if (navBarService.navBarView != null && !navBarService.navBarSuppressed && !navBarService.systemBarsMode) {
                    navBarService.navBarView.setAlpha(1.0f);
                    navBarService.refreshNavBar();
                }
                if (navBarService.navBarExtraView != null && !navBarService.navBarSuppressed && !navBarService.systemBarsMode) {
                    navBarService.navBarExtraView.setVisibility(0);
                }
                if (!navBarService.foregroundIsHome) {
                    return;
                }
                navBarService.requestWidgetBar(-1);
                return;
            }
            case 17: {
                NavBarService navBarService = this.service;
                try {
                    // A single connection check with no retry and a 1000 ms timeout; any Throwable
                    // is logged instead of thrown.
                    AdbShell.initialize(navBarService);
                    if (AdbShell.ensureConnection()) {
                        AdbShell.execAdbCmd(navBarService.systemBarsMode ? "settings put global policy_control null" : "settings put global policy_control immersive.status=com.fenvevia.launcher", 1000);
                    }
                    return;
                } catch (Throwable th) {
                    ErrorLog.logThrowable(th, new StringBuilder("exitScreenOffMode: restore policy_control failed: "), "NavBarSvc");
                    return;
                }
            }
            case 18: {
                NavBarService navBarService = this.service;
                // The nav bar window is rebuilt only with home in front, no restore pending and a
                // nav bar view present; during a restore, case 7 does its own rebuild.
                if (!navBarService.foregroundIsHome || navBarService.restorePending || navBarService.navBarView == null) {
                    return;
                }
                navBarService.rebuildNavBarWindow();
                return;
            }
            case 19: {
                NavBarService navBarService = this.service;
                try {
                    // Each grant has a 3000 ms timeout. An exception skips the remaining grants,
                    // but task 10 is still posted to the main handler afterwards.
                    AdbShell.execAdbCmd("pm grant " + navBarService.getPackageName() + " android.permission.ACCESS_FINE_LOCATION", 3000);
                    AdbShell.execAdbCmd("pm grant " + navBarService.getPackageName() + " android.permission.ACCESS_COARSE_LOCATION", 3000);
                    AdbShell.execAdbCmd("pm grant " + navBarService.getPackageName() + " android.permission.ACCESS_BACKGROUND_LOCATION", 3000);
                } catch (Exception unused3) {
                }
                navBarService.mainHandler.post(new NavBarActionTask(navBarService, 10));
                return;
            }
            case 20: {
                NavBarService navBarService = this.service;
                // Cases 20, 27, 28 and the default run this same pair; 21 and 22 only update the
                // window layout.
                navBarService.updateNavBarState();
                navBarService.updateWindowLayout();
                return;
            }
            case 21: {
                this.service.updateWindowLayout();
                return;
            }
            case 22: {
                this.service.updateWindowLayout();
                return;
            }
            case 23: {
                this.service.applyPendingState();
                // The environment card's values (posted on connect, on its tap and when it binds).
                // The reply goes to ServiceCallbackAdapter kind 1, with the sensor's altitude as the fallback.
                if (this.service.coreClient != null) {
                    // The altitude is copied into a one-element array at the moment the command is
                    // sent.
                    this.service.coreClient.sendCommand("getEnvironmentInfo", null, new ServiceCallbackAdapter(1, this.service, new double[]{this.service.altitude}));
                }
                return;
            }
            case 24: {
                NavBarService navBarService = this.service;
                ViewDataBinding viewDataBinding = navBarService.binding;
                if (viewDataBinding != null) {
                    // invalidateAll marks every binding dirty, and executePendingBindings applies
                    // them right away on this thread.
                    viewDataBinding.invalidateAll();
                    navBarService.binding.executePendingBindings();
                    return;
                }
                return;
            }
            case 25: {
                NavBarService navBarService = this.service;
                // After reattaching, the nav bar is set to alpha 0 and then animated to 1 over 150
                // ms.
                navBarService.reattachNavBar();
                if (navBarService.navBarView != null) {
                    navBarService.refreshNavBar();
                    navBarService.navBarView.setAlpha(0.0f);
                    navBarService.navBarView.animate().alpha(1.0f).setDuration(150L).start();
                    return;
                }
                return;
            }
            case 26: {
                this.service.requestWidgetBar(-1);
                return;
            }
            case 27: {
                NavBarService navBarService = this.service;
                navBarService.updateNavBarState();
                navBarService.updateWindowLayout();
                return;
            }
            case 28: {
                NavBarService navBarService = this.service;
                navBarService.updateNavBarState();
                navBarService.updateWindowLayout();
                return;
            }
            default: {
                NavBarService navBarService = this.service;
                navBarService.updateNavBarState();
                navBarService.updateWindowLayout();
                return;
            }
        }
    }
}
