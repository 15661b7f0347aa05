package app.launcher;

import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

/**
 * Delivers a finished result on the main thread. Kind 0 is a core-service reply handed to its
 * callback, kind 1 an uninstall from the drawer, kind 2 a restore from the drawer.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object subject;
    public final String text;
    public final boolean success;

    public ResultRunnable(boolean success, ICoreServiceCallback callback, JSONObject data, String error) {
        this(0, callback, data, error, success);
    }

    public ResultRunnable(int kind, Object target, Object subject, String text, boolean success) {
        this.kind = kind;
        this.target = target;
        this.subject = subject;
        this.text = text;
        this.success = success;
    }

    public ResultRunnable(AppLauncherActivity activity, boolean success, AppInfo2 app, String output) {
        this(2, activity, app, output, success);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CoreServiceClient.deliverResult(success, (ICoreServiceCallback) target, (JSONObject) subject, text);
                return;
            case 1: {
                AppLauncherActivity activity = (AppLauncherActivity) target;
                if (activity.loadingView != null) activity.loadingView.setVisibility(View.GONE);
                if (!success) {
                    Toaster.show(activity, "卸载失败: " + text);
                    return;
                }
                Toaster.show(activity, "已卸载 " + subject);
                // The cached list still holds the removed app, so it is dropped and reloaded.
                AppLauncherActivity.cachedApps = null;
                new Thread(new AppListLoader(activity, activity.getApplicationContext(), 0), "AppLoader").start();
                return;
            }
            default: {
                AppLauncherActivity activity = (AppLauncherActivity) target;
                Toaster.show(activity, (success ? "已恢复 " : "恢复失败 ") + ((AppInfo2) subject).label);
            }
        }
    }
}
