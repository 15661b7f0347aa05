package app.launcher;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.List;

/**
 * Saves the packages checked in a multi-choice app picker as a string set under prefKey.
 */
public final class AppSelectionSaveListener implements DialogInterface.OnClickListener {
    public final List apps;
    public final boolean[] checked;
    public final SharedPreferences prefs;
    public final String prefKey;

    public AppSelectionSaveListener(List apps, boolean[] checked, SharedPreferences prefs, String prefKey) {
        this.apps = apps;
        this.checked = checked;
        this.prefs = prefs;
        this.prefKey = prefKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HashSet<String> packages = new HashSet<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) packages.add(((ApplicationInfo) apps.get(i)).packageName);
        }
        prefs.edit().putStringSet(prefKey, packages).apply();
    }
}
