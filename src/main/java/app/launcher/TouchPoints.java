package app.launcher;

import android.view.MotionEvent;

/** Screen coordinates of the first two pointers; pointer 0's raw offset also places pointer 1. */
public final class TouchPoints {
    public static float firstX(MotionEvent ev) {
        return ev.getRawX();
    }

    public static float firstY(MotionEvent ev) {
        return ev.getRawY();
    }

    public static float secondX(MotionEvent ev) {
        return ev.getRawX() - ev.getX(0) + ev.getX(1);
    }

    public static float secondY(MotionEvent ev) {
        return ev.getRawY() - ev.getY(0) + ev.getY(1);
    }
}
