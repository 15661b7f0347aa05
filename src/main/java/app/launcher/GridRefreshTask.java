/*
 * Captures a tile grid's data, toggle-state array, container and sizes. When run, it asks the
 * PipManager to re-query window states for that grid. The showing check happens at run time, not
 * when the task is created.
 */
package app.launcher;

import android.widget.GridLayout;

public final class GridRefreshTask implements Runnable {
    public final GridLayout container;
    public final int iconSize;
    public final String[][] items;
    public final int itemSize;
    public final boolean[] toggleStates;
    public final PipManager pipManager;

    public GridRefreshTask(PipManager pipController, String[][] items, boolean[] toggleStates, GridLayout container, int iconSize, int itemSize) {
        this.pipManager = pipController;
        this.items = items;
        this.toggleStates = toggleStates;
        this.container = container;
        this.iconSize = iconSize;
        this.itemSize = itemSize;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String[][] items = this.items;
        boolean[] toggleStates = this.toggleStates;
        GridLayout gridLayout = this.container;
        int iconSize = this.iconSize;
        int itemSize = this.itemSize;
        PipManager pipController = this.pipManager;
        // A task queued while showing was true becomes a no-op if showing has since been cleared.
        if (pipController.showing) {
            // The arrays captured at construction are handed over as the same objects, not copies.
            pipController.queryWindowStates(items, toggleStates, gridLayout, iconSize, itemSize);
        }
    }
}
