/*
 * Turns a view owned by QuickSettingsManager into a press-and-hold control. A press shrinks the
 * view, changes its background color, fills a clip progress drawable over three seconds and posts
 * a CleanModeCountdown. A release or cancel removes that posted task, restores the scale, color
 * and label, and runs the progress back to zero. The one-element arrays pressTime, animators and
 * exitTasks are shared with the code that built the listener, and pressTime also goes to the
 * countdown. Each touch replaces the previous animator and task in those slots.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class HoldToExitTouchListener implements View.OnTouchListener {
   public final QuickSettingsManager owner;
   public final long[] pressTime;
   public final GradientDrawable background;
   public final ValueAnimator[] animators;
   public final ClipDrawable progress;
   public final Runnable[] exitTasks;
   public final TextView label;

   public HoldToExitTouchListener(QuickSettingsManager owner, long[] pressTime, GradientDrawable background, ValueAnimator[] animators, ClipDrawable progress, Runnable[] exitTasks, TextView label) {
      this.owner = owner;
      this.pressTime = pressTime;
      this.background = background;
      this.animators = animators;
      this.progress = progress;
      this.exitTasks = exitTasks;
      this.label = label;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      QuickSettingsManager owner = this.owner;
      int action = event.getActionMasked();
      Handler handler = owner.mainHandler;
      GradientDrawable background = this.background;
      ValueAnimator[] animators = this.animators;
      ClipDrawable progress = this.progress;
      Runnable[] exitTasks = this.exitTasks;
      TextView label = this.label;
      // Action 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL. Other actions, such
      // as moves, change nothing but are still consumed.
      if (action != 0) {
         // 抬起或取消：停止倒计时并回退进度
         if (action == 1 || action == 3) {
            // removeCallbacks drops any pending post of the countdown, so it does not run again
            // after release.
            Runnable pending = exitTasks[0];
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            view.animate().cancel();
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
            background.setColor(872415231);
            label.setText("长按 3s 后退出");
            // The fill animation is cancelled first, so two animators never set the progress level
            // at the same time.
            ValueAnimator running = animators[0];
            if (running != null) {
               running.cancel();
            }

            // The rollback starts from the current level. A release at half fill, level 5000, runs
            // from 5000 down to 0 over 200 ms.
            animators[0] = ValueAnimator.ofInt(progress.getLevel(), 0);
            animators[0].setDuration(200L);
            animators[0].addUpdateListener(new ClipLevelListener(progress, 1));
            animators[0].start();
         }
      } else {
         // 按下：记录时间，启动 3 秒进度和倒计时
         long now = System.currentTimeMillis();
         long[] pressTime = this.pressTime;
         pressTime[0] = now;
         view.animate().cancel();
         view.animate().scaleX(0.94F).scaleY(0.94F).setDuration(80L).start();
         background.setColor(1728053247);
         ValueAnimator running = animators[0];
         if (running != null) {
            running.cancel();
         }

         // ClipDrawable levels run from 0 to 10000, and the linear fill reaches full clip at 3000
         // ms. At 1500 ms the level is 5000.
         animators[0] = ValueAnimator.ofInt(0, 10000);
         animators[0].setDuration(3000L);
         animators[0].setInterpolator(new LinearInterpolator());
         animators[0].addUpdateListener(new ClipLevelListener(progress, 0));
         animators[0].start();
         // Each press builds a new countdown with the press time just stored and posts it at once.
         // The slot keeps the reference so a release can remove it.
         exitTasks[0] = new CleanModeCountdown(owner, pressTime, label);
         handler.post(exitTasks[0]);
      }

      // Returning true for every event keeps the rest of the gesture coming to this listener after
      // the down event.
      return true;
   }
}
