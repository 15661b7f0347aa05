package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Jobs on one target, chosen by mode. */
public final class BackgroundTask2 implements Runnable {
    public final int mode;
    public final Object target;

    public BackgroundTask2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 10: {
                // Screen on: a nav bar that is gone or detached is shown again with the status bar.
                NavBarService svc = ((ScreenOnReceiver) this.target).service;
                if (svc.navBarView == null || !svc.navBarView.isAttachedToWindow()) {
                    Logger.warn("NavBarSvc", "SCREEN_ON: bars not attached, re-showing");
                    new NavBarTask3(svc, 1).run();
                } else {
                    svc.refreshBar();
                }
                return;
            }
            case 17: {
                // Quick-settings screenshot, run once the panel has slid away; the shell work is case 18.
                new Thread(new BackgroundTask2(18, this.target), "QSScreenshot").start();
                return;
            }
            case 18: {
                // KEYCODE_SYSRQ makes the system take and save a screenshot.
                try {
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) AdbShell.initialize(svc);
                    if (AdbShell.ensureConnection()) AdbShell.execAdbCmd("input keyevent 120", 3000);
                    else Logger.warn("QuickSettingsMgr", "screenshot: adb not connected");
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("screenshot: "), "QuickSettingsMgr");
                }
                return;
            }
            case 13: {
                // DoorLockCallback: the lock state read back is shown on the widget bar.
                NavBarService svc = ((DoorLockCallback) this.target).qualifier;
                if (svc.widgetBar != null) svc.widgetBar.setDoorLocked(svc.doorLocked);
                return;
            }
            case 19: {
                // NavBarCallback2: a trunk command from the vehicle panel failed; its row says so.
                NavBarCallback2 callback = (NavBarCallback2) this.target;
                new TrunkStateUpdater(callback, -1, (PercentSetting) callback.extra, callback.enabled).run();
                return;
            }
            case 14: {
                // The video has faded in over its poster: the poster steps aside.
                if (this.target != null) {
                    ((android.view.View) this.target).setVisibility(android.view.View.INVISIBLE);
                }
                return;
            }
            case 22: {
                // PiP heartbeat, on the PiP executor: an app whose process is gone is launched again.
                PeriodicTask task = (PeriodicTask) this.target;
                PipManager pm = (PipManager) task.target;
                if (pm.currentPackage == null || pm.isProcessRunning(pm.currentPackage)) {
                    pm.retryCount = 0;
                    return;
                }
                pm.retryCount++;
                String app = pm.context.getSharedPreferences("pip_manager_prefs", 0).getString("pip_right_app", pm.currentPackage);
                Logger.warn("PiPManager", "Heartbeat: " + pm.currentPackage + " not running, relaunching (" + pm.retryCount + ")");
                pm.mainHandler.post(new TaskRunner(28, task, app));
                return;
            }
            case 9:
                // 300 ms after the widget picker or settings panel closed: the foreground check
                // (NavBarTask3 5) held the overlays while the panel was open, so it runs again.
                ((NavBarClickListener) this.target).service.checkForeground("panel closed");
                return;
            case 25: {
                // The widget bar reveal finished: the same end as the direct show animation.
                new BrightnessRunnable(((RevealFrameCallback) this.target).widgetBar, 8).run();
                return;
            }
            default:
                return;
        }
    }
}
