/*
 * Removes one entry from the stored broadcast list when clicked. It reloads the list from
 * preferences, deletes the entry at its fixed position, saves the list back, and has the manager
 * rebuild the container's rows.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class SlotRemoveListener implements View.OnClickListener {
    public final WidgetBarManager manager;
    public final LinearLayout container;
    public final SharedPreferences preferences;
    public final int position;

    public SlotRemoveListener(WidgetBarManager widgetBarManager, SharedPreferences sharedPreferences, int position, LinearLayout linearLayout) {
        this.manager = widgetBarManager;
        this.preferences = sharedPreferences;
        this.position = position;
        this.container = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WidgetBarManager widgetBarManager = this.manager;
        SharedPreferences sharedPreferences = this.preferences;
        ArrayList broadcastList = WidgetBarManager.loadBroadcastList(sharedPreferences);
        int position = this.position;
        // Because the list is reloaded on each click, position refers to the current stored list.
        // A position at or past its end, for example 3 in a two-entry list, does nothing and skips
        // the rebuild.
        if (position < broadcastList.size()) {
            broadcastList.remove(position);
            WidgetBarManager.saveBroadcastList(sharedPreferences, broadcastList);
            widgetBarManager.buildBroadcastList(sharedPreferences, this.container);
        }
    }
}
