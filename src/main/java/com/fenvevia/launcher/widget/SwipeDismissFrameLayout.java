package com.fenvevia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.ControllerRef;
import app.launcher.QuickSettingsManager;
import app.launcher.SwipeCallback;

/**
 * 上滑关闭组件 — 上滑时面板跟手移动，释放时交由回调处理，点击面板外时隐藏面板。
 */
public class SwipeDismissFrameLayout extends FrameLayout {

    public float downY;
    public float downX;
    public long downTime;
    public boolean dismissing;
    public boolean horizontalSwipe;
    public SwipeCallback swipeCallback;
    public boolean swipeEnabled = true;

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public SwipeDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setSwipeCallback(SwipeCallback callback) { this.swipeCallback = callback; }
    public float getInterceptDownY() { return downY; }
    public void setSwipeEnabled(boolean enabled) { this.swipeEnabled = enabled; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 禁用时不处理任何触摸事件
        if (!swipeEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downX = ev.getRawX();
                downTime = System.currentTimeMillis();
                dismissing = false;
                horizontalSwipe = false;
                // 正常分发，让内部控件也能收到 DOWN
                super.dispatchTouchEvent(ev);
                // DOWN is always claimed, whatever the children return, so this view receives the
                // rest of the gesture.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dismissing) {
                    float dragDy = ev.getRawY() - downY;
                    // Downward drag is clamped to 0, so the panel follows upward movement only and
                    // never goes below its resting position.
                    if (dragDy > 0) dragDy = 0;
                    if (swipeCallback != null) {
                        float panelH = getHeight();
                        // With a panel height of 800 and a drag of -200, progress is 0.75. A zero
                        // height gives 1.
                        float progress = panelH > 0 ? (1.0f + dragDy / panelH) : 1.0f;
                        float alpha = Math.max(0.0f, Math.min(1.0f, progress));
                        // The callback must be a ControllerRef whose owner is a
                        // QuickSettingsManager, or this cast throws.
                        QuickSettingsManager qsm = (QuickSettingsManager) ((ControllerRef) swipeCallback).owner;
                        View panel = qsm.panelView;
                        if (panel != null) {
                            // A running animation is cancelled so it cannot override the drag
                            // translation.
                            panel.animate().cancel();
                            qsm.panelView.setTranslationY(dragDy);
                        }
                        View background = qsm.dimView;
                        if (background != null) {
                            background.setAlpha(alpha);
                        }
                        // 跟手过程中最多每 500ms 刷新一次
                        long now = System.currentTimeMillis();
                        if (now - qsm.lastRefreshTime > 500) {
                            qsm.lastRefreshTime = now;
                            qsm.refresh();
                        }
                    }
                    return true;
                }
                float moveDy = ev.getRawY() - downY;
                float moveDx = ev.getRawX() - downX;
                // 横向移动超过 30px 才锁定为横向滑动
                if (!horizontalSwipe && Math.abs(moveDx) > Math.abs(moveDy) && Math.abs(moveDx) > 30)
                    horizontalSwipe = true;
                // 横向滑动交由内部控件处理
                if (horizontalSwipe) return super.dispatchTouchEvent(ev);
                // 上滑超过 30px 触发跟手上滑
                if (moveDy < -30 && !dismissing) {
                    dismissing = true;
                    // Children get a CANCEL copy so they drop any pressed state. The copy is
                    // recycled and the original event is left unchanged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // 正常转发给子视图
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dismissing) {
                    dismissing = false;
                    // A cancelled gesture reports zero distance and zero velocity.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeCallback != null) {
                        float ydiff = ev.getRawY() - downY;
                        long dt = System.currentTimeMillis() - downTime;
                        // Velocity is in px/s: a drag of -300px over 150ms gives -2000. A zero
                        // elapsed time gives 0.
                        float velocity = dt > 0 ? ydiff / dt * 1000.0f : 0;
                        ((ControllerRef) swipeCallback).onSwipeReleased(ydiff, velocity);
                    } else if (swipeCallback != null) {
                        ((ControllerRef) swipeCallback).onSwipeReleased(0.0f, 0.0f);
                    }
                    return true;
                }
                // 把 UP/CANCEL 转发给内部控件（DOWN 已经转发过了）
                boolean wasHandled = super.dispatchTouchEvent(ev);
                // The outside-tap hide runs only on an UP that no child handled.
                if (!wasHandled && ev.getActionMasked() == MotionEvent.ACTION_UP && swipeCallback != null) {
                    // 没人处理 UP → 判断是否点在面板外
                    QuickSettingsManager qsm = (QuickSettingsManager) ((ControllerRef) swipeCallback).owner;
                    View panel = qsm.panelView;
                    boolean insidePanel = false;
                    if (panel != null) {
                        int[] loc = new int[2];
                        panel.getLocationOnScreen(loc);
                        float x = ev.getRawX(), y = ev.getRawY();
                        // Both edges count as inside. A null panel counts as outside, so the panel
                        // is hidden.
                        insidePanel = x >= loc[0] && x <= loc[0] + panel.getWidth()
                                && y >= loc[1] && y <= loc[1] + panel.getHeight();
                    }
                    if (!insidePanel) qsm.hide();
                }
                // 始终消费该事件
                return true;
        }
        // While dismissing, other actions such as extra pointers are consumed and not forwarded.
        if (dismissing) return true;
        return super.dispatchTouchEvent(ev);
    }
}
