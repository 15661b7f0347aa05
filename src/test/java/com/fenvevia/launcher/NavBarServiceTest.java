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
import android.media.AudioManager;
import android.os.Looper;
import android.hardware.bydauto.setting.BYDAutoSettingDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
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
import app.launcher.WidgetBarClickListener;

import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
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

    @Test
    public void statusBarSwitchHoldsAfterARestartAndDefaultHomeRunsThroughTheShell() throws Exception {
        String hidden = "immersive.status=com.fenvevia.launcher";
        try (Adbd adbd = new Adbd(0)) {
            System.setProperty("adb.port", String.valueOf(adbd.port()));
            AdbShell.connection = null; // a link to another test's adbd is not this device's
            NavBarService service = connect();
            AdbShell.initialize(service);
            waitForSetting("policy_control", hidden);
            new SettingsToggleListener(service.widgetBar, 9).onCheckedChanged(null, true);
            waitForSetting("policy_control", "null");
            new SettingsToggleListener(service.widgetBar, 9).onCheckedChanged(null, false);
            waitForSetting("policy_control", hidden);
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
    public void backWithAnotherAppInFrontGoesBack() {
        NavBarService service = connect();
        service.foregroundPackage = "com.example.maps";
        service.navBarView.findViewById(Ids.btn_back).performClick();
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));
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
