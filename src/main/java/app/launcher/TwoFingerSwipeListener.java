/*
 * Stops the owning PipManager on a two-finger upward swipe, when the midpoint of pointers 0 and 1
 * rises more than 40dp. Tracking begins when exactly a second finger lands and resets on down, up
 * or cancel.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;

public final class TwoFingerSwipeListener implements View.OnTouchListener {
    /**
     * Average Y of pointers 0 and 1 when the second finger landed.
     */
    public float initialMidY;
    public final PipManager owner;
    public boolean gestureActive;

    public TwoFingerSwipeListener(PipManager pip) {
        this.owner = pip;
        this.gestureActive = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.gestureActive = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) {
                    this.initialMidY = (event.getY(0) + event.getY(1)) / 2.0f;
                    // Cancel whatever gesture the view was handling with the first finger. The
                    // cancel passes through this listener too, so tracking starts after it.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    view.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    this.gestureActive = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.gestureActive && pointerCount >= 2) {
                    float currentMidY = (event.getY(0) + event.getY(1)) / 2.0f;
                    float density = this.owner.context.getResources().getDisplayMetrics().density;
                    // Two-finger swipe up by more than 40dp
                    float threshold = 40.0f * density;
                    // For example, at density 2.0 the threshold is 80px, so a midpoint moving from
                    // 500 to 410 (90px up) stops the PiP.
                    if (this.initialMidY - currentMidY > threshold) {
                        this.gestureActive = false;
                        this.owner.stop();
                        return true;
                    }
                }
                break;
        }
        // Returning true while tracking keeps the view from also handling the two-finger movement.
        return this.gestureActive;
    }
}
