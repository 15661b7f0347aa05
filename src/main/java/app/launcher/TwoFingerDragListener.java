/*
 * Touch listener that moves a view inside a FrameLayout with two fingers. A second pointer going
 * down starts a drag at the fingers' midpoint. Each move shifts the view's left and top margins by
 * the change in that midpoint. Lifting a finger or cancelling ends the drag and saves the margins
 * to shared preferences. While dragging, the parent is asked not to intercept touches.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvevia.launcher.MainActivity;

public final class TwoFingerDragListener implements View.OnTouchListener {
    public final MainActivity activity;
    /**
     * True only between a two-finger pointer-down and the next pointer-up, up or cancel.
     */
    public boolean dragging;
    public float lastX;
    public float lastY;

    public TwoFingerDragListener(MainActivity activity) {
        this.activity = activity;
        this.dragging = false;
    }

    /**
     * Raw coordinates exist only for pointer 0, so its screen offset is added to the local
     * midpoint. For example, raw 500 with local 100 gives offset 400, and local pointers at 100
     * and 300 then give 600.
     */
    public static float[] midpoint(MotionEvent event) {
        float rawOffX = event.getRawX() - event.getX(0);
        float rawOffY = event.getRawY() - event.getY(0);
        return new float[]{
            rawOffX + (event.getX(0) + event.getX(1)) / 2.0f,
            rawOffY + (event.getY(0) + event.getY(1)) / 2.0f
        };
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Masked actions are the MotionEvent constants: 2 move, 1 up, 3 cancel, 5 pointer down, 6
        // pointer up. Every case returns true, so the view keeps receiving the gesture.
        switch (action) {
            case 2:
                // A move can arrive with only one finger left, so it needs both the drag flag and
                // two pointers.
                if (this.dragging && event.getPointerCount() >= 2) {
                    float[] mid = midpoint(event);
                    float dx = mid[0] - this.lastX;
                    float dy = mid[1] - this.lastY;
                    // Updating lastX and lastY on each event makes dx and dy the change since the
                    // previous move; a midpoint going from 600 to 610 moves the view 10 px right.
                    this.lastX = mid[0];
                    this.lastY = mid[1];
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // Deltas are rounded to whole pixels, and margins are clamped at 0 so the view
                    // never goes past the left or top edge.
                    lp.leftMargin = Math.max(0, lp.leftMargin + Math.round(dx));
                    lp.topMargin = Math.max(0, lp.topMargin + Math.round(dy));
                    lp.gravity = 8388659;
                    v.setLayoutParams(lp);
                }
                return true;
            case 3:
            case 1:
                // Ending on up or cancel stores the margins as floats under clock_x and clock_y in
                // launcher_prefs; apply writes them asynchronously.
                if (this.dragging) {
                    this.dragging = false;
                    FrameLayout.LayoutParams finalLp = (FrameLayout.LayoutParams) v.getLayoutParams();
                    this.activity.getSharedPreferences("launcher_prefs", 0).edit()
                        .putFloat("clock_x", finalLp.leftMargin)
                        .putFloat("clock_y", finalLp.topMargin)
                        .apply();
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case 4:
            default:
                return true;
            case 5:
                // Any further pointer going down resets the reference midpoint from pointers 0 and
                // 1, so the view does not jump.
                if (event.getPointerCount() >= 2) {
                    this.dragging = true;
                    float[] midpt = midpoint(event);
                    this.lastX = midpt[0];
                    this.lastY = midpt[1];
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case 6:
                // Lifting any one finger stops the drag and saves, so the finger still down no
                // longer moves the view.
                if (this.dragging) {
                    this.dragging = false;
                    FrameLayout.LayoutParams finalLp2 = (FrameLayout.LayoutParams) v.getLayoutParams();
                    this.activity.getSharedPreferences("launcher_prefs", 0).edit()
                        .putFloat("clock_x", finalLp2.leftMargin)
                        .putFloat("clock_y", finalLp2.topMargin)
                        .apply();
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
    }
}
