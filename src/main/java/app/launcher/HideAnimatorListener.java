package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the quick-settings exit animation: the panel is removed and new shows are allowed again.
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final QuickSettingsManager manager;

    public HideAnimatorListener(int kind, QuickSettingsManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (manager.panelView != null) manager.panelView.setLayerType(android.view.View.LAYER_TYPE_NONE, null);
        manager.dismiss();
        manager.animating = false;
    }
}
