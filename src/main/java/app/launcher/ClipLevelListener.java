/*
 * Drives a ClipDrawable from an animator: each frame's integer value becomes the drawable's level,
 * which Android reads on a 0 to 10000 scale to decide how much of the image shows.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;

public final class ClipLevelListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ClipDrawable drawable;

    public ClipLevelListener(ClipDrawable clipDrawable, int i) {
        this.mode = i;
        this.drawable = clipDrawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both branches are identical, so mode never changes the outcome; the Integer cast
        // requires an int-valued animator.
        switch (this.mode) {
            case 0:
                this.drawable.setLevel(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            default:
                this.drawable.setLevel(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
        }
    }
}
