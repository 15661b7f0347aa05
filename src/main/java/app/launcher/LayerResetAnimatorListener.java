/*
 * Cleans up after a panel animation whether it ends or is cancelled. Both callbacks drop the
 * view's hardware layer, remove the panel through the owner and call the owner's listener
 * resetAndRefresh when one is set. An interrupted animation therefore leaves the same state as a
 * finished one.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerResetAnimatorListener extends AnimatorListenerAdapter {
    public final VehicleControlManager owner;
    public final View view;

    public LayerResetAnimatorListener(VehicleControlManager owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        owner.removePanel();
        if (owner.listener != null) owner.listener.resetAndRefresh();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        owner.removePanel();
        if (owner.listener != null) owner.listener.resetAndRefresh();
    }
}
