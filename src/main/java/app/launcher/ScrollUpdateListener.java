/*
 * Keeps the widget bar's blur crops in step with scrolling: every onScrolled call, whatever its dx
 * and dy, makes WidgetBarManager recompute them.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollUpdateListener extends RecyclerView.OnScrollListener {
    public final WidgetBarManager widgetBarManager;

    public ScrollUpdateListener(WidgetBarManager widgetBarManager) {
        this.widgetBarManager = widgetBarManager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        this.widgetBarManager.updateBlurCrops();
    }
}
