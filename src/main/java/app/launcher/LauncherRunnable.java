/*
 * Two-stage liveness check for NavBarService, chosen by mode. Mode 0 only checks, and if the
 * service is down it posts a mode-1 instance to the app's main handler one second later. Any other
 * mode checks again and calls LauncherApp.handleScreenOn only if the service is still down.
 */
package app.launcher;

import com.fenvevia.launcher.LauncherApp;
import com.fenvevia.launcher.NavBarService;

/** 检查 NavBarService 是否存活，未存活时安排重启 */
public final class LauncherRunnable implements Runnable {
    public final int mode;
    public final LauncherApp launcherApp;

    public LauncherRunnable(LauncherApp launcherApp, int mode) {
        this.mode = mode;
        this.launcherApp = launcherApp;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!NavBarService.isAlive()) {
                    Logger.w("LauncherApp",
                            "ADB reconnected callback: NavBarService not alive, scheduling restart");
                    // Because the service is checked again after the delay, one that recovers
                    // within that second is not restarted.
                    launcherApp.mainHandler.postDelayed(
                            new LauncherRunnable(this.launcherApp, 1), 1000L);
                    break;
                }
                break;
            default:
                if (!NavBarService.isAlive()) {
                    LauncherApp.handleScreenOn(this.launcherApp);
                    break;
                }
                break;
        }
    }
}
