/*
 * FrameLayout that never intercepts touch events, so they keep flowing to its children as usual.
 */
package app.launcher;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchBlockerLayout extends FrameLayout {
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    public TouchBlockerLayout(android.content.Context context) {
        super(context);
    }
}
