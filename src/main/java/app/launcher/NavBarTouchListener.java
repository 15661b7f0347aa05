/*
 * Handles touches on the navigation bar and splits each gesture between a child target view and
 * the bar's own gestures. A down event inside the visible touchTargetView sends events to that
 * view until the finger moves vertically past dpToPx(5). At that point the child gets a cancel and
 * the rest becomes a bar drag. A one-finger downward drag past dpToPx(30) opens quick settings,
 * and a two-finger vertical swipe past the same distance shows or hides picture-in-picture. Flags
 * on the instance carry gesture state between events, and when a gesture ends with up or cancel,
 * auto-hide is rescheduled.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenvevia.launcher.NavBarService;

public final class NavBarTouchListener implements View.OnTouchListener {
    public final NavBarService service;
    /**
     * Screen Y where the current bar drag started; the one-finger swipe distance is measured from
     * here.
     */
    public float downRawY;
    /**
     * Screen Y of the down event that went to the child view; it is the base for the child drag
     * check and is handed to downRawY when the drag becomes a bar drag.
     */
    public float touchStartY;
    /**
     * Set once a swipe has fired in this gesture, so a long drag acts only once; on up it also
     * selects the longer auto-hide delay.
     */
    public boolean swipeConsumed = false;
    /**
     * True once a second pointer is seen; it blocks the one-finger swipe for the rest of the
     * gesture.
     */
    public boolean twoFingerActive = false;
    /**
     * Mean Y of the first two pointers when two-finger tracking began; this is the baseline for
     * the two-finger swipe.
     */
    public float pointerMidY = 0.0f;
    /**
     * Set when a two-finger swipe fires, so that swipe fires at most once per gesture.
     */
    public boolean swipeTriggered = false;
    /**
     * Child view that currently receives forwarded events; null while the bar itself handles the
     * gesture.
     */
    public ImageView touchedView = null;
    /**
     * True after a child gesture has become a bar drag, so later events stop going to the child.
     */
    public boolean childConsumed = false;

    public NavBarTouchListener(NavBarService service) {
        this.service = service;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView;
        NavBarService navBarService = this.service;
        // The event is left unconsumed, so it passes to whatever lies under the bar.
        if (navBarService.touchDisabled) {
            return false;
        }
        boolean z = true;
        // Action 0 is ACTION_DOWN. The raw screen point is tested against the target view's
        // on-screen bounds, edges included, and a missing or invisible target counts as a miss.
        if (motionEvent.getActionMasked() == 0) {
            this.childConsumed = false;
            this.touchedView = null;
            View view2 = navBarService.touchTargetView;
            if (view2 == null || view2.getVisibility() != 0) {
                z = false;
            } else {
                int[] iArr = new int[2];
                view2.getLocationOnScreen(iArr);
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                int i = iArr[0];
                if (!(rawX >= ((float) i) && rawX <= ((float) (view2.getWidth() + i)))) {
                    z = false;
                } else {
                    int i2 = iArr[1];
                    if (!(rawY >= ((float) i2) && rawY <= ((float) (view2.getHeight() + i2)))) {
                        z = false;
                    }
                }
            }
            // On a hit, this event and the ones that follow go to the child, and the bar's own
            // down handling is skipped.
            if (z) {
                this.touchedView = this.service.touchTargetView;
                this.touchStartY = motionEvent.getRawY();
                this.touchedView.dispatchTouchEvent(motionEvent);
                return true;
            }
            this.service.onBarTouched();
            this.service.refreshBarState();
            this.service.cancelAutoHide();
        }
        if (this.touchedView != null && !this.childConsumed) {
            if (motionEvent.getActionMasked() == 2) {
                // A move within dpToPx(5) of the down point keeps feeding the child and holds off
                // auto-hide.
                if (Math.abs(motionEvent.getRawY() - this.touchStartY) > this.service.dpToPx(5)) {
                    // Vertical drag: cancel the child's gesture and handle it as a bar swipe
                    MotionEvent obtain = MotionEvent.obtain(motionEvent);
                    // Action 3 is ACTION_CANCEL. It is set on a copy so the original event stays a
                    // MOVE for the bar code below, and the copy is recycled after it is sent.
                    obtain.setAction(3);
                    this.touchedView.dispatchTouchEvent(obtain);
                    obtain.recycle();
                    this.childConsumed = true;
                    this.touchedView = null;
                    // The bar drag is measured from the original down point, so the distance
                    // already moved counts toward the 30 dp swipe, and this same MOVE then falls
                    // through to the bar handler.
                    this.downRawY = this.touchStartY;
                    System.currentTimeMillis();
                    this.swipeConsumed = false;
                } else {
                    this.service.cancelAutoHide();
                    this.touchedView.dispatchTouchEvent(motionEvent);
                    return true;
                }
            } else if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                this.touchedView.dispatchTouchEvent(motionEvent);
                this.touchedView = null;
                this.service.scheduleAutoHide(1000L);
                return true;
            } else {
                // Any other action, such as an extra pointer, goes to the child unchanged.
                this.touchedView.dispatchTouchEvent(motionEvent);
                return true;
            }
        }
        int pointerCount = motionEvent.getPointerCount();
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        // Action 5 is a second pointer going down. Only the move to exactly two
                        // pointers records the baseline, so a third finger does not reset it.
                        if (actionMasked == 5) {
                            if (pointerCount == 2) {
                                this.twoFingerActive = true;
                                this.pointerMidY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                            }
                            return true;
                        }
                        // Other actions, such as a pointer lifting, are consumed with no effect.
                        return true;
                    }
                    // Cancel on the bar clears the gesture flags and sets auto-hide to 500 ms.
                    this.swipeConsumed = false;
                    this.twoFingerActive = false;
                    this.swipeTriggered = false;
                    this.service.scheduleAutoHide(500L);
                    return true;
                } else {
                    // A second pointer first seen during a move, with no pointer-down event
                    // observed, also sets the baseline.
                    if (!this.twoFingerActive && pointerCount >= 2) {
                        this.twoFingerActive = true;
                        this.pointerMidY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                    }
                    // A positive change in mean Y means the fingers moved down the screen; for
                    // example, a baseline of 100 and a current mean of 170 gives f = 70.
                    if (this.twoFingerActive && !this.swipeTriggered && pointerCount >= 2) {
                        float y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                        float f = y - this.pointerMidY;
                        if (f > this.service.dpToPx(30)) {
                            this.swipeTriggered = true;
                            this.swipeConsumed = true;
                            // The down swipe acts only when pip_enabled is true. A PiP that is
                            // showing but temporarily hidden is revealed and pipHideTime is
                            // zeroed, a PiP that is not showing is shown, and a fully visible one
                            // is left alone.
                            boolean z2 = this.service.getSharedPreferences("launcher_prefs", 0).getBoolean("pip_enabled", false);
                            StringBuilder sb = new StringBuilder("Two-finger swipe DOWN detected, pipEnabled=");
                            sb.append(z2);
                            sb.append(", pipShowing=");
                            PipManager pipManager = this.service.pipManager;
                            sb.append(pipManager != null && pipManager.showing);
                            Logger.debug("NavBarSvc", sb.toString());
                            if (z2) {
                                PipManager pipManager2 = this.service.pipManager;
                                boolean z3 = pipManager2 != null && pipManager2.showing;
                                boolean z4 = pipManager2 != null && pipManager2.isTemporarilyHidden();
                                Logger.debug("NavBarSvc", "PiP swipe-down branch: showing=" + z3 + " tempHidden=" + z4);
                                if (z3 && z4) {
                                    this.service.pipManager.setTemporarilyHidden(false);
                                    this.service.pipHideTime = 0L;
                                } else if (!z3) {
                                    this.service.showPip();
                                }
                            }
                            return true;
                        } else if (f < (-this.service.dpToPx(30))) {
                            this.swipeTriggered = true;
                            this.swipeConsumed = true;
                            StringBuilder sb2 = new StringBuilder("Two-finger swipe UP detected, pipShowing=");
                            PipManager pipManager3 = this.service.pipManager;
                            sb2.append(pipManager3 != null && pipManager3.showing);
                            Logger.debug("NavBarSvc", sb2.toString());
                            NavBarService navBarService2 = this.service;
                            PipManager pipManager4 = navBarService2.pipManager;
                            // The up swipe hides PiP only when it is showing, whatever pip_enabled
                            // says.
                            if (pipManager4 != null && pipManager4.showing) {
                                navBarService2.hidePip();
                            }
                            return true;
                        }
                    }
                    // The one-finger swipe applies only if no swipe has fired yet, two-finger mode
                    // never started and a single pointer is down.
                    if (!this.swipeConsumed && !this.twoFingerActive && pointerCount < 2) {
                        float rawY2 = motionEvent.getRawY() - this.downRawY;
                        if (rawY2 > this.service.dpToPx(30)) {
                            this.swipeConsumed = true;
                            NavBarService navBarService3 = this.service;
                            QuickSettingsManager quickSettingsManager = navBarService3.quickSettings;
                            // Quick settings open only if the manager exists and is not showing,
                            // input is not locked, nothing is animating and at least 600 ms have
                            // passed since the last dismissal; otherwise the swipe is still marked
                            // consumed.
                            if (quickSettingsManager != null && !quickSettingsManager.showing && !navBarService3.inputLocked && !navBarService3.animating && System.currentTimeMillis() - navBarService3.qsDismissTime >= 600) {
                                // A hidden bar is first made visible and opaque and themed for
                                // light or dark mode before the panel opens.
                                if (!navBarService3.barShown && (imageView = navBarService3.barView) != null) {
                                    boolean isLightMode = ThemeUtils.isLightMode(navBarService3);
                                    navBarService3.barView.setVisibility(0);
                                    navBarService3.barView.setAlpha(1.0f);
                                    navBarService3.applyBarTheme(isLightMode);
                                    navBarService3.applyIconTheme(isLightMode);
                                    navBarService3.refreshBar();
                                    navBarService3.onBarShown();
                                }
                                QuickSettingsManager quickSettingsManager2 = navBarService3.quickSettings;
                                quickSettingsManager2.topInset = navBarService3.panelTopInset;
                                quickSettingsManager2.panelContainer = null;
                                quickSettingsManager2.show(navBarService3.windowType);
                            }
                        }
                    }
                }
                return true;
            }
            // On up, a gesture in which a swipe fired keeps the bar for 1 s before auto-hide, and
            // a plain tap keeps it for 500 ms.
            if (!this.swipeConsumed && !this.swipeTriggered) {
                z = false;
            }
            this.swipeConsumed = false;
            this.twoFingerActive = false;
            this.swipeTriggered = false;
            if (z) {
                this.service.scheduleAutoHide(1000L);
                return true;
            }
            this.service.scheduleAutoHide(500L);
            return true;
        }
        // A down outside the child records the start point, clears the flags and marks the bar as
        // touched, with auto-hide cancelled until the gesture ends.
        this.downRawY = motionEvent.getRawY();
        System.currentTimeMillis();
        this.swipeConsumed = false;
        this.twoFingerActive = false;
        this.swipeTriggered = false;
        this.service.onBarTouched();
        this.service.refreshBarState();
        this.service.cancelAutoHide();
        return true;
    }
}
