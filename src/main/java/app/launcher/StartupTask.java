package app.launcher;

import android.content.Context;

import com.fenvevia.launcher.BootReceiver;

/** Mode 1: restarts the accessibility service after screen on, then frees the restart flag. */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int mode;

    public StartupTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 2) {
            // Widget bar start: loads the speech engine off the main thread when its model is there.
            if (SherpaTtsManager.modelExists()) SherpaTtsManager.getInstance().initTts();
            return;
        }
        if (this.mode != 1) {
            return;
        }
        try {
            AdbShell.initialize(this.context);
            BootReceiver.restartAccessibility(this.context);
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("Screen-on accessibility restart failed: "), "LauncherApp");
        } finally {
            BootReceiver.restartInProgress.set(false);
        }
    }
}
