/*
 * Drives the hold-to-exit countdown for clean mode. It re-posts itself on the manager's main
 * handler every 100 ms and shows the whole seconds left. Once 3000 ms have passed since
 * startTime[0], it removes the touch-blocking overlay and tells NavBarService that clean mode has
 * ended. It stops by itself when the manager's touchBlocker is null, so clearing that field ends
 * the loop.
 */
package app.launcher;

import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;

public final class CleanModeCountdown implements Runnable {
    public final QuickSettingsManager manager;
    /**
     * This is a one-element array, so the start time is shared by reference with the code that
     * created this task.
     */
    public final long[] startTime;
    public final TextView statusText;

    public CleanModeCountdown(QuickSettingsManager quickSettingsManager, long[] jArr, TextView textView) {
        this.manager = quickSettingsManager;
        this.startTime = jArr;
        this.statusText = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.touchBlocker == null) {
            return;
        }
        // Remaining time in ms; it is zero or negative once the press has lasted 3000 ms.
        long currentTimeMillis = 3000 - (System.currentTimeMillis() - this.startTime[0]);
        if (currentTimeMillis <= 0) {
            // Long press held long enough: remove the overlay and leave clean mode
            QuickSettingsManager quickSettingsManager = this.manager;
            TouchBlockerLayout cleanOverlayView = quickSettingsManager.touchBlocker;
            if (cleanOverlayView != null) {
                try {
                    quickSettingsManager.windowManager.removeView(cleanOverlayView);
                    Logger.info("QuickSettingsMgr", "exitCleanMode: overlay removed");
                } catch (Exception e) {
                    ErrorLog.logException(e, new StringBuilder("exitCleanMode: "), "QuickSettingsMgr");
                }
                // Cleared even if removeView threw, so the next check at the top of run stops the
                // loop.
                quickSettingsManager.touchBlocker = null;
                try {
                    NavBarService navBarService = NavBarService.instance;
                    if (navBarService != null) {
                        navBarService.cleanModeActive = false;
                        Runnable scheduledTask = navBarService.scheduledTask;
                        if (scheduledTask != null) {
                            navBarService.handler.removeCallbacks(scheduledTask);
                        }
                        navBarService.handler.post(new NavBarAction(navBarService, 27));
                    }
                } catch (Throwable th) {
                }
            }
            return;
        }
        // Rounds up: 1800 ms left gives (1800+999)/1000 = 2, so the label shows 2s.
        this.statusText.setText("\u7ee7\u7eed\u957f\u6309 " + ((currentTimeMillis + 999) / 1000) + "s ...");
        this.manager.mainHandler.postDelayed(this, 100L);
    }
}
