/*
 * Lets the user drag a view inside a FrameLayout by moving its left and top margins. A press
 * records the raw pointer position and the current margins in the two caller-supplied arrays. Each
 * later move sets the margins to those start values plus the pointer's travel since the press.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class DragTouchListener implements View.OnTouchListener {
    public final int[] downPosition;
    public final int[] startMargins;

    public DragTouchListener(int[] downPosition, int[] startMargins) {
        this.downPosition = downPosition;
        this.startMargins = startMargins;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int actionMasked = motionEvent.getActionMasked();
        int[] down = this.downPosition;
        int[] margins = this.startMargins;
        // Action 0 is ACTION_DOWN; returning true claims the gesture so the move events that
        // follow are delivered here.
        if (actionMasked == 0) {
            down[0] = (int) motionEvent.getRawX();
            down[1] = (int) motionEvent.getRawY();
            margins[0] = layoutParams.leftMargin;
            margins[1] = layoutParams.topMargin;
            return true;
        }
        // Only ACTION_MOVE (2) is handled past this point; up, cancel and other actions are left
        // unconsumed.
        if (actionMasked != 2) {
            return false;
        }
        // Raw screen coordinates keep the delta steady while the view itself moves. Example: a
        // press at x 100 with left margin 40, then a move to x 20, gives delta -80 and a margin of
        // max(0, -40) = 0.
        int rawX = ((int) motionEvent.getRawX()) - down[0];
        int rawY = ((int) motionEvent.getRawY()) - down[1];
        layoutParams.leftMargin = Math.max(0, margins[0] + rawX);
        layoutParams.topMargin = Math.max(0, margins[1] + rawY);
        view.setLayoutParams(layoutParams);
        return true;
    }
}
