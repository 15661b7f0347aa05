package app.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a full-screen overlay. Kind 1 is the vehicle panel's black screen-off overlay: a tap
 * (finger lifted) turns the screen back on.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public OverlayTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1 && event.getActionMasked() == MotionEvent.ACTION_UP) {
            ((VehicleControlManager) owner).turnOnScreen();
        }
        return true;
    }
}
