package app.launcher;

import android.view.WindowManager;

import com.fenvevia.launcher.BootReceiver;
import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

/** Jobs that need no target object, chosen by mode. */
public final class CoreServiceTask implements Runnable {
    public final int mode;

    public CoreServiceTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // BootWait: another thread is restarting accessibility; wait up to 30 s for it.
                try {
                    for (int i = 0; i < 60 && BootReceiver.restartInProgress.get(); i++) {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                Logger.info("BootReceiver", "Restart finished, NavBarService alive=" + NavBarService.isServiceAlive());
                return;
            case 9: {
                // The selected page's bitmap is loaded: blur the bars from it.
                MainActivity activity = MainActivity.getInstance();
                if (activity != null && !activity.destroyed) {
                    activity.updateBarBlurBackgrounds();
                }
                return;
            }
            case 12:
            case 13:
                // The OEM status bar switch: on (12) the system status bar comes back, off (13) it
                // is hidden again for this launcher, as NavBarTask3 10 does at start.
                try {
                    AdbShell.initialize(NavBarService.instance);
                    if (AdbShell.ensureConnection()) {
                        AdbShell.execAdbCmd(this.mode == 12 ? "settings put global policy_control null"
                                : "settings put global policy_control immersive.status=com.fenvevia.launcher", 2000);
                    }
                } catch (Throwable th) {
                    ErrorLog.error(th, new StringBuilder("applyOemStatusBarMode failed: "), "NavBarSvc");
                }
                return;
            case 16:
            case 17:
                // No wallpaper to blur yet: the quick-settings (16) or vehicle (17) panel keeps
                // its translucent colour until the retry 300 ms later.
                Logger.warn(this.mode == 16 ? "QuickSettingsMgr" : "VehicleCtrlMgr", "glass background: no wallpaper bitmap yet, retrying");
                return;
            case 18: {
                // Toaster.pendingToasts: the overlay toast's time is up.
                NavBarService service = NavBarService.instance;
                if (Toaster.textView != null && service != null) {
                    try {
                        ((WindowManager) service.getSystemService("window")).removeView(Toaster.textView);
                    } catch (Exception ignored) {
                    }
                }
                Toaster.textView = null;
                return;
            }
            case 19:
                // 设为默认桌面: this launcher becomes the home activity.
                try {
                    AdbShell.initialize(NavBarService.instance);
                    if (AdbShell.ensureConnection()) {
                        Logger.info("WidgetBarMgr", "setDefaultLauncher: " + AdbShell.execAdbCmd("cmd package set-home-activity com.fenvevia.launcher/.MainActivity", 3000));
                    }
                } catch (Throwable th) {
                    ErrorLog.error(th, new StringBuilder("setDefaultLauncher failed: "), "WidgetBarMgr");
                }
                return;
            default:
                return;
        }
    }
}
