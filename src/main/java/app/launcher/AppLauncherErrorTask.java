/*
 * Shows a toast for a failed launcher operation, putting a fixed label chosen by kind in front of
 * the exception message. In the uninstall case it also hides the activity's loading view, if there
 * is one.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;

public final class AppLauncherErrorTask implements Runnable {
    public final AppLauncherActivity activity;
    public final Exception exception;
    public final int kind;

    /**
     * Either a resume error (kind=0), a projection error (kind=1),
     * or an uninstall error (any other kind).
     */
    public AppLauncherErrorTask(AppLauncherActivity activity, Exception exception, int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: Toaster.show(activity, "恢复异常: " + exception.getMessage()); return;
            case 1: Toaster.show(activity, "投屏异常: " + exception.getMessage()); return;
            default:
                // Only the uninstall path clears the loading indicator; kinds 0 and 1 return right
                // after the toast and leave the view as it is.
                if (activity.loadingView != null) activity.loadingView.setVisibility(View.GONE);
                Toaster.show(activity, "卸载异常: " + exception.getMessage());
        }
    }
}
