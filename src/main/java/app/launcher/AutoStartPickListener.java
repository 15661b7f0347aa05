package app.launcher;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import java.util.List;

/**
 * Saves the autostart app picked in the dialog: choice 0 is "none" and clears it, choice i is the
 * app at list index i - 1. The value view shows the picked label.
 */
public final class AutoStartPickListener implements DialogInterface.OnClickListener {
    public final int[] selected;
    public final List apps;
    public final SharedPreferences prefs;
    public final TextView valueView;
    public final String[] labels;

    public AutoStartPickListener(int[] selected, List apps, SharedPreferences prefs, TextView valueView, String[] labels) {
        this.selected = selected;
        this.apps = apps;
        this.prefs = prefs;
        this.valueView = valueView;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int choice = selected[0];
        String pkg = choice > 0 ? ((ApplicationInfo) apps.get(choice - 1)).packageName : "";
        prefs.edit().putString("autostart_package", pkg).apply();
        if (valueView != null) valueView.setText(labels[choice]);
        Logger.info("WidgetBarMgr", "Auto-start app set to: " + pkg);
    }
}
