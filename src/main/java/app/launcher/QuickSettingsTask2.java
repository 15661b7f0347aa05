/*
 * Runs one quick-settings action chosen by the action code. Codes 0 and 6 and the default branch
 * open Wi-Fi or Bluetooth settings, each with a fallback. Code 1 enters a clean mode that hides
 * the navigation bar and covers the screen with a black touch-blocking overlay. Codes 2 to 5 sync
 * the volume controls or finish panel animations. Shared state lives on QuickSettingsManager and,
 * for clean mode, on the NavBarService instance.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;

public final class QuickSettingsTask2 implements Runnable {
    /**
     * Selects the branch in run. Any value outside 0 to 6, including the 7 posted by the adb
     * fallback, opens Wi-Fi settings through the default branch.
     */
    public final int action;
    public final QuickSettingsManager manager;

    public QuickSettingsTask2(QuickSettingsManager manager, int i) {
        this.action = i;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                QuickSettingsManager manager = this.manager;
                Context context = manager.context;
                try {
                    // The 300 ms sleep blocks the calling thread, as do the adb calls. An
                    // interrupt only cuts the wait short.
                    Thread.sleep(300);
                } catch (InterruptedException unused) {
                }
                try {
                    AdbShell.initialize(context);
                    AdbShell.ensureConnection();
                    AdbShell.execAdbCmd("am start -n com.fenvevia.systemsettings/com.fenvevia.systemsettings.wifi.WIFISettings", 3000);
                    Logger.info("QuickSettingsMgr", "openWifiSettings via adb");
                } catch (Exception ex) {
                    Logger.error("QuickSettingsMgr", "openWifiSettings adb: " + ex.getMessage());
                    // On adb failure the fallback is posted to the main looper as action 7, which
                    // starts the settings screen by intent instead.
                    android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
                    h.post(new QuickSettingsTask2(manager, 7));
                }
            }
            case 1 -> {
                QuickSettingsManager manager = this.manager;
                // An existing overlay means clean mode is already on, so a second call adds
                // nothing.
                if (manager.touchBlocker != null) return;
                try {
                    NavBarService service = NavBarService.instance;
                    if (service != null) {
                        service.cleanModeActive = true;
                        service.hideNavBar();
                        // NavBarTask4 0 hides the bar again every 300 ms (a rotation rebuilds it)
                        // until the exit in CleanModeCountdown cancels this task.
                        service.scheduledTask = new NavBarTask4(service, 0);
                        service.handler.post(service.scheduledTask);
                    }
                } catch (Throwable ignored) {
                }
                try {
                    TouchBlockerLayout container = new TouchBlockerLayout(manager.context);
                    container.setBackgroundColor(0xFF000000);
                    container.setOnTouchListener(new app.launcher.TouchFeedbackListener(1));

                    TextView hintText = new TextView(manager.context);
                    hintText.setText("长按 3s 后退出");
                    hintText.setTextColor(Color.WHITE);
                    hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    hintText.setGravity(Gravity.CENTER);
                    // Paddings are in dp scaled by density. At density 2.0 this gives 112 px
                    // horizontally and 56 px vertically.
                    float density = manager.context.getResources().getDisplayMetrics().density;
                    int hPad = (int) (56 * density);
                    int vPad = (int) (28 * density);
                    hintText.setPadding(hPad, vPad, hPad, vPad);

                    // The pill background has two layers: a translucent outlined shape, and a
                    // brighter fill clipped horizontally from the start edge. Clip level 0 shows
                    // none of the fill; 10000 shows all of it.
                    android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                    bg.setColor(0x40FFFFFF);
                    bg.setStroke((int) (2 * density), 0x80FFFFFF);
                    bg.setCornerRadius(48 * density);

                    android.graphics.drawable.GradientDrawable fillBg = new android.graphics.drawable.GradientDrawable();
                    fillBg.setColor(0xCCFFFFFF);
                    fillBg.setCornerRadius(48 * density);

                    android.graphics.drawable.ClipDrawable clip = new android.graphics.drawable.ClipDrawable(fillBg, Gravity.START, android.graphics.drawable.ClipDrawable.HORIZONTAL);
                    clip.setLevel(0);
                    android.graphics.drawable.LayerDrawable finalBg = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{bg, clip});
                    hintText.setBackground(finalBg);

                    // One-element arrays act as mutable slots handed to the touch listener, so it
                    // can update them between touch events.
                    final android.animation.ValueAnimator[] scaleAnim = {null};

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                    );
                    container.addView(hintText, lp);

                    final long[] pressTime = {0};
                    final Runnable[] exitRunnable = {null};

                    hintText.setOnTouchListener(new app.launcher.HoldToExitTouchListener(
                            manager, pressTime, bg, scaleAnim, clip, exitRunnable, hintText));

                    // Type 2038 is the application-overlay window type and format -1 is
                    // PixelFormat.OPAQUE. With MATCH_PARENT size and no NOT_TOUCHABLE or
                    // NOT_FOCUSABLE flag, the window receives every touch and blocks the screen
                    // below.
                    WindowManager.LayoutParams windowLp = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            2038,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            -1
                    );
                    windowLp.gravity = Gravity.TOP | Gravity.START;

                    // Requests full-screen immersive mode so the status and navigation bars stay
                    // hidden; sticky mode lets a swipe reveal them only briefly.
                    windowLp.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                    // touchBlocker is set only after addView succeeds. A failure resets it to
                    // null so a later call can try again.
                    manager.windowManager.addView(container, windowLp);
                    manager.touchBlocker = container;
                    Logger.info("QuickSettingsMgr", "enterCleanMode: overlay added");
                } catch (Exception ex) {
                    ErrorLog.report(ex, new StringBuilder("enterCleanMode failed: "), "QuickSettingsMgr");
                    manager.touchBlocker = null;
                    // Rolls back the navigation bar changes. It clears the clean-mode flag,
                    // cancels the repeating hide task and posts NavBarAction 27 to the service
                    // handler.
                    try {
                        NavBarService service = NavBarService.instance;
                        if (service != null) {
                            service.cleanModeActive = false;
                            if (service.scheduledTask != null) {
                                service.handler.removeCallbacks(service.scheduledTask);
                            }
                            service.handler.post(new NavBarAction(service, 27));
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            case 2 -> {
                QuickSettingsManager manager = this.manager;
                // Needs an open panel and the audio service. The slider and the label each get the
                // current music-stream volume if they are found.
                if (manager.panel == null) return;
                AudioManager am = (AudioManager) manager.context.getSystemService(Context.AUDIO_SERVICE);
                if (am == null) return;
                SeekBar volumeSlider = (SeekBar) manager.panel.findViewById(Ids.qs_volume_slider);
                TextView volVal = (TextView) manager.panel.findViewById(Ids.qs_volume_value);
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volumeSlider != null) volumeSlider.setProgress(currentVolume);
                if (volVal != null) volVal.setText(String.valueOf(currentVolume));
            }
            case 3 -> {
                QuickSettingsManager manager = this.manager;
                // sliderBound is cleared before refresh runs, so the refresh sees it unset.
                manager.sliderBound = false;
                manager.refresh();
            }
            case 4 -> {
                QuickSettingsManager manager = this.manager;
                // Marks the panel animation finished and releases the panel view's hardware layer.
                manager.animating = false;
                if (manager.panelView != null) {
                    manager.panelView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
            case 5 -> {
                QuickSettingsManager manager = this.manager;
                if (manager.dimView != null) {
                    manager.dimView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
            case 6 -> {
                Context context = this.manager.context;
                try {
                    Intent intent = new Intent();
                    // Tries the explicit Bluetooth dialog class first. If starting it throws, for
                    // example because that package is absent, the standard Bluetooth settings
                    // screen is opened instead.
                    intent.setClassName("com.fenvevia.btsetting", "com.fenvevia.btsetting.BluetoothManagerDialog");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ignore) {
                    try {
                        Intent fallback = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fallback);
                    } catch (Exception e) {
                        ErrorLog.report(e, new StringBuilder("openBluetoothSettings fallback: "), "QuickSettingsMgr");
                    }
                }
            }
            default -> {
                Context context = this.manager.context;
                try {
                    Intent intent = new Intent();
                    // Same pattern for Wi-Fi: the explicit settings component first, then the
                    // standard Wi-Fi settings action if that start throws.
                    intent.setComponent(new ComponentName("com.fenvevia.systemsettings", "com.fenvevia.systemsettings.wifi.WIFISettings"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ignore) {
                    try {
                        Intent fallback = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fallback);
                    } catch (Exception e) {
                        ErrorLog.report(e, new StringBuilder("openWifiSettings fallback: "), "QuickSettingsMgr");
                    }
                }
            }
        }
    }
}
