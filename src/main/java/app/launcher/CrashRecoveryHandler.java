package app.launcher;

import com.fenvevia.launcher.CoreService;

/**
 * Global uncaught exception handler for crash detection and auto-restart.
 *
 * <p>Catches crashes in the main thread or a CoreService thread and restarts the
 * service, up to 3 times in total (shared counter), to prevent infinite loops.
 */
public final class CrashRecoveryHandler implements Thread.UncaughtExceptionHandler {

    // Single-element array shared with the creator so the restart count survives handler instances.
    public final int[] restartCounts;

    /**
     * Keeps the caller's array itself, not a copy, so every handler built on the same array shares
     * one count; the array needs at least one element.
     */
    public CrashRecoveryHandler(int[] counts, String[] keys) {
        this.restartCounts = counts;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error("CoreService", "FATAL: Uncaught exception in thread " + thread.getName(), throwable);

        // Attempt restart only for main or service threads, up to 3 times
        if (("main".equals(thread.getName()) || thread.getName().startsWith("CoreService"))
                && restartCounts[0] < 3) {
            // Counted before restarting, so a crash during the restart still uses up an attempt;
            // once three are used, later crashes are only logged.
            restartCounts[0]++;
            Logger.warn("CoreService", "Critical thread crashed, restart attempt " 
                    + restartCounts[0] + "/3...");
            // Waits two seconds on the crashing thread before restarting.
            try { Thread.sleep(2000); } catch (InterruptedException ie) {}
            CoreService.restartService();
        } else {
            Logger.warn("CoreService", "Non-critical thread or max restarts reached, "
                    + "ignoring crash in: " + thread.getName());
        }
    }
}
