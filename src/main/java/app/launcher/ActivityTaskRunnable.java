/*
 * Delivers a loaded list to the launcher activity through populatePages, with the integer mode
 * deciding whether the activity's lifecycle is checked first and whether the loading view is
 * hidden.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityTaskRunnable implements Runnable {

    public final int mode;
    public final AppLauncherActivity activity;
    public final List list;

    public ActivityTaskRunnable(AppLauncherActivity activity, ArrayList list, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 skip the update once the activity is finishing or destroyed, while mode 2
        // and any unknown mode update unconditionally. Modes 1 and 2 also hide loadingView when it
        // exists.
        switch (mode) {
            case 0:
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    activity.populatePages(list);
                }
                break;

            case 1:
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    if (activity.loadingView != null) {
                        activity.loadingView.setVisibility(View.GONE);
                    }
                    activity.populatePages(list);
                }
                break;

            case 2:
            default:
                if (activity.loadingView != null) {
                    activity.loadingView.setVisibility(View.GONE);
                }
                activity.populatePages(list);
                break;
        }
    }
}
