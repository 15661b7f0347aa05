package com.fenvevia.launcher.pip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 画中画左侧面板：双指按下或双指上滑时拦截触摸事件。
 */
public class PipLeftPanel extends FrameLayout {

    public float touchStartY;
    public boolean dragging = false;
    public final float touchSlop;

    public PipLeftPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PipLeftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 8dp slop is converted to pixels; for example, a density of 2.0 gives 16px.
        touchSlop = context.getResources().getDisplayMetrics().density * 8;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Interception starts only when the second finger lands; a third finger does not
                // restart it.
                if (ev.getPointerCount() != 2) return false;
                dragging = true;
                touchStartY = (ev.getY(0) + ev.getY(1)) / 2f;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once only one finger remains, the decision made so far is kept.
                if (ev.getPointerCount() < 2) return dragging;
                float avgY = (ev.getY(0) + ev.getY(1)) / 2f;
                // Y decreases upward, so this triggers on a two-finger upward move beyond the
                // slop.
                if (!dragging && (touchStartY - avgY) > touchSlop) {
                    dragging = true;
                    touchStartY = avgY;
                    return true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
        }
        return dragging;
    }
}
