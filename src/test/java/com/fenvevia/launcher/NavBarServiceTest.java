package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.hardware.bydauto.ac.BYDAutoAcDevice;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;
import android.hardware.bydauto.engine.BYDAutoEngineDevice;
import android.hardware.bydauto.light.BYDAutoLightDevice;
import android.hardware.bydauto.setting.BYDAutoSettingDevice;
import android.os.AutoContainerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import adbd.Adbd;
import app.launcher.AdbShell;
import app.launcher.CleanModeCountdown;
import app.launcher.DrawableIds;
import app.launcher.Ids;
import app.launcher.OfflineTtsModelConfig;
import app.launcher.QuickSettingsTask3;
import app.launcher.SettingsToggleListener;
import app.launcher.SherpaTtsManager;
import app.launcher.Toaster;
import app.launcher.VitsModelConfig;
import app.launcher.WallpaperAdapter;
import app.launcher.WidgetBarClickListener;

import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;
import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NavBarServiceTest {
    private ServiceController<NavBarService> controller;

    @After
    public void tearDown() {
        controller.destroy();
        SherpaTtsManager.instance = null;
    }

    private NavBarService connect() {
        controller = Robolectric.buildService(NavBarService.class).create();
        NavBarService service = controller.get();
        service.onServiceConnected();
        return service;
    }

    @Test
    public void barComesUpOnConnectWithItsButtons() {
        NavBarService service = connect();
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.navBarView));
        for (int id : new int[]{Ids.btn_home, Ids.btn_back, Ids.btn_all_apps, Ids.btn_nav_media, Ids.btn_nav_camera,
                Ids.btn_nav_settings, Ids.btn_nav_app4}) {
            assertTrue(service.navBarView.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void homeButtonReturnsToMainActivity() {
        NavBarService service = connect();
        service.navBarView.findViewById(Ids.btn_home).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void editorSlotSurvivesRestartAndLaunchesItsApp() {
        NavBarService service = connect();
        service.showNavEditor();
        service.selectedIndex = 2;
        service.setCurrentItem("func:all_apps");
        service.navEditor.findViewById(Ids.btn_navbar_editor_done).performClick();
        controller.destroy();

        NavBarService restarted = connect();
        assertEquals("func:all_apps", restarted.getSlotFunction(2));
        restarted.navBarView.findViewById(Ids.btn_nav_settings).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppLauncherActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void cameraSlotAndAnAppChosenInTheEditorOpenTheirApps() throws Exception {
        install("com.fenvevia.avc");
        NavBarService service = connect();
        service.navBarView.findViewById(Ids.btn_nav_camera).performClick();
        assertEquals("com.fenvevia.avc", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        choose(service, 3, "app:com.fenvevia.avc");
        View app4 = service.navBarView.findViewById(Ids.btn_nav_app4);
        assertEquals("app:com.fenvevia.avc", app4.getTag(Ids.tag_nav_func));
        app4.performClick();
        assertEquals("com.fenvevia.avc", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Picks the option for the slot in the nav bar editor, as a tap there does. */
    private static void choose(NavBarService service, int slot, String option) {
        service.showNavEditor();
        service.selectedIndex = slot;
        ArrayList<View> found = new ArrayList<>();
        service.navEditor.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void appSlotKeepsItsColoursAndAFunctionSlotShowsItsIcon() {
        install("com.example.maps");
        NavBarService service = connect();
        service.applyTheme(true);
        ImageButton media = service.navBarView.findViewById(Ids.btn_nav_media);
        ImageButton app4 = service.navBarView.findViewById(Ids.btn_nav_app4);
        choose(service, -1, "func:split_screen");
        ArrayList<View> relabelled = new ArrayList<>();
        service.navEditor.findViewsWithText(relabelled, "0: func:split_screen", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(relabelled.isEmpty());
        choose(service, 3, "app:com.example.maps");
        assertNull(app4.getColorFilter());
        service.applyTheme(true);
        assertNull(app4.getColorFilter());
        assertNotNull(media.getColorFilter());
        choose(service, 3, "func:split_screen");
        assertNotNull(app4.getColorFilter());
        assertEquals(DrawableIds.nav_split_screen, shadowOf(app4.getDrawable()).getCreatedFromResId());
        service.applyTheme(false);
        assertNull(media.getColorFilter());
    }

    @Test
    public void glassBlurSwitchedOnShowsTheBlurredWallpaperBehindTheBar() {
        WallpaperAdapter.fallbackBitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        try {
            NavBarService service = connect();
            shadowOf(Looper.getMainLooper()).idle();
            new SettingsToggleListener(service.widgetBar, 4).onCheckedChanged(null, true);
            ImageView blur = service.navBarView.findViewById(Ids.iv_nav_blur_bg);
            CoreServiceTest.waitFor(() -> blur.getVisibility() == View.VISIBLE && blur.getDrawable() != null, 5000);
        } finally {
            WallpaperAdapter.fallbackBitmap = null;
        }
    }

    @Test
    public void systemNightSwitchInAutoModeReThemesTheBar() {
        NavBarService service = connect();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.setQualifiers("+night");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, ((ColorDrawable) service.navBarView.getBackground()).getColor());
    }

    @Test
    public void slotFunctionsRunTheirNavBarActions() throws Exception {
        install("com.fenvevia.carsettings");
        CoreService.start(RuntimeEnvironment.getApplication());
        CoreServiceClient client = CoreServiceClient.getInstance();
        try {
            NavBarService service = connect();
            client.connect();
            CoreServiceTest.waitFor(() -> client.isConnected() && service.vehicleControl != null, 5000);
            View slot = service.navBarView.findViewById(Ids.btn_nav_media);
            service.onHome = false;
            service.applyAction(0, "func:split_screen");
            slot.performClick();
            service.applyAction(0, "func:recents");
            slot.performClick();
            assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN, AccessibilityService.GLOBAL_ACTION_RECENTS),
                    shadowOf(service).getGlobalActionsPerformed());
            service.applyAction(0, "func:car_settings");
            slot.performClick();
            assertEquals("com.fenvevia.carsettings", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
            service.applyAction(0, "func:rotate");
            slot.performClick();
            CoreServiceTest.waitFor(() -> service.padRotation == 2, 5000);

            BYDAutoSettingDevice setting = BYDAutoSettingDevice.getInstance(null);
            int ial = setting.getIALBrightness(1);
            service.applyAction(0, "func:screen_off");
            slot.performClick();
            // Off, and the IAL that bydScreenOff answered is kept for the wake-up.
            CoreServiceTest.waitFor(() -> service.vehicleControl.overlayView != null && setting.getIALBrightness(1) == 0
                    && service.vehicleControl.savedBrightnessMode == ial, 5000);
            service.vehicleControl.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            CoreServiceTest.waitFor(() -> service.vehicleControl.overlayView == null && setting.getIALBrightness(1) == ial, 5000);
        } finally {
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void longPressOnAHomeSlotOpensRecents() {
        NavBarService service = connect();
        service.applyAction(1, "func:home");
        service.navBarView.findViewById(Ids.btn_nav_camera).performLongClick();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void toastIsAnOverlayAboveTheBarThatGoesAfterTwoSeconds() {
        NavBarService service = connect();
        service.applyAction(0, "app:com.example.missing");
        service.navBarView.findViewById(Ids.btn_nav_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View toast = service.toastView;
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertEquals("应用未安装", ((TextView) toast).getText().toString());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(toast));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(service.toastView);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(toast));
    }

    @Test
    public void rotationPutsTheBarBackAtTheBottom() {
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land");
        NavBarService service = connect();
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp-port");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) service.navBarView.getLayoutParams();
        assertEquals(service.getDefaultNavBarHeight(), lp.height);
        assertEquals(1280 - lp.height, lp.y);
    }

    private static void bringToFront(NavBarService service, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsInFrontHideTheBarsTheyArePickedForAndTheCameraAppTakesTheTurnSignalOverlay() {
        RuntimeEnvironment.getApplication().getSharedPreferences(NavBarService.PREFS, 0).edit()
                .putStringSet("fullscreen_packages", Collections.singleton("com.example.video"))
                .putStringSet("statusbar_hidden_packages", Collections.singleton("com.example.maps"))
                .putBoolean("turn_signal_camera_enabled", true).apply();
        NavBarService service = connect();
        bringToFront(service, "com.example.video");
        assertEquals(0f, service.navBarView.getAlpha(), 0f);
        assertEquals(View.GONE, service.statusBarView.getVisibility());
        bringToFront(service, "com.example.maps");
        assertEquals(1f, service.navBarView.getAlpha(), 0f);
        assertEquals(View.GONE, service.statusBarView.getVisibility());
        bringToFront(service, "com.example.other");
        assertEquals(View.VISIBLE, service.statusBarView.getVisibility());

        service.turnSignalCamera.notifyTurnSignal(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.turnSignalCamera.overlayShowing);
        bringToFront(service, "com.fenvevia.avc");
        assertFalse(service.turnSignalCamera.overlayShowing);
    }

    @Test
    public void aBurstOfNetworkCallbacksProbesTheStatusIconsOnce() {
        NavBarService service = connect();
        shadowOf(Looper.getMainLooper()).idle();
        service.networkCallback.onAvailable(null);
        service.networkCallback.onCapabilitiesChanged(null, null);
        service.networkCallback.onLost(null);
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // One NavBarTask3 2 is pending for the three; it clears the flag as it probes.
        assertTrue(service.iconRefreshPending);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.iconRefreshPending);
    }

    @Test
    public void connectReadsTheCarsSwitchesAndStartsInstrumentNavigationOnlyWithItsSwitchOn() {
        BYDAutoLightDevice light = BYDAutoLightDevice.getInstance(null);
        BYDAutoSettingDevice setting = BYDAutoSettingDevice.getInstance(null);
        BYDAutoEngineDevice engine = BYDAutoEngineDevice.getInstance(null);
        light.setDayTimeLightState(1);
        setting.setEnergyFeedback(2);
        engine.setEngineVoiceSimulatorState(1);
        BYDAutoBodyworkDevice.getInstance(null).setTrunkState(1);
        List<String> sent = AutoContainerManager.service.sent;
        sent.clear();
        CoreService.start(RuntimeEnvironment.getApplication());
        CoreServiceClient client = CoreServiceClient.getInstance();
        try {
            NavBarService service = connect();
            service.getSharedPreferences("launcher_prefs", 0).edit().putBoolean("instrument_nav_auto_start", false).apply();
            client.connect();
            HashMap cards = service.widgetBar.toggleStates;
            // The instrument command, when sent, goes before the four queries; the trunk is asked last.
            CoreServiceTest.waitFor(() -> cards.get("trunk") != null, 5000);
            assertEquals(Arrays.asList(true, true, true, true), Arrays.asList(cards.get("daylight"), cards.get("energy_feedback"), cards.get("engine_voice"), cards.get("trunk")));
            assertTrue(service.trunkOpen);
            assertTrue(sent.isEmpty());

            service.getSharedPreferences("launcher_prefs", 0).edit().putBoolean("instrument_nav_auto_start", true).apply();
            client.resetAndReconnect();
            CoreServiceTest.waitFor(() -> sent.size() == 2, 5000);
            assertEquals(Arrays.asList("1000,35,", "1000,16,"), sent);
        } finally {
            light.setDayTimeLightState(2);
            setting.setEnergyFeedback(1);
            engine.setEngineVoiceSimulatorState(0);
            BYDAutoBodyworkDevice.getInstance(null).setTrunkState(0);
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void steeringAcKeysStepTheCarsAcFromTheCarsOwnState() {
        BYDAutoAcDevice ac = BYDAutoAcDevice.getInstance(null);
        ac.setAcWindLevel(0, 5);
        CoreService.start(RuntimeEnvironment.getApplication());
        CoreServiceClient client = CoreServiceClient.getInstance();
        try {
            NavBarService service = connect();
            service.getSharedPreferences(NavBarService.PREFS, 0).edit().putBoolean("swc_custom_enabled", true)
                    .putString("swc_mapping_291", "ac_wind_up").putString("swc_mapping_292", "ac_temp_down")
                    .putString("swc_mapping_293", "ac_toggle").apply();
            client.connect();
            CoreServiceTest.waitFor(() -> service.acState.windLevel == 5, 5000);
            // The launcher's copy has gone stale; the keys step from what the car reports.
            service.acState.setWindLevel(1);
            service.acState.setDriverTemp(30);
            service.acState.setPower(true);
            for (int key : new int[]{291, 292, 293}) service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            CoreServiceTest.waitFor(() -> ac.getAcWindLevel() == 6 && ac.getTemprature(1) == 21 && ac.getAcStartState() == 1, 5000);
        } finally {
            ac.setAcWindLevel(0, 3);
            ac.setAcTemperature(1, 22, 0, 0);
            ac.stop(0);
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void acPowerButtonStartsTheCarsAcAndLeavesTheDoorLockAsItWas() {
        BYDAutoAcDevice ac = BYDAutoAcDevice.getInstance(null);
        CoreService.start(RuntimeEnvironment.getApplication());
        CoreServiceClient client = CoreServiceClient.getInstance();
        try {
            NavBarService service = connect();
            client.connect();
            CoreServiceTest.waitFor(client::isConnected, 5000);
            service.navBarBinding.btnAcPower.performClick();
            CoreServiceTest.waitFor(() -> ac.getAcStartState() == 1, 5000);
            // Replies come in order, so once a later one is in, the power toggle's has been handled.
            boolean[] answered = {false};
            client.sendCommand("getAcState", null, new ICoreServiceCallback() {
                @Override public void onSuccess(JSONObject data) { answered[0] = true; }
                @Override public void onError(String error) { answered[0] = true; }
            });
            CoreServiceTest.waitFor(() -> answered[0], 5000);
            assertFalse(service.doorLocked);
        } finally {
            ac.stop(0);
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void overlayToastGoesAfterItsTime() {
        NavBarService service = connect();
        Toaster.show(service, "alpha");
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = Toaster.textView;
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(wm.getViews().contains(toast));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(wm.getViews().contains(toast));
        assertNull(Toaster.textView);
    }

    /** Waits (up to 15 s, the main looper running) until the device's global setting reads value. */
    private static void waitForSetting(String key, String value) throws InterruptedException {
        String now = null;
        for (int i = 0; i < 75 && !value.equals(now = String.valueOf(AdbShell.execAdbCmd("settings get global " + key, 3000)).trim()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(key, value, now);
    }

    private static final String HIDDEN = "immersive.status=com.fenvevia.launcher";

    /** Connects the service to the stand-in adbd and waits for the start's status bar policy. */
    private NavBarService connectThroughAdbd(Adbd adbd) throws InterruptedException {
        System.setProperty("adb.port", String.valueOf(adbd.port()));
        AdbShell.connection = null; // a link to another test's adbd is not this device's
        NavBarService service = connect();
        AdbShell.initialize(service);
        waitForSetting("policy_control", HIDDEN);
        return service;
    }

    @Test
    public void statusBarSwitchHoldsAfterARestartAndDefaultHomeRunsThroughTheShell() throws Exception {
        try (Adbd adbd = new Adbd(0)) {
            NavBarService service = connectThroughAdbd(adbd);
            new SettingsToggleListener(service.widgetBar, 9).onCheckedChanged(null, true);
            waitForSetting("policy_control", "null");
            new SettingsToggleListener(service.widgetBar, 9).onCheckedChanged(null, false);
            waitForSetting("policy_control", HIDDEN);
            new SettingsToggleListener(service.widgetBar, 9).onCheckedChanged(null, true);
            waitForSetting("policy_control", "null");
            // A restart hides the system bar once ADB is up (heads-up off comes just before); the switch's choice follows.
            AdbShell.execAdbCmd("settings delete global heads_up_notifications_enabled", 3000);
            controller.destroy();
            NavBarService restarted = connect();
            waitForSetting("heads_up_notifications_enabled", "0");
            waitForSetting("policy_control", "null");

            new WidgetBarClickListener(restarted.widgetBar, 11).onClick(null);
            // The stand-in adbd has no "cmd"; its answer shows the command reached the shell.
            CoreServiceTest.waitFor(() -> ShadowLog.getLogsForTag("WidgetBarMgr").stream()
                    .anyMatch(l -> l.msg.startsWith("setDefaultLauncher: cmd: Android-only command")), 5000);
        } finally {
            CoreServiceClient.getInstance().destroy(); // the start's client, with no CoreService to reach
        }
    }

    @Test
    public void oemBarSwitchesKeepTheirOwnStateThroughARestart() throws Exception {
        try (Adbd adbd = new Adbd(0)) {
            NavBarService service = connectThroughAdbd(adbd);
            // Earlier tests' services still retry ADB (NavBarAction 0, at most 5 s apart) and write policy_control
            // once they reach this adbd; they are let through first.
            Thread.sleep(5500);
            new SettingsToggleListener(service.widgetBar, 0).onCheckedChanged(null, true); // 原车导航栏
            new SettingsToggleListener(service.widgetBar, 1).onCheckedChanged(null, true); // 原车状态栏(真实)
            waitForSetting("policy_control", "null");
            assertFalse(service.getSharedPreferences("launcher_prefs", 0).getBoolean("oem_statusbar_enabled", false));

            NavBarService restarted = restart();
            waitForSetting("policy_control", "null");
            WindowManager wm = (WindowManager) restarted.getSystemService(Context.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            assertEquals(View.GONE, restarted.navBarView.getVisibility());
            assertTrue(views.contains(restarted.statusBarView));
            assertEquals(View.GONE, restarted.statusBarView.getVisibility());
            new SettingsToggleListener(restarted.widgetBar, 1).onCheckedChanged(null, false);
            waitForSetting("policy_control", HIDDEN);
            assertEquals(View.VISIBLE, restarted.statusBarView.getVisibility());
            new SettingsToggleListener(restarted.widgetBar, 0).onCheckedChanged(null, false);
            assertEquals(View.VISIBLE, restarted.navBarView.getVisibility());

            // 原车状态栏 detaches the launcher's status bar; after a restart its off branch attaches it again.
            new SettingsToggleListener(restarted.widgetBar, 9).onCheckedChanged(null, true);
            waitForSetting("policy_control", "null");
            restarted = restart();
            waitForSetting("policy_control", "null");
            assertFalse(restarted.statusBarView.isAttachedToWindow());
            new SettingsToggleListener(restarted.widgetBar, 9).onCheckedChanged(null, false);
            waitForSetting("policy_control", HIDDEN);
            views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            assertTrue(views.contains(restarted.statusBarView));
            assertEquals(View.VISIBLE, restarted.statusBarView.getVisibility());
        } finally {
            CoreServiceClient.getInstance().destroy(); // the start's client, with no CoreService to reach
        }
    }

    /** Stops the service, connects a new one and delivers the boot broadcast. */
    private NavBarService restart() throws Exception {
        AdbShell.execAdbCmd("settings put global policy_control restarting", 3000);
        controller.destroy();
        NavBarService restarted = connect();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return restarted;
    }

    @Test
    public void backWithAnotherAppInFrontGoesBack() {
        NavBarService service = connect();
        service.foregroundPackage = "com.example.maps";
        service.navBarView.findViewById(Ids.btn_back).performClick();
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));
    }

    @Test
    public void homeScreenResumingShowsAWidgetBarThatNoWindowEventBroughtBack() {
        NavBarService service = connect();
        NavBarService.globalShowDelayUntil = 0; // a launch in an earlier test holds the bar back
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(service.widgetBar.isWidgetBarVisible());
    }

    @Test
    public void screenOnAfterARestartReachesOnlyTheRunningService() {
        connect();
        controller.destroy();
        NavBarService restarted = connect();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the stopped service's bar work would throw here
        WindowManager wm = (WindowManager) restarted.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(v -> v.findViewById(Ids.btn_home) != null).count());
    }

    @Test
    public void barComesBackAfterScreenOnAndAfterCleanMode() {
        NavBarService service = connect();
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(service.navBarView);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.navBarView));

        new QuickSettingsTask3(service.quickSettings, 16).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(service.navBarView.isShown());
        // A hold that began 3 s ago ends clean mode.
        new CleanModeCountdown(service.quickSettings, new long[]{System.currentTimeMillis() - 3000}, new TextView(service)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.navBarView.getVisibility());
    }

    @Test
    public void cleanModeKeepsTheBarHiddenThroughARotation() {
        NavBarService service = connect();
        new QuickSettingsTask3(service.quickSettings, 16).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        service.onConfigurationChanged(service.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(service.navBarView.isShown());
        new CleanModeCountdown(service.quickSettings, new long[]{System.currentTimeMillis() - 3000}, new TextView(service)).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, service.navBarView.getVisibility());
    }

    @Test
    public void steeringKeysRunTheirSavedMapping() throws Exception {
        NavBarService service = connect();
        service.getSharedPreferences(NavBarService.PREFS, 0).edit().putBoolean("swc_custom_enabled", true)
                .putString("swc_mapping_291", "vol_up").putString("swc_mapping_293", "tts_custom")
                .putString("swc_tts_text_293", "打开车窗").apply();
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        File model = File.createTempFile("tts", ".onnx");
        OfflineTtsModelConfig modelConfig = new OfflineTtsModelConfig();
        modelConfig.vits = new VitsModelConfig(model.getPath(), "", model.getPath(), "", "", 0.667f, 0.8f, 1.0f);
        SherpaTtsManager tts = SherpaTtsManager.getInstance();
        tts.tts = new OfflineTts(new OfflineTtsConfig(modelConfig, "", ""));

        assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 291)));
        assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 291)));
        assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 293)));
        tts.executor.submit(() -> { }).get();
        assertFalse(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 292)));

        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(tts.audioCache.containsKey("打开车窗|0|1.0"));
    }
}
