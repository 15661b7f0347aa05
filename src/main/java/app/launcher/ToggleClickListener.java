/*
 * Toggling goes through the callback stored on the picker adapter: its owner is cast to the
 * WidgetBarManager and its adapter to the WidgetPickerAdapter to refresh. Removal edits the bar's
 * card list directly, while adding is handed to animateDotToBar with a runnable that carries the
 * item.
 */
package app.launcher;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A selected item is removed from the bar; an unselected one is added. Nothing happens while
 * itemListener is null.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final WidgetPickerAdapter adapter;
    public final boolean selected;
    public final WidgetItem item;

    public ToggleClickListener(WidgetPickerAdapter appListAdapter, boolean selected, WidgetItem widgetItem) {
        this.adapter = appListAdapter;
        this.selected = selected;
        this.item = widgetItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WidgetPickerCallback latchCallback = this.adapter.itemListener;
        if (latchCallback != null) {
            boolean selected = this.selected;
            WidgetItem widgetItem = this.item;
            // The callback's fields are used as plain Objects and cast below, so owner must be a
            // WidgetBarManager and adapter a WidgetPickerAdapter.
            Object latch = latchCallback.adapter;
            Object firstArg = latchCallback.owner;
            if (selected) {
                WidgetBarManager widgetBarManager = (WidgetBarManager) firstArg;
                WidgetCardAdapter widgetCardAdapter = widgetBarManager.widgetAdapter;
                // Searches a copy of the card list, and the return below means only the first card
                // of the matching type is removed.
                ArrayList list = new ArrayList(widgetCardAdapter.items);
                for (int i = 0; i < list.size(); i++) {
                    if (((WidgetItem) list.get(i)).type == widgetItem.type) {
                        WidgetCardAdapter cardAdapter = widgetBarManager.widgetAdapter;
                        if (i >= 0) {
                            ArrayList items = cardAdapter.items;
                            if (i < items.size()) {
                                items.remove(i);
                                // notifyItemRemoved updates only that one position instead of
                                // rebinding the whole bar.
                                cardAdapter.notifyItemRemoved(i);
                            }
                        }
                        widgetBarManager.saveWidgetOrder();
                        WidgetPickerAdapter appListAdapter = (WidgetPickerAdapter) latch;
                        // The picker's selected set is refilled from the bar's current types and
                        // redrawn, so the entry shows as unselected.
                        HashSet widgetTypes = widgetBarManager.getWidgetTypes();
                        Set set = appListAdapter.selected;
                        set.clear();
                        set.addAll(widgetTypes);
                        appListAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // If no card has that type, nothing changes and the picker is not refreshed.
                return;
            }
            WidgetBarManager widgetBarManager = (WidgetBarManager) firstArg;
            // Adding is skipped when the type is already on the bar, so no duplicate card is
            // created. Otherwise the view and a DispatchRunnable built with mode 12 are passed to
            // animateDotToBar.
            if (!widgetBarManager.getWidgetTypes().contains(widgetItem.type)) {
                WidgetPickerAdapter appListAdapter = (WidgetPickerAdapter) latch;
                WidgetBarManager.animateDotToBar(widgetBarManager, view, new DispatchRunnable(latchCallback, widgetItem, 12, appListAdapter));
            }
        }
    }
}
