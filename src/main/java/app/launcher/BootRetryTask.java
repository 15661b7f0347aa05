package app.launcher;

import android.content.Context;

import com.fenvevia.launcher.BootReceiver;
import com.fenvevia.launcher.NavBarService;

/**
 * Mode 0: the boot check again, 2 s after a re-show of the service's UI. Mode 1: the accessibility
 * restart on its own thread; it frees BootReceiver.restartInProgress when done.
 */
public final class BootRetryTask implements Runnable {
    public final BootReceiver receiver;
    public final Context context;
    public final int mode;

    public BootRetryTask(BootReceiver receiver, Context context, int mode) {
        this.receiver = receiver;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            if (NavBarService.isServiceAlive()) {
                Logger.info("BootReceiver", "Service alive after re-show");
            } else if (BootReceiver.restartInProgress.compareAndSet(false, true)) {
                Logger.warn("BootReceiver", "Re-show didn't bring the service up, restarting accessibility");
                new Thread(new BootRetryTask(this.receiver, this.context, 1), "BootInit").start();
            }
            return;
        }
        try {
            AdbShell.initialize(this.context);
            BootReceiver.restartAccessibility(this.context);
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("Boot accessibility restart failed: "), "BootReceiver");
        } finally {
            BootReceiver.restartInProgress.set(false);
        }
    }
}
