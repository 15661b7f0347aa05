package app.launcher;

import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;

/**
 * Tells the drawer's user that the ADB shell can't be reached. Kind 0 checks the connection on
 * its own thread and comes back as kind 2 when it is down; kind 1 is a failed restore, kind 3 a
 * failed uninstall, which also hides the spinner.
 */
public final class AdbUnavailableTask implements Runnable {
    public final AppLauncherActivity activity;
    public final int kind;

    public AdbUnavailableTask(AppLauncherActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                new Thread(new AdbUnavailableTask(activity, 4), "AdbCheck").start();
                return;
            case 4:
                try {
                    AdbShell.initialize(activity);
                    if (AdbShell.ensureConnection()) return;
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("adb check: "), "AppLauncher");
                }
                activity.mainHandler.post(new AdbUnavailableTask(activity, 2));
                return;
            case 1:
                Toaster.show(activity, "ADB 未连接，无法恢复");
                return;
            case 3:
                if (activity.loadingView != null) activity.loadingView.setVisibility(View.GONE);
                Toaster.show(activity, "ADB 未连接，无法卸载");
                return;
            default:
                Toaster.show(activity, "ADB 未连接，投屏/卸载不可用");
        }
    }
}
