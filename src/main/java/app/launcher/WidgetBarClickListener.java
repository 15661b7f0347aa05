/*
 * One click listener class shared by the widget bar's buttons, where the action code fixed at
 * construction decides what a click does. Several actions play the click sound and then hand off
 * to the manager or to the navigation service callback, doing nothing more when that callback is
 * null. Others close settings, build a dialog or a short-lived hint popup in code, or open an app
 * picker keyed by a settings name. The journey action asks the core service for trip info at once
 * and starts the launcher activity two seconds later on the main handler.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

public final class WidgetBarClickListener implements View.OnClickListener {

    public final WidgetBarManager manager;

    /**
     * Codes 0 to 15 each have their own case; any other value falls to the default case, which
     * opens the app picker for statusbar_hidden_packages.
     */
    public final int action;

    public WidgetBarClickListener(WidgetBarManager widgetBarManager, int action) {
        this.action = action;
        this.manager = widgetBarManager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Leaving edit mode and saving the order happen only when the adapter exists;
                // otherwise the click is ignored.
                if (this.manager.widgetAdapter != null) {
                    this.manager.widgetAdapter.setEditMode(false);
                    this.manager.saveWidgetOrder();
                    return;
                }
                return;
            case 1:
                // A null manager throws NullPointerException here, before any sound plays.
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                NavClickListener navClickListener = this.manager.serviceCallback;
                // serviceCallback is cast to NavBarClickListener, so any other NavClickListener
                // implementation would throw ClassCastException.
                if (navClickListener != null) {
                    ((NavBarClickListener) navClickListener).onMapHomeClick(view);
                    return;
                }
                return;
            case 2:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                this.manager.launchApp(null, "com.android.launcher3");
                return;
            case 3:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                this.manager.showSettingsDialog();
                return;
            case 4:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                NavClickListener navClickListener2 = this.manager.serviceCallback;
                if (navClickListener2 != null) {
                    ((NavBarClickListener) navClickListener2).onMapCompanyClick(view);
                    return;
                }
                return;
            case 5:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                NavClickListener navClickListener3 = this.manager.serviceCallback;
                if (navClickListener3 != null) {
                    ((NavBarClickListener) navClickListener3).onMusicClick(view);
                    return;
                }
                return;
            case 6:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                NavClickListener navClickListener4 = this.manager.serviceCallback;
                if (navClickListener4 != null) {
                    // Actions 6 and 7 behave the same way: if the service has a
                    // VehicleControlManager, its panel is shown.
                    VehicleControlManager vcm = ((NavBarClickListener) navClickListener4).service.vehicleControl;
                    if (vcm != null) vcm.showPanel();
                    return;
                }
                return;
            case 7:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                NavClickListener navClickListener5 = this.manager.serviceCallback;
                if (navClickListener5 != null) {
                    VehicleControlManager vcm2 = ((NavBarClickListener) navClickListener5).service.vehicleControl;
                    if (vcm2 != null) vcm2.showPanel();
                    return;
                }
                return;
            case 8:
                this.manager.getClass();
                SoundSettings.getInstance().playClick();
                // The trip request is skipped when the service or client is absent, but the
                // delayed launch below is still posted.
                NavBarService navBarService = NavBarService.instance;
                if (navBarService != null) {
                    CoreServiceClient client = CoreServiceClient.getInstance();
                    if (client != null) {
                        client.sendCommand("getTripInfo", null, new NavBarCallback(navBarService, 8));
                    }
                }
                // The launcher is started 2000 ms later, off the click, so the trip info asked
                // for above can arrive first.
                this.manager.mainHandler.postDelayed(() -> {
                    try {
                        // The bar is hidden at once, before the activity starts.
                        this.manager.hideImmediately();
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
                        intent.addFlags(268435456);
                        this.manager.context.startActivity(intent);
                        if (this.manager.serviceCallback != null) {
                            // A BrightnessRunnable with code 11 is posted 800 ms after the launch,
                            // but only when serviceCallback is set.
                            this.manager.mainHandler.postDelayed(new BrightnessRunnable(this.manager, 11), 800L);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        ErrorLog.report(e, new StringBuilder("openJourneyReport failed: "), "WidgetBarMgr");
                        return;
                    }
                }, 2000L);
                return;
            case 9:
                // While settingsLocked is true, this click leaves the settings open.
                if (!this.manager.settingsLocked) {
                    this.manager.dismissSettings();
                    return;
                }
                return;
            case 10:
                WidgetBarManager widgetBarManager = this.manager;
                Context context = widgetBarManager.context;
                // Picks the light or dark alert theme according to ThemeUtils.isLightMode on the
                // manager's context.
                int theme = ThemeUtils.isLightMode(context) ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert;
                String[] strArr = {"widget_byd_song"};
                String[] strArr2 = {"BYD\u5b8b (\u9ed8\u8ba4)", "\u4ece\u76f8\u518c\u9009\u62e9\u56fe\u7247...", "\u6062\u590d\u9ed8\u8ba4\u56fe\u7247"};
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, com.fenvevia.launcher.R.style.Theme_NavDemo), theme);
                builder.setTitle("\u9009\u62e9\u8f66\u8f86\u56fe\u7247");
                // The single key array and the three label array both go to DialogClickHandler
                // together with the manager and mode 0.
                builder.setItems(strArr2, new DialogClickHandler(widgetBarManager, strArr, 0, strArr2));
                builder.setNegativeButton("\u53d6\u6d88", null);
                try {
                    Dialog create = builder.create();
                    // getWindow() may return null, so the window type is set only when a window
                    // exists, and always before show.
                    if (create.getWindow() != null) {
                        create.getWindow().setType(2032);
                    }
                    create.show();
                    return;
                } catch (Exception e2) {
                    ErrorLog.report(e2, new StringBuilder("showCarModelPicker failed: "), "WidgetBarMgr");
                    return;
                }
            case 11:
                this.manager.dismissSettings();
                // Settings close first, then CoreServiceTask 19 runs on a new thread so the click
                // handler does not wait on it.
                new Thread(new CoreServiceTask(19)).start();
                return;
            case 12:
                this.manager.getClass();
                MainActivity mainActivity = MainActivity.getInstance();
                // Without a MainActivity instance, nothing is refreshed and no toast appears, but
                // settings still close.
                if (mainActivity != null) {
                    mainActivity.refreshWallpaper();
                    Toast.makeText(this.manager.context, "\u58c1\u7eb8\u5237\u65b0\u4e2d...", 0).show();
                }
                this.manager.dismissSettings();
                return;
            case 13:
                WidgetBarManager widgetBarManager2 = this.manager;
                // Actions 13 and 14 build the same dark, rounded hint popup in code; they differ
                // only in text, horizontal offset and DismissPopupTask mode.
                PopupWindow popupWindow = new PopupWindow(widgetBarManager2.context);
                TextView textView = new TextView(widgetBarManager2.context);
                textView.setText("\u58c1\u7eb8\u653e\u7f6e\u4e8e/sdcard/launcher/wallpapers");
                textView.setTextColor(-1);
                textView.setTextSize(13.0f);
                textView.setPadding(widgetBarManager2.dpToPxHalfUp(12), widgetBarManager2.dpToPxHalfUp(8), widgetBarManager2.dpToPxHalfUp(12), widgetBarManager2.dpToPxHalfUp(8));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(-583847117);
                gradientDrawable.setCornerRadius(widgetBarManager2.dpToPxHalfUp(8));
                textView.setBackground(gradientDrawable);
                popupWindow.setContentView(textView);
                popupWindow.setWidth(-2);
                popupWindow.setHeight(-2);
                // Being focusable and touchable outside, with a background drawable set, lets a
                // tap outside dismiss the popup; otherwise the posted DismissPopupTask runs after
                // 3000 ms.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Anchored below the clicked view, shifted 80 dp left and 4 dp down.
                popupWindow.showAsDropDown(view, -widgetBarManager2.dpToPxHalfUp(80), widgetBarManager2.dpToPxHalfUp(4));
                widgetBarManager2.mainHandler.postDelayed(new DismissPopupTask(popupWindow, 1), 3000L);
                return;
            case 14:
                WidgetBarManager widgetBarManager3 = this.manager;
                PopupWindow popupWindow2 = new PopupWindow(widgetBarManager3.context);
                TextView textView2 = new TextView(widgetBarManager3.context);
                textView2.setText("\u4ec5\u652f\u630118\u63a7\u5236\u5668");
                textView2.setTextColor(-1);
                textView2.setTextSize(13.0f);
                textView2.setPadding(widgetBarManager3.dpToPxHalfUp(12), widgetBarManager3.dpToPxHalfUp(8), widgetBarManager3.dpToPxHalfUp(12), widgetBarManager3.dpToPxHalfUp(8));
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setColor(-583847117);
                gradientDrawable2.setCornerRadius(widgetBarManager3.dpToPxHalfUp(8));
                textView2.setBackground(gradientDrawable2);
                popupWindow2.setContentView(textView2);
                popupWindow2.setWidth(-2);
                popupWindow2.setHeight(-2);
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.setFocusable(true);
                popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
                // This popup is shifted 60 dp left instead of 80, with the same 4 dp drop.
                popupWindow2.showAsDropDown(view, -widgetBarManager3.dpToPxHalfUp(60), widgetBarManager3.dpToPxHalfUp(4));
                widgetBarManager3.mainHandler.postDelayed(new DismissPopupTask(popupWindow2, 0), 3000L);
                return;
            case 15:
                // Actions 15 and above open the same app picker, differing only in settings key
                // and title: fullscreen_packages here, statusbar_hidden_packages in the default
                // case.
                this.manager.showAppPicker("fullscreen_packages", "选择隐藏状态栏和导航栏的应用");
                return;
            default:
                this.manager.showAppPicker("statusbar_hidden_packages", "选择仅隐藏状态栏的应用");
                return;
        }
    }
}
