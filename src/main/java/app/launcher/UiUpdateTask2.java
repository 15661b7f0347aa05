package app.launcher;

import com.fenvevia.launcher.AppLauncherActivity;

/**
 * Starts an app's activity on another display through the ADB shell; WidgetBarTask2 kind 0 reports
 * the outcome on the main thread.
 */
public final class UiUpdateTask2 implements Runnable {
    public final AppLauncherActivity activity;
    public final int displayId;
    public final String component;
    public final AppInfo2 app;
    public final String displayName;

    public UiUpdateTask2(AppLauncherActivity activity, int displayId, String component, AppInfo2 app, String displayName) {
        this.activity = activity;
        this.displayId = displayId;
        this.component = component;
        this.app = app;
        this.displayName = displayName;
    }

    @Override
    public final void run() {
        try {
            AdbShell.initialize(activity);
            if (!AdbShell.ensureConnection()) {
                activity.mainHandler.post(new AdbUnavailableTask(activity, 2));
                return;
            }
            String out = AdbShell.execAdbCmd("am start-activity -W --display " + displayId + " -n " + component, 10000);
            boolean ok = out != null && (out.toLowerCase().contains("status: ok") || out.toLowerCase().contains("complete"));
            activity.mainHandler.post(new WidgetBarTask2(activity, ok, app, displayName, ok ? null : out));
        } catch (Exception e) {
            activity.mainHandler.post(new AppLauncherErrorTask(activity, e, 1));
        }
    }
}
