package app.launcher;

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
            default:
                return;
        }
    }
}
