/*
 * Runs one of three deferred actions, chosen by kind, on a target object. Kind 0 refreshes the
 * front and rear seat heat or cool buttons on the nav bar service. Kind 1 shows or moves a
 * turn-signal camera overlay, or schedules a delayed task. Any other kind applies a light, dark or
 * automatic theme through four separate channels. Every field is final and set once, so the
 * runnable can be posted to a handler or thread and run later with the values it captured at
 * construction.
 */
package app.launcher;

import android.app.UiModeManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.manager.BYDSettingDeviceManager;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 for seats, 1 for turn signal, anything else for theme. The
     * target must have the matching type, or the cast in run throws ClassCastException.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: heat versus cool, signal on versus off, or light versus dark.
     */
    public final boolean flag;
    /**
     * Left seat when it is 1, signal direction (0 is logged as left), or the final theme mode,
     * where 2 means automatic.
     */
    public final int value;
    public final Object target;

    public ActionRunnable(Object obj, boolean z, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.flag = z;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        int i3 = this.kind;
        int i4 = 0;
        int i5 = 2;
        switch (i3) {
            case 0:
                SeatQueryCallback seatQueryCallback = (SeatQueryCallback) this.target;
                NavBarService navBarService2 = seatQueryCallback.service;
                int i6 = this.value;
                boolean z = this.flag;
                // flag selects heating or cooling, value 1 the left seat
                int i7;
                String str;
                // Any value other than 1 takes the right seat. For example, flag true with value 2
                // reads seatHeatRight under the key seat_heat_r.
                if (z && i6 == 1) {
                    i7 = navBarService2.seatHeatLeft;
                    str = "seat_heat_l";
                } else if (z) {
                    i7 = navBarService2.seatHeatRight;
                    str = "seat_heat_r";
                } else if (i6 == 1) {
                    i7 = navBarService2.seatCoolLeft;
                    str = "seat_cool_l";
                } else {
                    i7 = navBarService2.seatCoolRight;
                    str = "seat_cool_r";
                }
                // Both arrays must be non-null, and the loop stops at the shorter length, so a key
                // with no button slot is ignored. Every slot whose key matches is updated, not
                // only the first.
                if (navBarService2.seatKeys != null && navBarService2.seatButtons != null) {
                    int i8 = 0;
                    while (true) {
                        String[] strArr = navBarService2.seatKeys;
                        if (i8 < strArr.length && i8 < navBarService2.seatButtons.length) {
                            if (str.equals(strArr[i8])) {
                                ImageButton imageButton = navBarService2.seatButtons[i8];
                                if (imageButton != null) {
                                    NavBarService.updateSeatButton(imageButton, str, i7);
                                }
                            }
                            i8++;
                        } else {
                            break;
                        }
                    }
                }
                // The rear arrays are checked on their own; if either is null, the front update
                // still stands and run ends here.
                if (navBarService2.rearSeatKeys == null || navBarService2.rearSeatButtons == null) {
                    return;
                }
                while (true) {
                    String[] strArr2 = navBarService2.rearSeatKeys;
                    if (i4 >= strArr2.length || i4 >= navBarService2.rearSeatButtons.length) {
                        return;
                    }
                    if (str.equals(strArr2[i4])) {
                        ImageButton imageButton2 = navBarService2.rearSeatButtons[i4];
                        if (imageButton2 != null) {
                            NavBarService.updateSeatButton(imageButton2, str, i7);
                        }
                    }
                    i4++;
                }
            case 1:
                TurnSignalCamera turnSignalCamera = (TurnSignalCamera) this.target;
                boolean z2 = this.flag;
                int i9 = this.value;
                // Signal on is handled here; signal off skips to the delayed task scheduled below.
                if (z2) {
                    NavBarService navBarService3 = NavBarService.instance;
                    // When the service instance exists and this named package is in the
                    // foreground, nothing is drawn and any pending task is left in place.
                    if (navBarService3 != null ? "com.fenvevia.avc".equals(navBarService3.foregroundPackage) : false) {
                        Logger.info("TurnSignalCamera", "AVC is in foreground, skip turn signal overlay");
                        return;
                    }
                    // Cancels the pending delayed task, so an off event followed by an on event
                    // within 800 ms never runs that task.
                    TurnSignalTask turnSignalTask = turnSignalCamera.pendingTickTask;
                    if (turnSignalTask != null) {
                        turnSignalCamera.mainHandler.removeCallbacks(turnSignalTask);
                        turnSignalCamera.pendingTickTask = null;
                    }
                    // The same direction with the overlay already showing does nothing; a new
                    // direction or a hidden overlay falls through.
                    if (turnSignalCamera.currentSignal != i9 || !turnSignalCamera.overlayShowing) {
                        turnSignalCamera.currentSignal = i9;
                        // An attached view is only moved back to the configured dp position; its
                        // size and content stay as they are.
                        if (turnSignalCamera.overlayShowing && turnSignalCamera.overlayView != null) {
                            try {
                                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) turnSignalCamera.overlayView.getLayoutParams();
                                layoutParams.gravity = 8388659;
                                layoutParams.x = turnSignalCamera.dpToPx(turnSignalCamera.overlayXDp);
                                layoutParams.y = turnSignalCamera.dpToPx(turnSignalCamera.overlayYDp);
                                turnSignalCamera.windowManager.updateViewLayout(turnSignalCamera.overlayView, layoutParams);
                            } catch (Exception e) {
                                ErrorLog.logError(e, new StringBuilder("updateViewLayout failed: "), "TurnSignalCamera");
                            }
                        } else {
                            // Otherwise a new ImageView overlay is built, with its width, height
                            // and position converted from dp.
                            turnSignalCamera.overlayView = new ImageView(turnSignalCamera.context);
                            turnSignalCamera.overlayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            turnSignalCamera.overlayView.setBackgroundColor(-16777216);
                            turnSignalCamera.overlayView.setLayerType(2, null);
                            Paint paint = new Paint(3);
                            turnSignalCamera.overlayView.setLayerPaint(paint);
                            int dpToPx = turnSignalCamera.dpToPx(turnSignalCamera.overlayWidthDp);
                            int dpToPx2 = turnSignalCamera.dpToPx(turnSignalCamera.overlayHeightDp);
                            WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(dpToPx, dpToPx2, 2032, 296, -3);
                            overlayParams.gravity = 8388659;
                            overlayParams.x = turnSignalCamera.dpToPx(turnSignalCamera.overlayXDp);
                            overlayParams.y = turnSignalCamera.dpToPx(turnSignalCamera.overlayYDp);
                            try {
                                turnSignalCamera.windowManager.addView(turnSignalCamera.overlayView, overlayParams);
                                // overlayShowing is set only after addView succeeds. The view then
                                // animates from transparent at 85% scale to full opacity and size
                                // over 180 ms.
                                turnSignalCamera.overlayShowing = true;
                                turnSignalCamera.overlayView.setAlpha(0.0f);
                                turnSignalCamera.overlayView.setScaleX(0.85f);
                                turnSignalCamera.overlayView.setScaleY(0.85f);
                                turnSignalCamera.overlayView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(180L).setInterpolator(new DecelerateInterpolator()).start();
                                StringBuilder sb = new StringBuilder("Overlay shown, direction=");
                                sb.append(i9 == 0 ? "left" : "right");
                                Logger.info("TurnSignalCamera", sb.toString());
                            } catch (Exception e2) {
                                ErrorLog.logError(e2, new StringBuilder("Failed to show overlay: "), "TurnSignalCamera");
                                // Both fields are reset on failure, so the next on event rebuilds
                                // the view.
                                turnSignalCamera.overlayView = null;
                                turnSignalCamera.overlayShowing = false;
                            }
                        }
                        // The worker thread starts after either branch, even after a failed
                        // addView, but only when the direction changed or the overlay was not
                        // showing.
                        new Thread(new TurnSignalTask(turnSignalCamera, 4), "turn-signal-camera").start();
                        return;
                    }
                    return;
                }
                // Signal off replaces any earlier pending task, so only the latest off event's
                // task runs, 800 ms later, unless an on event cancels it first.
                TurnSignalTask turnSignalTask2 = turnSignalCamera.pendingTickTask;
                if (turnSignalTask2 != null) {
                    turnSignalCamera.mainHandler.removeCallbacks(turnSignalTask2);
                }
                TurnSignalTask turnSignalTask3 = new TurnSignalTask(turnSignalCamera, 3);
                turnSignalCamera.pendingTickTask = turnSignalTask3;
                turnSignalCamera.mainHandler.postDelayed(turnSignalTask3, 800L);
                return;
            default:
                // Theme branch: flag true means light and value 2 means automatic. Each of the
                // four steps below has its own try, so one failing channel does not stop the
                // others.
                QuickSettingsManager quickSettingsManager = (QuickSettingsManager) this.target;
                boolean z4 = this.flag;
                int i10 = this.value;
                Context context = quickSettingsManager.context;
                try {
                    BYDSettingDeviceManager bYDSettingDeviceManager = CoreService.deviceManager;
                    // Skipped while the static device manager is unset. The theme value here
                    // follows only flag, 1 for light and 0 otherwise, and ignores the automatic
                    // mode.
                    if (bYDSettingDeviceManager != null) {
                        if (z4) {
                            i = 1;
                            bYDSettingDeviceManager.setINSTheme(1);
                        } else {
                            i = 0;
                            bYDSettingDeviceManager.setINSTheme(0);
                        }
                        StringBuilder sb2 = new StringBuilder("setINSTheme: ");
                        sb2.append(i);
                        sb2.append(" (light=");
                        sb2.append(z4);
                        sb2.append(")");
                        Logger.info("QuickSettingsMgr", sb2.toString());
                    }
                } catch (Exception e3) {
                    ErrorLog.logError(e3, new StringBuilder("setINSTheme error: "), "QuickSettingsMgr");
                }
                try {
                    UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
                    if (uiModeManager != null) {
                        // Uses the UiModeManager modes: 0 (auto) when value is 2, otherwise 1
                        // (night off) for light and 2 (night on) for dark.
                        if (i10 == 2) {
                            uiModeManager.setNightMode(0);
                        } else if (z4) {
                            uiModeManager.setNightMode(1);
                        } else {
                            uiModeManager.setNightMode(2);
                        }
                    }
                } catch (Exception e4) {
                    ErrorLog.logError(e4, new StringBuilder("setNightMode via UiModeManager: "), "QuickSettingsMgr");
                }
                try {
                    // Runs only when a shell connection is available. It sends the same auto, no
                    // or yes choice to both the uimode command and the secure setting, each with a
                    // 2000 timeout argument.
                    AdbShell.initialize(context);
                    if (AdbShell.ensureConnection()) {
                        AdbShell.execAdbCmd(i10 == 2 ? "cmd uimode night auto" : z4 ? "cmd uimode night no" : "cmd uimode night yes", 2000);
                        AdbShell.execAdbCmd(i10 == 2 ? "settings put secure ui_night_mode 0" : z4 ? "settings put secure ui_night_mode 1" : "settings put secure ui_night_mode 2", 2000);
                    }
                } catch (Exception e5) {
                    ErrorLog.logError(e5, new StringBuilder("setNightMode via adb: "), "QuickSettingsMgr");
                }
                try {
                    ContentValues contentValues = new ContentValues();
                    // Uses the same mapping for the car settings provider: value 2 gives 0, light
                    // gives 1, dark gives 2. For example, flag false with value 1 writes 2 to the
                    // row whose key is sys_screen_mode.
                    if (i10 != 2) {
                        i5 = z4 ? 1 : 2;
                    } else {
                        i5 = 0;
                    }
                    contentValues.put("value", Integer.valueOf(i5));
                    context.getContentResolver().update(Uri.parse("content://carsettings/global"), contentValues, "key=?", new String[]{"sys_screen_mode"});
                    Logger.info("QuickSettingsMgr", "CarSettings sys_screen_mode=" + i5 + " (finalMode=" + i10 + ")");
                    return;
                } catch (Exception e6) {
                    ErrorLog.logError(e6, new StringBuilder("CarSettings sys_screen_mode error: "), "QuickSettingsMgr");
                    return;
                }
        }
    }

    /**
     * Constructor for seat callbacks; kind is fixed at 0. Its argument order differs from the
     * general constructor, with value before flag.
     */
    public ActionRunnable(SeatQueryCallback seatQueryCallback, int i, boolean z) {
        this.kind = 0;
        this.target = seatQueryCallback;
        this.value = i;
        this.flag = z;
    }
}
