package app.launcher;

import android.content.Context;

import com.fenvevia.launcher.AppLauncherActivity;

import java.util.ArrayList;

/**
 * Loads the launchable apps off the main thread, keeps them as the drawer's shared cache and hands
 * them to the activity, which hides its spinner and fills the pages.
 */
public final class AppListLoader implements Runnable {
    public final AppLauncherActivity activity;
    public final Context context;
    public final int mode;

    public AppListLoader(AppLauncherActivity activity, Context context, int mode) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ArrayList apps = AppLauncherActivity.loadLauncherApps(context);
        AppLauncherActivity.cachedApps = apps;
        AppLauncherActivity.cacheTimestamp = System.currentTimeMillis();
        activity.mainHandler.post(new ActivityTaskRunnable(activity, apps, 1));
    }
}
