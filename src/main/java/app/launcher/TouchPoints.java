package app.launcher;

import android.view.MotionEvent;

/** Screen coordinates of the first two pointers of a touch event. */
public final class TouchPoints {
    public static float firstX(MotionEvent ev) {
        return ev.getRawX(0);
    }

    public static float firstY(MotionEvent ev) {
        return ev.getRawY(0);
    }

    public static float secondX(MotionEvent ev) {
        return ev.getRawX(1);
    }

    public static float secondY(MotionEvent ev) {
        return ev.getRawY(1);
    }
}
