package app.launcher;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fenvevia.launcher.AppLauncherActivity;

/**
 * Mode 0 handles the drawer's long-press choices for an app: cast to the instrument display,
 * cast to the central display, restore it on the main display, or uninstall it. Mode 1 saves the
 * custom speech text and the "tts_custom" mapping of a steering-wheel key.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final Object item;
    public final int index;
    public final int mode;

    public DialogClickListener(Object target, Object item, int index, int mode) {
        this.target = target;
        this.item = item;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            String text = ((EditText) target).getText().toString().trim();
            ((SharedPreferences) item).edit().putString("swc_tts_text_" + index, text)
                    .putString("swc_mapping_" + index, "tts_custom").apply();
            return;
        }
        AppLauncherActivity activity = (AppLauncherActivity) target;
        AppInfo2 app = (AppInfo2) item;
        switch (which) {
            case 0:
                activity.startCast(app, 1, "仪表");
                return;
            case 1:
                activity.startCast(app, 0, "中控");
                return;
            case 2:
                new Thread(new TaskRunner(4, activity, app), "Restore-" + app.packageName).start();
                return;
            default:
                if (activity.loadingView != null) activity.loadingView.setVisibility(android.view.View.VISIBLE);
                new Thread(new DispatchRunnable(activity, app.packageName, 0, app.label), "Uninstall-" + app.packageName).start();
        }
    }
}
