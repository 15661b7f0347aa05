/*
 * A ConstraintLayout that shows two panels side by side with a divider between them. Pressing and
 * holding the divider lets the user drag to resize the panels; a short tap toggles a controls
 * view; and the panels can swap sides, with a slide animation once laid out. Touch flows from
 * onInterceptTouchEvent, which claims presses on the divider, into onTouchEvent. There ACTION_DOWN
 * starts a 450 ms long-press runnable, ACTION_MOVE either resizes or cancels that wait, and
 * ACTION_UP/CANCEL finishes a drag or handles a tap. leftPanel and rightPanel are assigned from
 * outside, and most methods return early while either is null. The swap state and the split ratio
 * are saved to the "dual_pip_prefs" preferences.
 */
package com.fenvevia.launcher.pip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.launcher.BitmapCallback;
import app.launcher.DividerClickHandler;
import app.launcher.DividerClickListener;
import app.launcher.DragStateListener;
import app.launcher.DualPipListener;
import app.launcher.LongPressRunnable;
import app.launcher.PipManager;
import app.launcher.Ids;
import app.launcher.RoundedOutlineProvider;
import app.launcher.SwapEndAction;

public class DualPipLayout extends ConstraintLayout {
    public static final int MODE_NONE = 0;

    public View leftPanel, rightPanel;
    /**
     * Tells which panel is placed first, from the start side. When true, rightPanel sits on the
     * left, so the divider position and the drag direction are computed with the roles reversed.
     */
    public boolean panelsSwapped = false;

    public int dividerSpacing;
    public int minPanelWidth;

    public boolean dragging = false;
    public float lastDragX;
    public int dragThreshold;
    public DragStateListener dragStateListener;
    public DividerClickListener dividerClickListener;
    public DualPipListener swapListener;

    public boolean animating = false;

    public View overlayView;

    /**
     * Holds the widths requested by the last drag move; -1 means use the measured width. They are
     * reset to -1 when a drag ends and in restore().
     */
    public int leftPanelTargetWidth = -1;
    public int rightPanelTargetWidth = -1;

    public LongPressRunnable longPressRunnable;
    public float pressX;
    public boolean longPressed = false;
    public boolean awaitingLongPress = false;
    public int dividerHitRadius;

    public DualPipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public DualPipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Sizes are given in dp and converted to pixels. For example, at density 2.0 the minimum panel
     * width is 328 px and both the drag threshold and the tap radius are 24 px.
     */
    public final void initDimensions() {
        float density = getResources().getDisplayMetrics().density;
        dividerSpacing = (int) (4 * density);
        minPanelWidth = (int) (164 * density);
        dragThreshold = (int) (12 * density);
        dividerHitRadius = (int) (12 * density);

        final float cornerRadius = 12 * density;
        setOutlineProvider(new RoundedOutlineProvider(this, cornerRadius, 2));
        setClipToOutline(true);

        post(new LongPressRunnable(this, 0));
    }

    public int getLeftPanelWidth() {
        return leftPanel != null ? leftPanel.getWidth() : 0;
    }

    public int getRightPanelWidth() {
        return rightPanel != null ? rightPanel.getWidth() : 0;
    }

    public int getPanelHeight() {
        // Falls back to this layout's own height while no left panel is set.
        return leftPanel != null ? leftPanel.getHeight() : getHeight();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag every event is taken from the children, so the panels never see the rest
        // of the gesture.
        if (dragging) return true;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            // A press inside the divider's hit zone is intercepted, so the rest of this gesture
            // comes to onTouchEvent and not to the panels.
            if (isOnDivider(x)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the move and up events coming. lastDragX is the anchor that
                // both the drag and the long-press cancel distance are measured from.
                if (isOnDivider(x)) {
                    lastDragX = x;
                    pressX = x;
                    awaitingLongPress = true;
                    longPressed = false;
                    longPressRunnable = new LongPressRunnable(this, 1);
                    postDelayed(longPressRunnable, 450);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Resizing needs both dragging and longPressed to be true. No code in this class
                // sets either one to true.
                if (dragging && longPressed) {
                    // The cast drops the fractional part. For example, moving from 100.0 to 103.7
                    // gives 3, and lastDragX advances to 103.0.
                    float deltaX = (int) (x - lastDragX);
                    lastDragX += deltaX;

                    // A move of less than one whole pixel changes nothing but still consumes the
                    // event.
                    if (deltaX == 0 || leftPanel == null || rightPanel == null) return true;

                    final View left = leftPanel;
                    final View right = rightPanel;

                    View divider = findViewById(Ids.pip_divider);
                    if (divider == null) return true;

                    // totalWidth is the room left for the two panels. If the divider is not yet
                    // measured, twice dividerSpacing stands in for its width.
                    int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    int dividerW = divider.getWidth();
                    if (dividerW <= 0) dividerW = dividerSpacing * 2;
                    totalWidth -= dividerW;

                    if (totalWidth <= 0) return true;

                    // The requested targets win over getWidth(), because the measured width comes
                    // from the last layout pass and can trail the widths set on the previous move.
                    int currentLeftW = leftPanelTargetWidth > 0 ? leftPanelTargetWidth
                            : left.getWidth();
                    int currentRightW = rightPanelTargetWidth > 0 ? rightPanelTargetWidth
                            : right.getWidth();

                    if (currentLeftW + currentRightW <= 0) {
                        currentLeftW = totalWidth / 2;
                        currentRightW = totalWidth - currentLeftW;
                    } else if (currentLeftW + currentRightW != totalWidth) {
                        double ratio = (double) currentLeftW / (currentLeftW + currentRightW);
                        currentLeftW = (int) Math.round(totalWidth * ratio);
                        currentRightW = totalWidth - currentLeftW;
                    }

                    // The cast truncates toward zero, and lastDragX advances only by the whole
                    // pixels used, so sub-pixel moves accumulate.
                    int deltaPixels = (int) deltaX;
                    int newLeftW;
                    int newRightW;

                    // When the panels are swapped, leftPanel sits on the right, so dragging right
                    // has to shrink it.
                    if (!panelsSwapped) {
                        newLeftW = currentLeftW + deltaPixels;
                        newRightW = currentRightW - deltaPixels;
                    } else {
                        newLeftW = currentLeftW - deltaPixels;
                        newRightW = currentRightW + deltaPixels;
                    }

                    // Clamps so neither panel goes below minPanelWidth. For example, with
                    // totalWidth 1000 and minPanelWidth 328, widths of 600 and 400 moved by +100
                    // become 700 and 300; the right panel clamps to 328 and the left becomes 672.
                    if (newLeftW < minPanelWidth) {
                        newLeftW = minPanelWidth;
                        newRightW = totalWidth - newLeftW;
                    }
                    if (newRightW < minPanelWidth) {
                        newRightW = minPanelWidth;
                        newLeftW = totalWidth - newRightW;
                    }

                    // Makes sure the two widths always add up to exactly totalWidth.
                    if (newLeftW + newRightW != totalWidth) {
                        newRightW = totalWidth - newLeftW;
                    }

                    leftPanelTargetWidth = newLeftW;
                    rightPanelTargetWidth = newRightW;

                    ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) left
                            .getLayoutParams();
                    ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) right
                            .getLayoutParams();

                    boolean changed = false;
                    // A fixed pixel width with a weight of 0 replaces any weighted share. Layout
                    // params are reapplied only when a width actually changed.
                    if (leftParams.width != newLeftW) {

                        leftParams.width = newLeftW;
                        leftParams.horizontalWeight = 0;
                        changed = true;
                    }
                    if (rightParams.width != newRightW) {

                        rightParams.width = newRightW;
                        rightParams.horizontalWeight = 0;
                        changed = true;
                    }
                    if (changed) {
                        left.setLayoutParams(leftParams);
                        right.setLayoutParams(rightParams);
                    }

                    return true;
                }

                if (awaitingLongPress && !longPressed) {
                    pressX = x;

                    // Moving more than twice dragThreshold from the press point (48 px at density
                    // 2.0) cancels the pending long press, so the gesture can no longer become a
                    // drag.
                    if (Math.abs(x - lastDragX) > dragThreshold * 2) {
                        if (longPressRunnable != null) {
                            removeCallbacks(longPressRunnable);
                            longPressRunnable = null;
                        }
                        awaitingLongPress = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }

                // Ends the drag by clearing the flags and targets, dropping the layer types and
                // saving the new split.
                if (dragging) {
                    dragging = false;
                    longPressed = false;
                    awaitingLongPress = false;
                    leftPanelTargetWidth = -1;
                    rightPanelTargetWidth = -1;
                    if (leftPanel != null) leftPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                    if (rightPanel != null) rightPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                    savePanelState();

                    if (dragStateListener != null) {
                        // dragStateListener must be a BitmapCallback, because it is cast to reach
                        // the owning PipManager.
                        PipManager container = ((BitmapCallback) dragStateListener).owner;
                        if (container.virtualDisplay != null) {
                            int availableWidth = container.containerLayout.getWidth();
                            int availableHeight = container.containerLayout.getHeight();
                            // The virtual display is resized to the container's current size at
                            // density 160, and the pan offsets are reset. This is skipped while
                            // the container has no size.
                            if (availableWidth > 0 && availableHeight > 0) {
                                container.virtualDisplay.resize(availableWidth,
                                        availableHeight, 160);
                                container.offsetX = 0;
                                container.offsetY = 0;
                            }
                        }
                        if (container.coverLayout != null) {
                            // Hides the cover and stretches the mirror surface back to fill its
                            // parent.
                            container.coverLayout.setVisibility(View.GONE);
                        }
                        if (container.mirrorSurface != null) {
                            ViewGroup.LayoutParams lp = container.mirrorSurface.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            container.mirrorSurface.setLayoutParams(lp);
                        }
                    }

                    return true;
                }

                // A tap is an up event, not a cancel, while the long press is still pending. It
                // counts as a click on the divider only when it lands within dividerHitRadius of
                // the divider's centre.
                if (awaitingLongPress && !longPressed && event.getAction() == MotionEvent.ACTION_UP) {
                    awaitingLongPress = false;
                    if (leftPanel != null) leftPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                    if (rightPanel != null) rightPanel.setLayerType(View.LAYER_TYPE_NONE, null);

                    if (dividerClickListener != null) {
                        boolean isClick = leftPanel != null && rightPanel != null;
                        if (isClick) {
                            int dividerX;
                            if (panelsSwapped) {
                                dividerX = (rightPanel.getRight() + leftPanel.getLeft()) / 2;
                            } else {
                                dividerX = (leftPanel.getRight() + rightPanel.getLeft()) / 2;
                            }
                            isClick = x > dividerX - dividerHitRadius
                                    && x < dividerX + dividerHitRadius;
                        }
                        if (isClick) {
                            // Toggle the controls; once shown they hide again after a delay
                            DividerClickHandler clickHandler = (DividerClickHandler) dividerClickListener;
                            PipManager manager = clickHandler.pipManager;
                            View controls = clickHandler.controlsView;
                            int visibility = controls.getVisibility();
                            Handler handler = manager.mainHandler;
                            Runnable[] hideRunnables = clickHandler.hideRunnables;
                            View collapsed = clickHandler.collapsedView;
                            // A visible controls view is hidden at once, after its pending
                            // auto-hide is cancelled and the drag state is collapsed. A hidden one
                            // is shown and hidden again after 3000 ms by hideRunnables[0].
                            if (visibility == View.VISIBLE) {
                                handler.removeCallbacks(hideRunnables[0]);
                                manager.dualPipLayout.collapse();
                                controls.setVisibility(View.GONE);
                                collapsed.setVisibility(View.VISIBLE);
                            } else {
                                collapsed.setVisibility(View.GONE);
                                controls.setVisibility(View.VISIBLE);
                                handler.postDelayed(hideRunnables[0], 3000L);
                            }
                        }
                    }

                    return true;
                }

                // Any other up or cancel only clears the wait and drops the layer types, then
                // falls through to the default handling.
                awaitingLongPress = false;
                if (leftPanel != null) leftPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                if (rightPanel != null) rightPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The divider's centre is the midpoint of the gap between the facing edges of the first and
     * second panels. The hit zone is open at both ends and reaches dragThreshold on each side; for
     * example, with a centre at 500 and a threshold of 24 it covers x from 477 to 523.
     */
    public final boolean isOnDivider(float x) {
        if (leftPanel == null || rightPanel == null)
            return false;
        if (panelsSwapped) {
            int dividerX = (rightPanel.getRight() + leftPanel.getLeft()) / 2;
            return x > dividerX - dragThreshold
                    && x < dividerX + dragThreshold;
        }
        int dividerX = (leftPanel.getRight() + rightPanel.getLeft()) / 2;
        return x > dividerX - dragThreshold
                && x < dividerX + dragThreshold;
    }

    public void setOnDividerClickListener(DividerClickListener listener) {
        this.dividerClickListener = listener;
    }

    public void setOnDragStateChangedListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    public void setOnSwapListener(DualPipListener listener) {
        this.swapListener = listener;
    }

    public final void animateSwap() {
        // A second swap request is ignored while a swap animation is running.
        if (animating) return;

        final View left = leftPanel;
        final View right = rightPanel;
        if (left == null || right == null)
            return;

        // Cancelling any running animation and resetting translation, scale and alpha makes every
        // swap start from the panels' resting positions.
        left.animate().cancel();
        right.animate().cancel();
        left.setTranslationX(0);
        left.setScaleX(1.0f);
        left.setAlpha(1.0f);
        right.setTranslationX(0);
        right.setScaleX(1.0f);
        right.setAlpha(1.0f);

        final View divider = findViewById(Ids.pip_divider);
        if (divider != null) {
            divider.animate().cancel();
            divider.setAlpha(0);
        }
        if (overlayView != null && overlayView != divider) {
            overlayView.animate().cancel();
            overlayView.setAlpha(0);
        }

        int leftW = left.getWidth();
        int rightW = right.getWidth();
        // Panels that are not laid out yet are swapped at once with no animation, and the divider
        // and overlay are shown again.
        if (leftW <= 0 || rightW <= 0) {
            if (divider != null) divider.setAlpha(1.0f);
            if (overlayView != null) overlayView.setAlpha(1.0f);
            swapPanels();
            return;
        }

        animating = true;

        left.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        right.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // swapListener must be a BitmapCallback. Its owner shows a cover placeholder and hides the
        // mirror surface while the panels move.
        if (swapListener != null) {
            PipManager ownerWindow = ((BitmapCallback) swapListener).owner;
            PipManager.showCoverPlaceholder(ownerWindow);
            SurfaceView mirrorSurface = ownerWindow.mirrorSurface;
            if (mirrorSurface != null) {
                mirrorSurface.setVisibility(INVISIBLE);
            }
        }

        PathInterpolator exitInterp = new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);
        final long duration = 250;

        float leftEndTx, rightEndTx;
        // Each panel slides out by its own width toward its own outer edge. Because the sides are
        // reversed once swapped, the signs flip.
        if (!panelsSwapped) {
            leftEndTx = -leftW;
            rightEndTx = rightW;
        } else {
            leftEndTx = leftW;
            rightEndTx = -rightW;
        }

        PathInterpolator enterInterp = new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);

        left.animate()
                .translationX(leftEndTx)
                .setDuration(duration).setInterpolator(exitInterp)
                .start();

        // Only the right panel's animation carries an end action, which receives the exit offsets,
        // the entering interpolator and the divider.
        right.animate()
                .translationX(rightEndTx)
                .setDuration(duration).setInterpolator(exitInterp)
                .withEndAction(new SwapEndAction(
                        this, leftEndTx, rightEndTx, enterInterp, divider))
                .start();
    }

    public final void swapPanels() {
        // The flag is flipped first, so the start-to-end order below is built for the new
        // arrangement.
        panelsSwapped = !panelsSwapped;

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Start to end: first panel, divider, second panel; swapping exchanges the two panels.
        int first = panelsSwapped ? Ids.pip_right_panel : Ids.pip_left_panel;
        int second = panelsSwapped ? Ids.pip_left_panel : Ids.pip_right_panel;
        // Constraint sides 6 and 7 are ConstraintSet.START and END. Each view's old horizontal
        // links are cleared before new ones are connected.
        set.clear(first, 6);
        set.clear(first, 7);
        set.connect(first, 6, ConstraintSet.PARENT_ID, 6);
        set.connect(first, 7, Ids.pip_divider, 6);

        set.clear(Ids.pip_divider, 6);
        set.clear(Ids.pip_divider, 7);
        set.connect(Ids.pip_divider, 6, first, 7);
        set.connect(Ids.pip_divider, 7, second, 6);

        set.clear(second, 6);
        set.clear(second, 7);
        set.connect(second, 6, Ids.pip_divider, 7);
        set.connect(second, 7, ConstraintSet.PARENT_ID, 7);
        set.applyTo(this);
        // Saves the new swap state at once.
        savePanelState();
    }

    public final void savePanelState() {
        try {
            SharedPreferences prefs = getContext().getSharedPreferences(
                    "dual_pip_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // The swap flag is always saved, but the weights are saved only when the panels have a
            // width.
            editor.putBoolean("panels_swapped", panelsSwapped);

            if (leftPanel != null && rightPanel != null) {
                int leftWidth = leftPanel.getWidth();
                int rightWidth = rightPanel.getWidth();
                int totalWidth = leftWidth + rightWidth;

                if (totalWidth > 0) {
                    // The weights are scaled to add up to 10. For example, widths of 600 and 400
                    // are saved as 6.0 and 4.0.
                    float leftWeight = leftWidth * 10.0f / totalWidth;
                    float rightWeight = rightWidth * 10.0f / totalWidth;
                    editor.putFloat("left_panel_weight", leftWeight);
                    editor.putFloat("right_panel_weight", rightWeight);
                }
            }

            editor.apply();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /** Ends any pending long press or drag when the controls are closed by a tap. */
    public final void collapse() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
        awaitingLongPress = false;
        longPressed = false;
        dragging = false;
    }

    /** Returns the panels to an even split and saves it once laid out. */
    public final void restore() {
        if (leftPanel == null || rightPanel == null) return;
        leftPanelTargetWidth = -1;
        rightPanelTargetWidth = -1;
        ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftPanel.getLayoutParams();
        ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightPanel.getLayoutParams();
        // A width of 0 with equal weights of 5 lets the constraints split the space evenly, which
        // matches the 10-point scale that savePanelState uses.
        leftParams.width = 0;
        leftParams.horizontalWeight = 5.0f;
        rightParams.width = 0;
        rightParams.horizontalWeight = 5.0f;
        leftPanel.setLayoutParams(leftParams);
        rightPanel.setLayoutParams(rightParams);
        post(this::savePanelState);
    }
}
