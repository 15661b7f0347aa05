package app.launcher;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A selected item is removed from the bar; an unselected one is added. Nothing happens while
 * pendingLatch is null.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final boolean selected;
    public final WidgetItem item;

    public ToggleClickListener(AppListAdapter appListAdapter, boolean selected, WidgetItem widgetItem) {
        this.adapter = appListAdapter;
        this.selected = selected;
        this.item = widgetItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LatchCallback latchCallback = this.adapter.pendingLatch;
        if (latchCallback != null) {
            boolean selected = this.selected;
            WidgetItem widgetItem = this.item;
            Object latch = latchCallback.latch;
            Object firstArg = latchCallback.firstArg;
            if (selected) {
                WidgetBarManager widgetBarManager = (WidgetBarManager) firstArg;
                WidgetCardAdapter widgetCardAdapter = widgetBarManager.widgetAdapter;
                // The loop scans a copy of the list. Only the first entry with a matching id is
                // removed.
                ArrayList list = new ArrayList(widgetCardAdapter.items);
                for (int i = 0; i < list.size(); i++) {
                    if (((WidgetItem) list.get(i)).id == widgetItem.id) {
                        WidgetCardAdapter cardAdapter = widgetBarManager.widgetAdapter;
                        if (i >= 0) {
                            ArrayList items = cardAdapter.items;
                            if (i < items.size()) {
                                items.remove(i);
                                cardAdapter.notifyItemRemoved(i);
                            }
                        }
                        // The order is saved and the selected set is resynced only when a match
                        // was found.
                        widgetBarManager.saveWidgetOrder();
                        AppListAdapter appListAdapter = (AppListAdapter) latch;
                        HashSet widgetTypes = widgetBarManager.getWidgetTypes();
                        Set set = appListAdapter.selected;
                        set.clear();
                        set.addAll(widgetTypes);
                        appListAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            }
            WidgetBarManager widgetBarManager = (WidgetBarManager) firstArg;
            ItemSpec[] controls = WidgetBarManager.vehicleControls;
            // Adding is skipped when the id is already a widget type. Otherwise it animates from
            // the clicked view and then runs a DispatchRunnable of kind 12.
            if (!widgetBarManager.getWidgetTypes().contains(widgetItem.id)) {
                AppListAdapter appListAdapter = (AppListAdapter) latch;
                WidgetBarManager.animateAddFromView(widgetBarManager, view, new DispatchRunnable(latchCallback, widgetItem, 12, appListAdapter));
            }
        }
    }
}
