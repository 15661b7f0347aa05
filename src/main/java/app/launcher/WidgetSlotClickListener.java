/*
 * Handles a tap on a widget-bar slot choice, and acts only when locked is false. It saves the
 * chosen item's key for the slot, refreshes the widget adapter and removes the first of slotViews
 * from the window manager. It then pushes the key's current state into the widget bar of
 * NavBarService. When locked is true, a click does nothing.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.NavBarService;

public final class WidgetSlotClickListener implements View.OnClickListener {

    public final WidgetBarManager widgetBar;
    public final boolean locked;
    /**
     * Its key is what gets stored for the slot and what is looked up for state.
     */
    public final ItemSpec slotInfo;
    /**
     * Only element 0 is used; it is removed from the window after the key is saved.
     */
    public final View[] slotViews;

    /**
     * 0 writes vehicle_slot_0, and any other value writes vehicle_slot_1.
     */
    public final int slotIndex;

    public WidgetSlotClickListener(
            WidgetBarManager widgetBar,
            boolean locked,
            int slotIndex,
            ItemSpec info,
            View[] slotViews) {
        this.widgetBar = widgetBar;
        this.locked = locked;
        this.slotIndex = slotIndex;
        this.slotInfo = info;
        this.slotViews = slotViews;
    }

    @Override
    public final void onClick(View view) {
        final WidgetBarManager simpleItem = widgetBar;
        final boolean unlocked = locked;
        final int index = slotIndex;
        final ItemSpec info = slotInfo;
        final View[] views = slotViews;
        if (!unlocked) {
            SharedPreferences sharedPreferences = simpleItem.context.getSharedPreferences("widget_bar_prefs", 0);
            sharedPreferences.edit().putString(index == 0 ? "vehicle_slot_0" : "vehicle_slot_1", info.key).apply();
            RecyclerView.Adapter adapter = simpleItem.widgetAdapter;
            if (adapter != null) adapter.notifyDataSetChanged();
            try {
                View slotpane = views[0];
                // A failed removal, such as a view that was never attached, is swallowed so the
                // state sync below still runs.
                if (slotpane != null) simpleItem.windowManager.removeView(slotpane);
            } catch (Exception ignored) {}
            // State is pushed only when NavBarService has an instance, the key is non-null and
            // that service's widgetBar exists. It goes to navBarService.widgetBar, not to this
            // listener's own manager.
            final NavBarService navBarService = NavBarService.instance;
            if (navBarService != null) {
                String slotKey = info.key;
                WidgetBarManager widgetBarManager;
                String key;
                boolean active;
                if (slotKey != null) {
                    WidgetBarManager bar = navBarService.widgetBar;
                    if (bar != null) {
                        // lock and trunk read their state from service fields. Any other key reads
                        // switchStates, where a missing entry counts as off.
                        if ("lock".equals(slotKey)) {
                            widgetBarManager = navBarService.widgetBar;
                            key = "lock";
                            active = navBarService.doorLocked;
                            widgetBarManager.setControlState(key, active);
                        } else if ("trunk".equals(slotKey)) {
                            widgetBarManager = navBarService.widgetBar;
                            key = "trunk";
                            active = navBarService.trunkOpen;
                            widgetBarManager.setControlState(key, active);
                        } else {
                            // The cast requires switchStates to hold Boolean values for these
                            // keys.
                            final Boolean stored = (Boolean) navBarService.switchStates.get(slotKey);
                            navBarService.widgetBar.setControlState(slotKey, stored != null && stored);
                        }
                    }
                }
            }
        }
    }
}
