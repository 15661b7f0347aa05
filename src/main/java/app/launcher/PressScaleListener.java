/*
 * Gives a view press feedback. On touch-down it shrinks to 88% of the given base scale in 60 ms;
 * on up or cancel it returns to the base scale in 120 ms. Every event returns false, so click and
 * long-click handling still happen.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class PressScaleListener implements View.OnTouchListener {
    public final float scaleX;
    public final float scaleY;

    public PressScaleListener(float f, float f2) {
        this.scaleX = f;
        this.scaleY = f2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
                view.animate().cancel();
                view.animate().scaleX(this.scaleX).scaleY(this.scaleY).setDuration(120L).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                return false;
            }
            return false;
        }
        // Cancels any running animation so the new target replaces it. With a base of 1.0, the
        // pressed size is 0.88.
        view.animate().cancel();
        view.animate().scaleX(this.scaleX * 0.88f).scaleY(this.scaleY * 0.88f).setDuration(60L).setInterpolator(new DecelerateInterpolator(2.0f)).start();
        return false;
    }
}
