package app.launcher;

import android.view.ViewTreeObserver;

/**
 * Kind 0 follows every layout of the bar's cards with their blur crops. Kind 1 runs once, after
 * the first layout, and places the crops without the throttle.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WidgetBarManager owner;
    public final int kind;

    public GlobalLayoutListener(WidgetBarManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        if (kind == 1) {
            if (owner.widgetRecycler != null) owner.widgetRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            owner.lastBlurTime = 0;
        }
        owner.updateBlurCrops();
    }
}
