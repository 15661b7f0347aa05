/*
 * Refreshes the PipManager blur background for one view before every draw pass. Returning true
 * lets each frame draw, so the update runs once per frame while registered.
 */
package app.launcher;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PipManager owner;
    public final View targetView;

    public PreDrawListener(PipManager pipManager, View view) {
        this.owner = pipManager;
        this.targetView = view;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.owner.updateBlurBackground(this.targetView);
        return true;
    }
}
