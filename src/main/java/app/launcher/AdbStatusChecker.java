/*
 * Periodic health check for the ADB connection kept in AdbShell's static fields. Each run counts
 * failed checks, forces a reconnect after enough of them and then runs the launcher callback, and
 * it reschedules itself on AdbShell.scheduler every 30 seconds.
 */
package app.launcher;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class AdbStatusChecker implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        long now = System.currentTimeMillis();
        // A run within 28 s of the last check returns before rescheduling, so an extra chain
        // started too soon ends here.
        if (now - AdbShell.lastCheckTime < 28000) {
            return;
        }
        AdbShell.lastCheckTime = now;
        if (AdbShell.connection == null || !AdbShell.connection.isFine()) {
            AdbShell.failureCount++;
            // Reconnect starts on the fourth failed check in a row, about two minutes at the 30 s
            // period. The counter restarts at 0 whether or not the reconnect works.
            if (AdbShell.failureCount > 3) {
                Logger.warn("CmdTools", "ADB connection unavailable after " + AdbShell.failureCount + " checks, attempting reconnect...");
                AdbShell.failureCount = 0;
                SystemClock.sleep((long) (Math.random() * 3000.0d));
                if (!AdbShell.forceReconnect()) {
                    Logger.debug("CmdTools", "ADB reconnect failed in status check");
                } else {
                    Logger.info("CmdTools", "ADB reconnected in status check");
                    Runnable reconnectCallback = AdbShell.launcherRunnable;
                    if (reconnectCallback != null) {
                        // Callback errors are caught so the reschedule below still happens.
                        try {
                            reconnectCallback.run();
                        } catch (Exception e) {
                            ErrorLog.log(e, new StringBuilder("Reconnect callback error: "), "CmdTools");
                        }
                    }
                }
            }
        } else {
            AdbShell.failureCount = 0;
        }
        AdbShell.scheduler.schedule(this, 30L, TimeUnit.SECONDS);
    }
}
