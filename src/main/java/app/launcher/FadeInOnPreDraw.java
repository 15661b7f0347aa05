/*
 * One-shot pre-draw listener that fades a view in. Just before the next frame it animates the view
 * to full opacity and zero vertical offset, ending with a DeferredViewAction, unless the owner's
 * panel view is null by then.
 */
package app.launcher;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

public final class FadeInOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final boolean fast;
    public final VehicleControlManager owner;
    public final View target;

    public FadeInOnPreDraw(VehicleControlManager vehicleControlManager, View view, boolean fast) {
        owner = vehicleControlManager;
        target = view;
        this.fast = fast;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself first, so the animation starts at most once, even when the
        // panel check below returns early.
        target.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the frame draw as usual.
        if (owner.panelView == null) return true;

        // Cancels any running animation, so the new one starts from the view's current alpha and
        // translation.
        target.animate().cancel();
        boolean fast = this.fast;
        // The fast flag selects 100 ms; otherwise the animation takes 500 ms.
        long duration = fast ? 100L : 500L;

        target.animate().alpha(1.0f).translationY(0.0f)
            .setDuration(duration)
            .setInterpolator(new DecelerateInterpolator(2.0f))
            .withEndAction(new DeferredViewAction(0, target)).start();

        return true;
    }
}
