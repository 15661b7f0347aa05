package app.launcher;

import android.view.View;

/** What a divider tap toggles: the controls, the handle shown while they are hidden, and their auto-hide. */
public final class DividerClickHandler implements DividerClickListener {
    public final PipManager pipManager;
    public final View controlsView;
    public final View collapsedView;
    public final Runnable[] hideRunnables;

    public DividerClickHandler(PipManager pipManager, View controlsView, View collapsedView, Runnable[] hideRunnables) {
        this.pipManager = pipManager;
        this.controlsView = controlsView;
        this.collapsedView = collapsedView;
        this.hideRunnables = hideRunnables;
    }
}
