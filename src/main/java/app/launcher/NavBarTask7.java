/*
 * Runs one of several NavBarService jobs, chosen by taskType, so one class can be posted for each.
 * It can hide system bars through ADB, swipe to the negative screen, show a trunk-open
 * confirmation dialog, hide the top, nav and widget bars, or hide the home clock when it overlaps
 * the vehicle panel. Any other code calls updateLayout. It reads and writes NavBarService fields
 * such as tripReportShown and clockHidden, and MainActivity's clock widget. Cases 2 to 4 change
 * views directly, so they must run on the main thread.
 */
package app.launcher;

import android.accessibilityservice.GestureDescription;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.util.List;

public final class NavBarTask7 implements Runnable {
    public final int taskType;
    public final NavBarService service;

    public NavBarTask7(NavBarService navBarService, int i) {
        this.taskType = i;
        this.service = navBarService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskType;
        // Reused as a 0/1 flag: text found in case 1, rectangles overlapping in case 4.
        int i2 = 0;
        View view = null;
        List<AccessibilityNodeInfo> list = null;

        switch (i) {
            case 0:
                try {
                    AdbShell.initialize(this.service);
                    // The command is sent only when an ADB connection can be made; otherwise the
                    // case ends quietly.
                    if (AdbShell.ensureConnection()) {
                        // Sets the global policy_control value to immersive status for this
                        // package.
                        AdbShell.execAdbCmd("settings put global policy_control immersive.status=com.fenvevia.launcher", 1000);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    ErrorLog.logThrowable(th, new StringBuilder("enterScreenOffMode: hide system bars failed: "), "NavBarSvc");
                    return;
                }
            case 1:
                // While this flag is true, the case does nothing at all.
                if (this.service.tripReportShown) {
                    return;
                }
                try {
                    AccessibilityNodeInfo rootInActiveWindow = this.service.getRootInActiveWindow();
                    if (rootInActiveWindow != null) {
                        // Searches the active window for the trip report text; a hit sets the flag
                        // and skips the swipe.
                        list = rootInActiveWindow.findAccessibilityNodeInfosByText("旅程报告");
                        rootInActiveWindow.recycle();
                    }
                    i2 = (list == null || list.isEmpty()) ? 0 : 1;
                    if (i2 != 0) {
                        this.service.tripReportShown = true;
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    DisplayMetrics displayMetrics = this.service.getResources().getDisplayMetrics();
                    int i3 = displayMetrics.widthPixels;
                    // Example: a 1920x720 screen gives a stroke from (480, 360) to (1440, 360).
                    // That is a left-to-right swipe across the middle half at mid height, lasting
                    // 250 ms.
                    int i4 = displayMetrics.heightPixels / 2;
                    int i5 = i3 / 4;
                    int i6 = i3 * 3 / 4;
                    Path path = new Path();
                    float f = i4;
                    path.moveTo(i5, f);
                    path.lineTo(i6, f);
                    // No result callback is given, so whether the gesture ran is not checked.
                    this.service.dispatchGesture(new GestureDescription.Builder().addStroke(new GestureDescription.StrokeDescription(path, 0L, 250L)).build(), null, null);
                    return;
                } catch (Exception e2) {
                    ErrorLog.logException(e2, new StringBuilder("swipeToNegativeScreen failed: "), "NavBarSvc");
                    return;
                }
            case 2:
                Context context = this.service;
                boolean isLightMode = ThemeUtils.isLightMode(context);
                float f2 = context.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(1);
                linearLayout.setGravity(17);
                // Sizes are in dp scaled by density. At density 2.0 the padding is 48 px and the
                // icon is 96 px square.
                int i7 = (int) (f2 * 24.0f);
                linearLayout.setPadding(i7, i7, i7, i7);
                ImageView imageView = new ImageView(context);
                // The drawable is looked up by name at run time; a missing one yields 0, and the
                // icon stays blank.
                int identifier = context.getResources().getIdentifier("ic_trunk", "drawable", context.getPackageName());
                if (identifier != 0) {
                    imageView.setImageResource(identifier);
                }
                imageView.setImageTintList(ColorStateList.valueOf(isLightMode ? -14776091 : -10177034));
                int i8 = (int) (f2 * 48.0f);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(i8, i8);
                iconParams.bottomMargin = (int) (12.0f * f2);
                linearLayout.addView(imageView, iconParams);
                TextView textView = new TextView(context);
                textView.setText("打开后备箱");
                textView.setTextSize(18.0f);
                // Style 1 is bold.
                textView.setTypeface(null, 1);
                textView.setTextColor(isLightMode ? -16777216 : -1);
                textView.setGravity(17);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.bottomMargin = (int) (8.0f * f2);
                linearLayout.addView(textView, layoutParams);
                TextView textView2 = new TextView(context);
                textView2.setText("请确认车辆周围安全后再操作");
                textView2.setTextSize(14.0f);
                textView2.setTextColor(isLightMode ? -1728053248 : -1711276033);
                textView2.setGravity(17);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.bottomMargin = (int) (f2 * 20.0f);
                linearLayout.addView(textView2, layoutParams2);
                LinearLayout buttonRow = new LinearLayout(context);
                buttonRow.setOrientation(0);
                buttonRow.setGravity(17);
                // The positive button is handled by ClickDispatcher3 with code 0 and the context.
                // The negative button has no listener, so it only dismisses the dialog.
                AlertDialog create = new AlertDialog.Builder(context, isLightMode ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert).setView(linearLayout).setPositiveButton("确认打开", new ClickDispatcher3(0, context)).setNegativeButton("取消", null).create();
                if (create.getWindow() != null) {
                    // 2032 is TYPE_ACCESSIBILITY_OVERLAY, which lets the service show the dialog
                    // without an activity window.
                    create.getWindow().setType(2032);
                }
                create.show();
                return;
            case 3:
                NavBarService navBarService = this.service;
                // The top bar is faded and setNavBarVisible(false) is called only when topBarView
                // exists.
                View view2 = navBarService.topBarView;
                if (view2 != null) {
                    view2.setAlpha(0.0f);
                    navBarService.setNavBarVisible(false);
                }
                View view3 = navBarService.navBarView;
                if (view3 != null) {
                    // Zero alpha plus GONE (8) makes the bar invisible and frees its layout space.
                    view3.setAlpha(0.0f);
                    navBarService.navBarView.setVisibility(8);
                }
                View view4 = navBarService.navBarExtraView;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                WidgetBarManager widgetBarManager = navBarService.widgetBar;
                if (widgetBarManager != null) {
                    widgetBarManager.setBarVisible(false);
                    return;
                }
                return;
            case 4:
                try {
                    MainActivity mainActivity = MainActivity.getInstance();
                    // Skips unless the clock widget exists and is VISIBLE (0).
                    if (mainActivity == null || mainActivity.clockWidget == null || mainActivity.clockWidget.getVisibility() != 0) {
                        return;
                    }
                    VehicleControlManager vehicleControlManager = this.service.vehicleControl;
                    if (vehicleControlManager != null && vehicleControlManager.panelView != null) {
                        view = vehicleControlManager.panelView.findViewById(Ids.vehicle_content);
                    }
                    // Zero width means the panel has not been laid out yet, so its screen position
                    // cannot be compared.
                    if (view == null || view.getWidth() == 0) {
                        return;
                    }
                    int[] iArr = new int[2];
                    mainActivity.clockWidget.getLocationOnScreen(iArr);
                    int i9 = iArr[0];
                    int i10 = iArr[1];
                    int width = i9 + mainActivity.clockWidget.getWidth();
                    int height = i10 + mainActivity.clockWidget.getHeight();
                    int[] iArr2 = new int[2];
                    view.getLocationOnScreen(iArr2);
                    int i11 = iArr2[0];
                    int i12 = iArr2[1];
                    int width2 = i11 + view.getWidth();
                    int height2 = i12 + view.getHeight();
                    // The strict checks treat touching edges as no overlap. For example, clock x
                    // 100..300 and panel x 250..600 overlap on x because 100 < 600 and 300 > 250.
                    // The y range is tested the same way.
                    if (i9 < width2 && width > i11 && i10 < height2 && height > i12) {
                        i2 = 1;
                    }
                    if (i2 != 0) {
                        this.service.clockHidden = true;
                        // INVISIBLE (4) keeps the clock's space, and clockHidden records that this
                        // case hid it.
                        mainActivity.clockWidget.setVisibility(4);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    // Errors are logged, and the clock is left as it was.
                    Logger.error("NavBarSvc", "hideClockIfOverlapping failed", e3);
                    return;
                }
            default:
                this.service.updateLayout();
                return;
        }
    }
}
