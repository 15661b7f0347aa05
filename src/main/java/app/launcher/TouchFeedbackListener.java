/*
 * Touch listener whose mode picks one behavior. Mode 0 stops the parent from intercepting while a
 * touch is held, and mode 1 consumes every event. Mode 2 shrinks the view on press and restores it
 * on release or cancel. Any other mode gives the same press effect, or dims the alpha instead when
 * animations are disabled. Every mode except 1 returns false, so the view still runs its normal
 * click handling.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

public final class TouchFeedbackListener implements View.OnTouchListener {
   public final int mode;

   public TouchFeedbackListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      ViewPropertyAnimator animator;
      DecelerateInterpolator interpolator;
      switch (this.mode) {
         case 0:
            switch (event.getActionMasked()) {
               // Action 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL; other
               // actions, such as moves, leave the parent lock unchanged.
               case 0:
                  v.getParent().requestDisallowInterceptTouchEvent(true);
                  break;
               case 1:
               case 3:
                  v.getParent().requestDisallowInterceptTouchEvent(false);
                  break;
            }
            break;
         case 1:
            return true;
         case 2:
            switch (event.getActionMasked()) {
               case 0:
                  // Cancelling first stops a release animation that is still running, so the scale
                  // down to 0.88 starts from the current size.
                  v.animate().cancel();
                  animator = v.animate().scaleX(0.88F).scaleY(0.88F).setDuration(60L);
                  interpolator = new DecelerateInterpolator(2.0F);
                  break;
               case 1:
               case 3:
                  v.animate().cancel();
                  animator = v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L);
                  interpolator = new DecelerateInterpolator(1.5F);
                  break;
               default:
                  // Moves and other actions return here before any animator is started, because
                  // none was chosen.
                  return false;
            }

            animator.setInterpolator(interpolator).start();
            break;
         default:
            // The animation setting is read on every event, so a change takes effect on the next
            // touch; when it is set, a press dims the view to 0.6 alpha instead of scaling it.
            boolean noAnim = WidgetBarManager.isAnimDisabled(v.getContext());
            switch (event.getActionMasked()) {
               case 0:
                  if (noAnim) {
                     v.setAlpha(0.6F);
                  } else {
                     v.animate().cancel();
                     animator = v.animate().scaleX(0.88F).scaleY(0.88F).setDuration(60L);
                     interpolator = new DecelerateInterpolator(2.0F);
                     animator.setInterpolator(interpolator).start();
                  }
                  break;
               case 1:
               case 3:
                  if (noAnim) {
                     v.setAlpha(1.0F);
                  } else {
                     v.animate().cancel();
                     animator = v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L);
                     interpolator = new DecelerateInterpolator(1.5F);
                     animator.setInterpolator(interpolator).start();
                  }
            }
      }

      return false;
   }
}
