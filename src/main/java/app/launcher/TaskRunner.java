/*
 * Runs many small, unrelated jobs through one Runnable: the constructor stores an opcode, a target
 * and an argument, and run() switches on the opcode and casts both objects to the types that
 * branch expects. The jobs serve the launcher activity, the navigation-bar service, the
 * picture-in-picture manager, the vehicle-control panel, quick settings and offline speech
 * synthesis. Only opcode 10 chooses its own thread, so for every other branch the caller decides
 * which thread it runs on. Branches that touch views need the main thread. Branches that block
 * (ADB relaunch, tile refresh, car image load, speech generation) hand their results to a
 * main-thread Handler or cache. Opcode 26 and every opcode outside 0 to 28 are delegated to the
 * two private helpers.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.LauncherApp;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;
import com.fenvevia.launcher.pip.DualPipLayout;
import com.k2fsa.sherpa.onnx.GeneratedAudio;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tagged job. If the runtime types of target or argument do not match what the chosen branch
 * expects, run() throws ClassCastException when it executes, not when the object is built.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, 26 delegates to
     * showTrunkDialog, and any other value runs preGenerateSpeech.
     */
    public final int opcode;

    /**
     * The object the branch reads or changes, usually a service or manager whose fields are used
     * directly. For opcode 11 it is a widget id String, and for opcode 24 it is a View.
     */
    public final Object target;

    /**
     * The branch's payload, such as a Typeface, View, Bitmap, JSONObject, List or String array.
     * Branches 6, 7, 9, 10 and 23 test it for null; the others use it as given.
     */
    public final Object argument;

    /**
     * Stores the three values without any checks; they are validated only by the casts in run().
     */
    public TaskRunner(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case ends in return, so exactly one branch runs per call and nothing executes
        // after the switch.
        switch (this.opcode) {
            // Hands a retrieved Typeface to its FontCallback, so the callback runs on whatever
            // thread runs this task.
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            // Forwards the Runnable to the DispatchQueue with the empty coroutine context, which
            // holds no dispatcher or job of its own.
            case 1:
                ((DispatchQueue) this.target).dispatchAndEnqueue(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (Runnable) this.argument);
                return;
            // Writes the profile using the Context in argument; target is not read in this branch.
            case 2:
                androidx.profileinstaller.ProfileInstaller.writeProfile((Context) this.argument);
                return;
            // Gives the launcher's content wrapper a blurred wallpaper background. This happens
            // only when glass blur is enabled and the shared fallback bitmap exists and is not
            // recycled; in every other case the current background stays.
            case 3: {
                AppLauncherActivity launcher = (AppLauncherActivity) this.target;
                View contentWrapper = (View) this.argument;
                if (ThemeUtils.isGlassBlurEnabled(launcher)) {
                    Bitmap fallbackBitmap = WallpaperAdapter.fallbackBitmap;
                    // A recycled bitmap can no longer be drawn, so it is treated the same as a
                    // missing one.
                    if (fallbackBitmap != null && !fallbackBitmap.isRecycled()) {
                        boolean isLight = ThemeUtils.isLightMode(launcher);
                        // The tint passed to the factory depends on light or dark mode. A null
                        // drawable from the factory leaves the old background in place.
                        LayerDrawable blurDrawable = BlurDrawableFactory.createBlurDrawable(fallbackBitmap,  isLight ? -2130706433 : Integer.MIN_VALUE);
                        if (blurDrawable != null) {
                            contentWrapper.setBackground(blurDrawable);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Relaunches an app on display 0 through an ADB shell. It force-stops the package
            // first, then starts the component with -W so the command waits for the launch and
            // prints a status. The shell calls block, and every outcome is reported back through
            // the activity's main Handler.
            case 4: {
                AppLauncherActivity launcher = (AppLauncherActivity) this.target;
                AppInfo2 appInfo = (AppInfo2) this.argument;
                Handler mainHandler = launcher.mainHandler;
                try {
                    AdbShell.initialize(launcher);
                    // Without a working ADB connection the user is told through
                    // AdbUnavailableTask, and neither shell command is sent.
                    if (!AdbShell.ensureConnection()) {
                        mainHandler.post(new AdbUnavailableTask(launcher, 1));
                        return;
                    }
                    String stopCmd = "am force-stop " + appInfo.packageName;
                    // The force-stop output is ignored; only the start command's output decides
                    // success.
                    AdbShell.execAdbCmd(stopCmd, 5000);
                    String component = appInfo.packageName + "/" + appInfo.className;
                    String startCmd = "am start-activity -W --display 0 -n " + component;
                    String cmdOutput = AdbShell.execAdbCmd(startCmd, 10000);
                    // Success is a case-insensitive search for "status: ok" or "complete" anywhere
                    // in the output. For example, "Status: ok" followed by launch details passes.
                    // A null reply, or error text containing neither phrase, counts as failure.
                    boolean success = cmdOutput != null && (cmdOutput.toLowerCase().contains("status: ok") || cmdOutput.toLowerCase().contains("complete"));
                    mainHandler.post(new ResultRunnable(launcher, success, appInfo, cmdOutput));
                    return;
                } catch (Exception e) {
                    // Any exception from the shell steps is posted to the UI as an error task
                    // instead of escaping run().
                    mainHandler.post(new AppLauncherErrorTask(launcher, e, 0));
                    return;
                }
            }
            // Passes screen-on handling to the static LauncherApp handler, using the Context the
            // receiver was given.
            case 5: {
                ScreenStateReceiver receiver = (ScreenStateReceiver) this.target;
                Context context = (Context) this.argument;
                LauncherApp launcherApp = receiver.app;
                LauncherApp.handleScreenOn(context);
                return;
            }
            // Shows a blurred image behind the navigation bar. The passed bitmap is preferred; the
            // service's cached blur bitmap is used when the passed one is null or recycled.
            // Nothing happens if the bar view or its blur ImageView is missing.
            case 6: {
                NavBarService navService = (NavBarService) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                if (navService.navBarView != null) {
                    ImageView previewView = (ImageView) navService.navBarView.findViewById(Ids.iv_nav_blur_bg);
                    if (previewView != null) {
                        boolean isEnabled = ThemeUtils.isGlassBlurEnabled(navService);
                        // Fall back to the cached blur when the given bitmap is unusable
                        if ((bitmap == null || bitmap.isRecycled()) && navService.cachedBlurBitmap != null && !navService.cachedBlurBitmap.isRecycled()) {
                            bitmap = navService.cachedBlurBitmap;
                        }
                        // Blur path: the image is made visible (0), the tint overlay gets the
                        // mode's overlay colour, and the bar itself gets a translucent background
                        // chosen by light or dark mode.
                        if (bitmap != null && !bitmap.isRecycled() && isEnabled) {
                            previewView.setImageBitmap(bitmap);
                            previewView.setVisibility(0);
                            View previewRoot = navService.navBarView.findViewById(Ids.v_nav_blur_tint);
                            boolean isLight = ThemeUtils.isLightMode(navService);
                            if (previewRoot != null) {
                                previewRoot.setBackgroundColor(ThemeUtils.tintOverlayColor(isLight));
                            }
                            View targetView = navService.navBarView;
                            targetView.setBackgroundColor(isLight ? -1277108000 : -1291845632);
                            return;
                        }
                        // Visibility 8 removes the blur image from layout whenever no usable
                        // bitmap exists or blur is off.
                        previewView.setVisibility(8);
                        // With blur disabled, the bar gets a plain background for the current mode
                        // and the tint overlay is set to colour 0, which is transparent. With blur
                        // enabled but no usable bitmap, both backgrounds are left untouched.
                        if (!isEnabled) {
                            boolean isLight2 = ThemeUtils.isLightMode(navService);
                            View targetView2 = navService.navBarView;
                            targetView2.setBackgroundColor(isLight2 ? -1 : -16777216);
                            View previewRoot2 = navService.navBarView.findViewById(Ids.v_nav_blur_tint);
                            if (previewRoot2 == null) {
                                return;
                            }
                            previewRoot2.setBackgroundColor(0);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Applies the same blur-background rule as opcode 3 to a view owned by the nav-bar
            // service, with an extra null check on that view.
            case 7: {
                NavBarService navService = (NavBarService) this.target;
                View contentWrapper2 = (View) this.argument;
                if (ThemeUtils.isGlassBlurEnabled(navService)) {
                    Bitmap fallbackBitmap = WallpaperAdapter.fallbackBitmap;
                    if (fallbackBitmap != null && !fallbackBitmap.isRecycled() && contentWrapper2 != null) {
                        boolean isLight3 = ThemeUtils.isLightMode(navService);
                        LayerDrawable blurDrawable2 = BlurDrawableFactory.createBlurDrawable(fallbackBitmap,  isLight3 ? -2130706433 : Integer.MIN_VALUE);
                        if (blurDrawable2 != null) {
                            contentWrapper2.setBackground(blurDrawable2);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Shows a toast-like text bubble as a WindowManager overlay. Any earlier bubble and
            // its pending hide are removed first, so at most one bubble exists at a time. The new
            // bubble is then hidden by hideToastTask after 2000 ms.
            case 8: {
                NavBarService navService = (NavBarService) this.target;
                String message = (String) this.argument;
                try {
                    // Cancelled first, so the only pending hide is the one scheduled below for the
                    // new bubble.
                    navService.uiHandler.removeCallbacks(navService.hideToastTask);
                    if (navService.toastView != null) {
                        try {
                            // removeView throws if the view is no longer attached. That failure is
                            // ignored and the reference is still cleared.
                            navService.windowManager.removeView(navService.toastView);
                        } catch (Exception e) {
                        }
                        navService.toastView = null;
                    }
                    TextView textView = new TextView(navService);
                    textView.setText(message);
                    textView.setTextColor(-1);
                    textView.setTextSize(14.0f);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(-869059789);
                    gradientDrawable.setCornerRadius(navService.dpToPx(20));
                    textView.setBackground(gradientDrawable);
                    textView.setPadding(navService.dpToPx(16), navService.dpToPx(10), navService.dpToPx(16), navService.dpToPx(10));
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, 2032, 24, -3);
                    params.gravity = 81;
                    params.y = navService.dpToPx(120);
                    // If adding the overlay throws, the catch falls back to a standard short Toast
                    // with the same message.
                    navService.windowManager.addView(textView, params);
                    navService.toastView = textView;
                    // The hide is scheduled only after addView succeeds, so a failed add leaves no
                    // timer behind.
                    navService.uiHandler.postDelayed(navService.hideToastTask, 2000L);
                    return;
                } catch (Exception e) {
                    Toast.makeText(navService, message, 0).show();
                    return;
                }
            }
            // Drives the driving-recorder icon in the status bar from a JSON status. A dvrStatus
            // of 1 or more shows the icon with the recorder drawable; a missing key or a value
            // below 1 hides it. The branch is skipped when the status bar view, the data or the
            // icon is null.
            case 9: {
                NavBarCallback callback = (NavBarCallback) this.target;
                JSONObject data = (JSONObject) this.argument;
                NavBarService service = callback.navService;
                if (service.statusBarView != null && data != null) {
                    try {
                        if (service.drivingRecorderIcon == null) {
                            return;
                        }
                        if (data.has("dvrStatus")) {
                            // getInt throws JSONException for a non-numeric value. The catch logs
                            // it, and the icon keeps its previous visibility.
                            int status = data.getInt("dvrStatus");
                            // The service's dvrStatus field holds the last value received.
                            if (status != service.dvrStatus) {
                                service.dvrStatus = status;
                            }
                            if (status >= 1) {
                                service.drivingRecorderIcon.setVisibility(0);
                                service.drivingRecorderIcon.setImageResource(DrawableIds.statusbar_driving_recorder_1);
                                return;
                            }
                        }
                        service.drivingRecorderIcon.setVisibility(8);
                        return;
                    } catch (Exception e) {
                        ErrorLog.log(e, new StringBuilder("updateVehicleStatusBar error: "), "NavBarSvc");
                        return;
                    }
                }
                return;
            }
            // Feeds a car-state JSON into the widget bar's trip baseline, refreshes the widget
            // views, and pushes trip deltas to the PiP window while it is showing.
            case 10: {
                NavBarCallback callback = (NavBarCallback) this.target;
                JSONObject carState = (JSONObject) this.argument;
                NavBarService service2 = callback.navService;
                WidgetBarManager widgetBar = service2.widgetBar;
                if (widgetBar != null) {
                    // Baseline updates stop once tripValid is set, and are skipped when no state
                    // arrived.
                    if (carState != null && !widgetBar.tripValid) {
                        double mileage = carState.optDouble("totalMileage", 0.0d);
                        if (mileage != widgetBar.tripEnergy) {
                            widgetBar.tripEnergy = mileage;
                        }
                        // A negative totalMileage means no baseline has been recorded yet. The
                        // first state then records mileage, electricity and fuel totals and the
                        // current time. For example, a first reading of 1200.3 becomes the
                        // baseline.
                        if (widgetBar.totalMileage < 0.0d) {
                            widgetBar.totalMileage = mileage;
                            widgetBar.totalElecConsumption = carState.optDouble("totalElecCon", 0.0d);
                            widgetBar.totalFuelConsumption = carState.optDouble("totalFuelCon", 0.0d);
                            widgetBar.tripUpdateTime = System.currentTimeMillis();
                        } else if (mileage > 0.0d && mileage < widgetBar.totalMileage - 0.5d) {
                            widgetBar.setTripInfo(carState);
                        }
                    }
                    // The refresh runs inline when already on the main looper, and is otherwise
                    // posted to the widget bar's main Handler, because views may only be changed
                    // on that thread.
                    if (widgetBar.widgetRecycler != null) {
                        Runnable updateTask = new BitmapTask(2, widgetBar, carState);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            updateTask.run();
                        } else {
                            widgetBar.mainHandler.post(updateTask);
                        }
                    }
                }
                PipManager pipManager = service2.pipManager;
                // PiP statistics are computed only while the PiP manager is showing and a state is
                // present.
                if (pipManager != null && pipManager.showing && carState != null) {
                    double currentMileage = carState.optDouble("totalMileage", 0.0d);
                    double currentElec = carState.optDouble("totalElecCon", 0.0d);
                    double currentFuel = carState.optDouble("totalFuelCon", 0.0d);
                    WidgetBarManager widgetBar2 = service2.widgetBar;
                    if (widgetBar2 != null) {
                        // Each delta is the current total minus its baseline, or 0 while that
                        // baseline is still negative. For example, baseline 1200.3 and current
                        // 1215.8 give a distance delta of 15.5.
                        double delta = widgetBar2.totalMileage >= 0.0d ? currentMileage - widgetBar2.totalMileage : 0.0d;
                        double elecDelta = widgetBar2.totalElecConsumption >= 0.0d ? currentElec - widgetBar2.totalElecConsumption : 0.0d;
                        double fuelDelta = widgetBar2.totalFuelConsumption >= 0.0d ? currentFuel - widgetBar2.totalFuelConsumption : 0.0d;
                        double accumulatedEnergy = widgetBar2.tripAccumulator;
                        PipManager targetPipManager = service2.pipManager;
                        // showing is checked again on the service's current manager right before
                        // posting to that manager's main Handler.
                        if (targetPipManager.showing) {
                            targetPipManager.mainHandler.post(new TripStatsUpdater(targetPipManager, delta, accumulatedEnergy, elecDelta, fuelDelta));
                        }
                    }
                }
                return;
            }
            // Applies a bitmap produced for a widget id only if that id is still the current item,
            // so a late result for an item that has since changed is dropped.
            case 11: {
                String widgetId = (String) this.target;
                Bitmap bitmap2 = (Bitmap) this.argument;
                if (WallpaperAdapter.isCurrentItem(widgetId)) {
                    WallpaperAdapter.setSharedBitmap(bitmap2);
                    return;
                }
                return;
            }
            // Clears the exit-animation flag, then removes the arrow overlay. removeView throws
            // when the view is not attached, and that exception is swallowed.
            case 12: {
                TurnSignalCamera camera = (TurnSignalCamera) this.target;
                ImageView arrowView = (ImageView) this.argument;
                camera.playExitAnim = false;
                try {
                    camera.windowManager.removeView(arrowView);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Opcodes 13 to 15 route into static CoreServiceClient helpers. They report a send
            // failure or a JSON build failure to a callback, or send a raw string through a
            // client.
            case 13:
                CoreServiceClient.reportSendFailed((ICoreServiceCallback) this.target, (Exception) this.argument);
                return;
            case 14:
                CoreServiceClient.runSendRaw((CoreServiceClient) this.target, (String) this.argument);
                return;
            case 15:
                CoreServiceClient.reportBuildFailed((ICoreServiceCallback) this.target, (JSONException) this.argument);
                return;
            // Reads each quick-settings tile's on/off state and summary on the current thread,
            // then posts the results to the main Handler for display. The states and subtitles
            // arrays are aligned by index with items.
            case 16: {
                QuickSettingsManager manager = (QuickSettingsManager) this.target;
                List<OverlayItem> items = (List<OverlayItem>) this.argument;
                boolean[] states = new boolean[items.size()];
                String[] subtitles = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    try {
                        OverlayItem item = items.get(i);
                        // A tile without a presenter counts as off. Its summary comes from the
                        // style when one is set, otherwise from the static subtitle.
                        states[i] = item.presenter != null && item.presenter.get();
                        subtitles[i] = item.style != null ? ((StatusItem) item.style).getSummary() : item.subtitle;
                    } catch (Exception e) {
                        subtitles[i] = items.get(i).subtitle;
                        ErrorLog.log(e, new StringBuilder("refreshTile bg: "), "QuickSettingsMgr");
                    }
                }
                manager.mainHandler.post(new MediaUpdateTask(manager, items, states, subtitles, 4));
                return;
            }
            // Builds and shows a themed confirmation dialog for opening the trunk, with an icon, a
            // title and a safety reminder. The positive button is handled by
            // ConfirmClickListener2. If building or showing the dialog throws, the openTrunk
            // command is sent directly with no confirmation.
            case 17: {
                VehicleControlManager vehicleCtrl = (VehicleControlManager) this.target;
                PercentSetting btn = (PercentSetting) this.argument;
                Context context2 = vehicleCtrl.appContext;
                try {
                    boolean isLight4 = ThemeUtils.isLightMode(context2);
                    float density = context2.getResources().getDisplayMetrics().density;
                    LinearLayout container = new LinearLayout(context2);
                    container.setOrientation(1);
                    container.setGravity(17);
                    int padding = (int) (24.0f * density);
                    container.setPadding(padding, padding, padding, padding);
                    ImageView iconView = new ImageView(context2);
                    // The drawable is looked up by name at runtime. A result of 0 means it was not
                    // found: the icon stays empty but still takes its 48 dp square.
                    int resId = context2.getResources().getIdentifier("ic_trunk", "drawable", context2.getPackageName());
                    if (resId != 0) {
                        iconView.setImageResource(resId);
                    }
                    iconView.setImageTintList(ColorStateList.valueOf(isLight4 ? 0xFF1E88E5 : 0xFF64B5F6));
                    int iconSize = (int) (48.0f * density);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    iconParams.bottomMargin = (int) (12.0f * density);
                    container.addView(iconView, iconParams);
                    TextView titleText = new TextView(context2);
                    titleText.setText("打开后备箱");
                    titleText.setTextSize(18.0f);
                    titleText.setTypeface(null, 1);
                    titleText.setTextColor(isLight4 ? -16777216 : -1);
                    titleText.setGravity(17);
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
                    titleParams.bottomMargin = (int) (8.0f * density);
                    container.addView(titleText, titleParams);
                    TextView messageText = new TextView(context2);
                    messageText.setText("请确认车辆周围安全后再操作");
                    messageText.setTextSize(14.0f);
                    messageText.setTextColor(isLight4 ? 0x99000000 : 0x99FFFFFF);
                    messageText.setGravity(17);
                    LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(-2, -2);
                    msgParams.bottomMargin = (int) (20.0f * density);
                    container.addView(messageText, msgParams);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context2, isLight4 ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert);
                    builder.setView(container);
                    builder.setPositiveButton("确认打开", new ConfirmClickListener2(1, vehicleCtrl, btn));
                    builder.setNegativeButton("取消", null);
                    Dialog dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        // The dialog is built on the application context, which has no activity
                        // window, so it gets an explicit window type before show().
                        dialog.getWindow().setType(2032);
                    }
                    dialog.show();
                    return;
                } catch (Exception e) {
                    Logger.error("VehicleCtrlMgr", "showTrunkConfirmDialog error: " + e.getMessage());
                    vehicleCtrl.sendVehicleCommand("openTrunk", null, new NavBarCallback2(vehicleCtrl, btn, true, 2));
                    return;
                }
            }
            // Shows a short Toast on the manager's application context; it must run on a thread
            // with a Looper, normally the main one.
            case 18: {
                VehicleControlManager vehicleCtrl = (VehicleControlManager) this.target;
                String message2 = (String) this.argument;
                Toast.makeText(vehicleCtrl.appContext, message2, 0).show();
                return;
            }
            case 19:
                ((VehicleControlManager) this.target).preInflatedView = (View) this.argument;
                return;
            // Loads the car image. A user-chosen file path from car_model_prefs is decoded here,
            // on the calling thread, and the bitmap is posted to the main Handler. If the path is
            // absent, unreadable or cannot be decoded, a drawable named in prefs is used, then a
            // built-in drawable. Any exception leaves the ImageView unchanged.
            case 20: {
                VehicleControlManager vehicleCtrl = (VehicleControlManager) this.target;
                ImageView imageView = (ImageView) this.argument;
                Context localContext = vehicleCtrl.appContext;
                try {
                    SharedPreferences prefs = localContext.getSharedPreferences("car_model_prefs", 0);
                    String imagePath = prefs.getString("car_model_image_path", null);
                    Handler handler = vehicleCtrl.mainHandler;
                    if (imagePath != null && !imagePath.isEmpty()) {
                        File imageFile = new File(imagePath);
                        if (imageFile.exists() && imageFile.canRead()) {
                            Bitmap loadedBitmap = BitmapFactory.decodeFile(imagePath);
                            if (loadedBitmap != null) {
                                handler.post(new ImageBindTask(imageView, loadedBitmap, 2));
                                return;
                            }
                        }
                    }
                    // The stored drawable name is resolved at runtime. A name that does not exist
                    // gives 0, and the bundled default id is used instead.
                    String defaultDrawableName = prefs.getString("car_model_drawable", "widget_byd_song");
                    int defaultResId = localContext.getResources().getIdentifier(defaultDrawableName, "drawable", localContext.getPackageName());
                    if (defaultResId == 0) {
                        defaultResId = DrawableIds.widget_byd_song;
                    }
                    handler.post(new MultiTaskRunnable(imageView, defaultResId, 4));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Fills the vehicle panel from a status JSON. Absent numbers read as -1, or 0 for
            // ranges, and are skipped, so their labels keep whatever text they had. Only the panel
            // view is null-checked, so vehStatus must not be null.
            case 21: {
                ControllerRef controllerRef = (ControllerRef) this.target;
                JSONObject vehStatus = (JSONObject) this.argument;
                VehicleControlManager controller = (VehicleControlManager) controllerRef.owner;
                if (controller.panelView != null) {
                    Locale locale = Locale.US;
                    int elecRange = vehStatus.optInt("elecRange", 0);
                    int fuelRange = vehStatus.optInt("fuelRange", 0);
                    int totalRange = elecRange + fuelRange;
                    int energyType = vehStatus.optInt("energyType", 0);
                    // EV mode applies when energyType is 1. It also applies when energyType is 0
                    // and fuelPercent either rounds to 255 or is non-positive while fuelRange is
                    // also non-positive. Example: energyType 0, fuelRange 0 and no fuelPercent key
                    // (-1.0) give EV mode; energyType 2 never does.
                    boolean isEvMode = energyType == 1 || (energyType == 0 && (Math.round(vehStatus.optDouble("fuelPercent", -1.0d)) == 255 || (fuelRange <= 0 && vehStatus.optDouble("fuelPercent", -1.0d) <= 0.0d)));
                    if (totalRange > 0) {
                        controller.setTextById(Ids.tv_range, isEvMode ? "续航" : "总续航");
                    }
                    if (totalRange > 0) {
                        // Example: elecRange 320 and fuelRange 780 show "1100 km".
                        controller.setTextById(Ids.tv_range, totalRange + " km");
                    }
                    if (elecRange > 0) {
                        controller.setTextById(Ids.tv_elec_range, elecRange + " km");
                    }
                    // In EV mode the listed views and their parent containers are hidden;
                    // otherwise the same set is shown again, so a mode change restores them.
                    if (isEvMode) {
                        VehicleControlManager.hideViewById(controller, Ids.tv_fuel_range);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_fuel_range);
                        VehicleControlManager.hideViewById(controller, Ids.tv_fuel_level);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_fuel_level);
                        VehicleControlManager.hideViewById(controller, Ids.tv_total_fuel);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_total_fuel);
                        VehicleControlManager.hideViewById(controller, Ids.tv_hev_mileage);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_hev_mileage);
                        VehicleControlManager.hideViewById(controller, Ids.tv_ev_mileage);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_ev_mileage);
                        VehicleControlManager.hideViewById(controller, Ids.tv_ext_charging);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_ext_charging);
                        VehicleControlManager.hideViewById(controller, Ids.tv_range);
                        VehicleControlManager.hideParentOf(controller, Ids.tv_range);
                    } else {
                        VehicleControlManager.showViewById(controller, Ids.tv_fuel_range);
                        VehicleControlManager.showParentOf(controller, Ids.tv_fuel_range);
                        VehicleControlManager.showViewById(controller, Ids.tv_fuel_level);
                        VehicleControlManager.showParentOf(controller, Ids.tv_fuel_level);
                        VehicleControlManager.showViewById(controller, Ids.tv_total_fuel);
                        VehicleControlManager.showParentOf(controller, Ids.tv_total_fuel);
                        VehicleControlManager.showViewById(controller, Ids.tv_hev_mileage);
                        VehicleControlManager.showParentOf(controller, Ids.tv_hev_mileage);
                        VehicleControlManager.showViewById(controller, Ids.tv_ev_mileage);
                        VehicleControlManager.showParentOf(controller, Ids.tv_ev_mileage);
                        VehicleControlManager.showViewById(controller, Ids.tv_ext_charging);
                        VehicleControlManager.showParentOf(controller, Ids.tv_ext_charging);
                        VehicleControlManager.showViewById(controller, Ids.tv_range);
                        VehicleControlManager.showParentOf(controller, Ids.tv_range);
                        if (fuelRange > 0) {
                            controller.setTextById(Ids.tv_fuel_range, fuelRange + " km");
                        }
                    }
                    // Locale.US keeps the decimal separator a dot whatever the device language.
                    // For example, 12345.67 becomes "12345.7 km".
                    double totalMileage = vehStatus.optDouble("totalMileage", -1.0d);
                    if (totalMileage >= 0.0d) {
                        controller.setTextById(Ids.tv_mileage, String.format(locale, "%.1f km", Double.valueOf(totalMileage)));
                    }
                    double evMileage = vehStatus.optDouble("evMileage", -1.0d);
                    if (evMileage >= 0.0d) {
                        controller.setTextById(Ids.tv_ev_mileage, String.format(locale, "%.1f km", Double.valueOf(evMileage)));
                    }
                    double hevMileage = vehStatus.optDouble("hevMileage", -1.0d);
                    if (!isEvMode && hevMileage >= 0.0d) {
                        controller.setTextById(Ids.tv_hev_mileage, String.format(locale, "%.1f km", Double.valueOf(hevMileage)));
                    }
                    // Fuel-only values are skipped in EV mode even when the JSON carries them.
                    double fuelPercent = vehStatus.optDouble("fuelPercent", -1.0d);
                    if (!isEvMode && fuelPercent >= 0.0d) {
                        // %% prints a literal percent sign and %.0f rounds, so 47.6 shows "48 %".
                        controller.setTextById(Ids.tv_fuel_level, String.format(locale, "%.0f %%", Double.valueOf(fuelPercent)));
                    }
                    double batteryPercent = vehStatus.optDouble("elecPercent", -1.0d);
                    if (batteryPercent >= 0.0d) {
                        controller.setTextById(Ids.tv_battery, String.format(locale, "%.0f %%", Double.valueOf(batteryPercent)));
                    }
                    double extPower = vehStatus.optDouble("externalChargingPower", -1.0d);
                    if (extPower >= 0.0d) {
                        controller.setTextById(Ids.tv_ext_charging, String.format(locale, "%.1f kW", Double.valueOf(extPower)));
                    }
                    double totalFuelCon = vehStatus.optDouble("totalFuelCon", -1.0d);
                    if (!isEvMode && totalFuelCon >= 0.0d) {
                        controller.setTextById(Ids.tv_total_fuel, String.format(locale, "%.1f L", Double.valueOf(totalFuelCon)));
                    }
                    double totalElecCon = vehStatus.optDouble("totalElecCon", -1.0d);
                    if (totalElecCon >= 0.0d) {
                        controller.setTextById(Ids.tv_total_elec, String.format(locale, "%.1f kWh", Double.valueOf(totalElecCon)));
                    }
                    double lastElecConPHM = vehStatus.optDouble("lastElecConPHM", -1.0d);
                    if (lastElecConPHM >= 0.0d) {
                        controller.setTextById(Ids.tv_consumption, String.format(locale, "%.1f kWh", Double.valueOf(lastElecConPHM)));
                        return;
                    }
                    return;
                }
                return;
            }
            // Asks the core service for the trunk state and hands the reply to a
            // ServiceCallbackAdapter bound to the manager and button. Nothing is sent when the
            // client is missing or disconnected, and a send exception is only logged.
            case 22: {
                NavBarCallback2 callback = (NavBarCallback2) this.target;
                PercentSetting btn2 = (PercentSetting) this.argument;
                VehicleControlManager vcmgr = (VehicleControlManager) callback.target;
                try {
                    CoreServiceClient clientProxy = CoreServiceClient.getInstance();
                    if (clientProxy != null && clientProxy.isConnected()) {
                        ServiceCallbackAdapter callbackAdapter = new ServiceCallbackAdapter(3, vcmgr, btn2);
                        clientProxy.sendCommand("getTrunkState", null, callbackAdapter);
                    }
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("refreshTrunkState error: "), "VehicleCtrlMgr");
                }
                return;
            }
            // Finishes a PiP swap animation. It resets both panels' layer type to 0, restores full
            // opacity on the clicked view and the overlay, and clears animating. It then has the
            // listener's PipManager show its mirror surface and hide the cover.
            case 23: {
                DualPipLayout layout = (DualPipLayout) this.target;
                View clickedView = (View) this.argument;
                layout.rightPanel.setLayerType(0, null);
                layout.leftPanel.setLayerType(0, null);
                if (clickedView != null) {
                    clickedView.setAlpha(1.0f);
                }
                // The overlay is reset separately only when it is not the view already restored
                // above.
                if (layout.overlayView != null && layout.overlayView != clickedView) {
                    layout.overlayView.setAlpha(1.0f);
                }
                layout.animating = false;
                DualPipListener listener = layout.swapListener;
                if (listener != null) {
                    // The listener is cast to BitmapCallback, so any other DualPipListener
                    // implementation would throw ClassCastException here.
                    PipManager pm = ((BitmapCallback) listener).owner;
                    if (pm.mirrorSurface != null) {
                        pm.mirrorSurface.setVisibility(0);
                    }
                    if (pm.coverLayout != null) {
                        pm.coverLayout.setVisibility(8);
                    }
                    if (pm.mirrorSurface != null) {
                        ViewGroup.LayoutParams params2 = pm.mirrorSurface.getLayoutParams();
                        // -1 is MATCH_PARENT, so the mirror surface fills its parent in both
                        // directions.
                        params2.width = -1;
                        params2.height = -1;
                        pm.mirrorSurface.setLayoutParams(params2);
                    }
                    return;
                }
                return;
            }
            // Swaps the old view for the cached one only while the old view is still visible. If
            // the old view is already hidden, nothing changes, so running this again has no
            // further effect.
            case 24: {
                View oldView = (View) this.target;
                View cachedView = (View) this.argument;
                if (oldView.getVisibility() == 0) {
                    oldView.setVisibility(8);
                    cachedView.setVisibility(0);
                    return;
                }
                return;
            }
            // Builds a compact trunk confirmation as a bare WindowManager overlay, 280 dp wide and
            // centred, using colours for light or dark mode. Confirm is handled by
            // ConfirmClickListener with the service client, and cancel by ClickDispatcher2. Both
            // are given the window manager and the layout.
            case 25: {
                PipManager pm = (PipManager) this.target;
                CoreServiceClient clientProxy = (CoreServiceClient) this.argument;
                Context ctx = pm.context;
                boolean isLight5 = ThemeUtils.isLightMode(ctx);
                float density = ctx.getResources().getDisplayMetrics().density;
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(1);
                layout.setGravity(17);
                int padding = (int) (24.0f * density);
                layout.setPadding(padding, padding, padding, padding);
                layout.setBackgroundColor(isLight5 ? -1 : -14013910);
                TextView msgText = new TextView(ctx);
                msgText.setText("确认打开后备箱？");
                msgText.setTextSize(16.0f);
                msgText.setTextColor(isLight5 ? -15066598 : -1);
                msgText.setGravity(17);
                layout.addView(msgText);
                LinearLayout btnRow = new LinearLayout(ctx);
                btnRow.setOrientation(0);
                btnRow.setGravity(17);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                int marginV = (int) (16.0f * density);
                rowParams.topMargin = marginV;
                btnRow.setLayoutParams(rowParams);
                TextView confirmBtn = new TextView(ctx);
                confirmBtn.setText("确认");
                confirmBtn.setTextSize(14.0f);
                confirmBtn.setTextColor(-1);
                confirmBtn.setBackgroundColor(-11751600);
                confirmBtn.setGravity(17);
                int btnPadding = (int) (8.0f * density);
                confirmBtn.setPadding(marginV, btnPadding, marginV, btnPadding);
                TextView cancelBtn = new TextView(ctx);
                cancelBtn.setText("取消");
                cancelBtn.setTextSize(14.0f);
                cancelBtn.setTextColor(isLight5 ? -15066598 : -3355444);
                cancelBtn.setBackgroundColor(isLight5 ? -1118482 : -12303292);
                cancelBtn.setGravity(17);
                cancelBtn.setPadding(marginV, btnPadding, marginV, btnPadding);
                // One params object serves both buttons: width 0 with weight 1 splits the row
                // evenly, and 8 dp margins separate them.
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                btnParams.setMargins(btnPadding, 0, btnPadding, 0);
                confirmBtn.setLayoutParams(btnParams);
                cancelBtn.setLayoutParams(btnParams);
                // Cancel is added first, so it sits on the left of the horizontal row.
                btnRow.addView(cancelBtn);
                btnRow.addView(confirmBtn);
                layout.addView(btnRow);
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams((int) (280.0f * density), -2, 2032, 32, -3);
                wmParams.gravity = 17;
                WindowManager wm = (WindowManager) ctx.getSystemService("window");
                wm.addView(layout, wmParams);
                confirmBtn.setOnClickListener(new ConfirmClickListener(wm, layout, 2, clientProxy));
                cancelBtn.setOnClickListener(new ClickDispatcher2(5, wm, layout));
                return;
            }
            case 26:
                showTrunkDialog();
                return;
            // Starts a new thread running BackgroundTask with the PiP manager, the string and the
            // manager's display id. Opcode 28 does the same, but takes the manager from a
            // PeriodicTask's target.
            case 27: {
                PipManager pm2 = (PipManager) this.target;
                String navPkgAction = (String) this.argument;
                new Thread(new BackgroundTask(pm2, navPkgAction, pm2.displayId, 9)).start();
                return;
            }
            case 28: {
                PeriodicTask pt = (PeriodicTask) this.target;
                String action = (String) this.argument;
                PipManager pm3 = (PipManager) pt.target;
                new Thread(new BackgroundTask(pm3, action, pm3.displayId, 9)).start();
                return;
            }
            default:
                preGenerateSpeech();
                return;
        }
    }

    /**
     * Handles opcode 26 with the same layout as opcode 17, with these differences. Light mode
     * comes from the configuration's night bits rather than ThemeUtils. The icon id comes from
     * PipManager.getDrawableResId. Confirming runs the Runnable in argument through
     * ClickDispatcher3. There is no catch, so a failure here propagates out of run().
     */
    private final void showTrunkDialog() {
        PipManager pm = (PipManager) this.target;
        Runnable openAction = (Runnable) this.argument;
        Context ctx = pm.context;
        // uiMode & 48 isolates the night-mode bits. Any value other than 32 (night), including
        // undefined, counts as light.
        boolean isLight6 = (ctx.getResources().getConfiguration().uiMode & 48) != 32;
        float density = ctx.getResources().getDisplayMetrics().density;

        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(1);
        container.setGravity(17);
        int padding = (int)(24 * density);
        container.setPadding(padding, padding, padding, padding);

        ImageView iconView = new ImageView(ctx);
        // An id of 0 means no such drawable; the icon then stays blank.
        int resId = pm.getDrawableResId("ic_trunk");
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
        iconView.setImageTintList(ColorStateList.valueOf(isLight6 ? 0xFF1E88E5 : 0xFF64B5F6));
        int iconSize = (int)(48 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = (int)(12 * density);
        container.addView(iconView, iconParams);

        TextView titleText = new TextView(ctx);
        titleText.setText("打开后备箱");
        titleText.setTextSize(18);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setTextColor(isLight6 ? 0xFF000000 : 0xFFFFFFFF);
        titleText.setGravity(17);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.bottomMargin = (int)(8 * density);
        container.addView(titleText, titleParams);

        TextView messageText = new TextView(ctx);
        messageText.setText("请确认车辆周围安全后再操作");
        messageText.setTextSize(14);
        messageText.setTextColor(isLight6 ? 0x99000000 : 0x99FFFFFF);
        messageText.setGravity(17);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(-2, -2);
        msgParams.bottomMargin = (int)(20 * density);
        container.addView(messageText, msgParams);

        int themeId = isLight6 ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, themeId);
        builder.setView(container);
        builder.setPositiveButton("确认打开", new ClickDispatcher3(1, openAction));
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        // getWindow may return null, and the type override is applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(2032);
        }
        dialog.show();
    }

    /**
     * Runs for the default opcode. Each non-blank text not yet cached is synthesized at speed 1.0
     * and stored both in memory and on disk. If no engine exists and initTts fails, the method
     * returns without doing anything. Synthesis blocks the calling thread.
     */
    private final void preGenerateSpeech() {
        SherpaTtsManager mgr = (SherpaTtsManager) this.target;
        String[] texts = (String[]) this.argument;
        if (mgr.tts == null && !mgr.initTts()) return;
        for (String text : texts) {
            if (text != null && !text.trim().isEmpty()) {
                float speed = 1.0f;
                String cleanText = text.trim();
                // The key is the trimmed text, the fixed 0 and the speed joined by '|', for
                // example "Hello|0|1.0". Repeated texts, or texts already in the cache, are
                // skipped.
                String key = cleanText + "|0|" + speed;
                if (!mgr.audioCache.containsKey(key)) {
                    try {
                        GeneratedAudio audio = mgr.tts.generate(0, cleanText, speed);
                        // Empty output is not cached, so the same text is tried again on a later
                        // call.
                        if (audio.samples.length > 0) {
                            // Cloned so the cache holds its own array, independent of the
                            // GeneratedAudio.
                            float[] samples = (float[])audio.samples.clone();
                            ValueArray cached = new ValueArray(samples, audio.sampleRate);
                            mgr.audioCache.put(key, cached);
                            // The in-memory entry is stored before the disk write and the key-map
                            // append. If either of those throws, the catch below leaves the memory
                            // entry in place.
                            SherpaTtsManager.writeAudioCache(key, cached);
                            SherpaTtsManager.appendKeyToMap(key);
                            Logger.info("SherpaOnnxTts", "Pre-generated: " + text);
                        }
                    } catch (Exception e) {
                        // A failure is logged per text, and the loop continues with the next one.
                        ErrorLog.log(e, new StringBuilder("Pre-generate failed: ").append(text).append(" - "), "SherpaOnnxTts");
                    }
                }
            }
        }
    }
}
