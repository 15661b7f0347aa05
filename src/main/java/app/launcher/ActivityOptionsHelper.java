package app.launcher;

import android.app.ActivityOptions;
import android.view.Display;

/**
 * Launch options for activities started from the launcher's own surfaces (drawer, nav bar, widget
 * bar): they open on the main display.
 */
public final class ActivityOptionsHelper {
    public static void configure(ActivityOptions options) {
        applyLaunchDisplay(options);
    }

    public static void applyLaunchDisplay(ActivityOptions options) {
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
    }
}
