/*
 * Stores the app picked in an AdapterView as the launcher's preferred map or music app, in the
 * launcher_prefs shared preferences. index decides the key: 0 writes map_app_package and any other
 * value writes music_app_package. Each entry in items is a String array whose first element is the
 * package name.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class AppSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final List items;
    public final WidgetBarManager owner;
    public final int index;

    public AppSelectListener(WidgetBarManager owner, ArrayList apps, int i) {
        this.index = i;
        this.owner = owner;
        this.items = apps;
    }

    @Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (index) {
        case 0: {
            WidgetBarManager manager = this.owner;
            List<String[]> mapApps = this.items;
            // position indexes items directly, so items must stay in the same order as the
            // adapter's entries. apply() writes the preference in the background.
            String pkg = mapApps.get(position)[0];
            manager.context.getSharedPreferences(
                    "launcher_prefs", Context.MODE_PRIVATE)
                    .edit().putString("map_app_package", pkg).apply();
            Logger.info("WidgetBarMgr", "Map app changed to: " + pkg);
            break;
        }
        default: {
            WidgetBarManager manager = this.owner;
            List<String[]> musicApps = this.items;
            String pkg = musicApps.get(position)[0];
            manager.context.getSharedPreferences(
                    "launcher_prefs", Context.MODE_PRIVATE)
                    .edit().putString("music_app_package", pkg).apply();
            Logger.info("WidgetBarMgr", "Music app changed to: " + pkg);
            break;
        }
        }
    }

    /**
     * Clearing the selection leaves the stored package as it was.
     */
    @Override
	public final void onNothingSelected(AdapterView parent) {}
}
