package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.launcher.CleanModeCountdown;
import app.launcher.Ids;
import app.launcher.OfflineTtsModelConfig;
import app.launcher.QuickSettingsTask3;
import app.launcher.SherpaTtsManager;
import app.launcher.VitsModelConfig;

import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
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

    @Test
    public void cameraSlotAndAnAppChosenInTheEditorOpenTheirApps() throws Exception {
        ComponentName avc = new ComponentName("com.fenvevia.avc", "com.fenvevia.avc.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(avc);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(avc, filter);
        NavBarService service = connect();
        service.navBarView.findViewById(Ids.btn_nav_camera).performClick();
        assertEquals("com.fenvevia.avc", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        service.showNavEditor();
        service.selectedIndex = 3;
        ArrayList<View> found = new ArrayList<>();
        service.navEditor.findViewsWithText(found, "app:com.fenvevia.avc", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        View app4 = service.navBarView.findViewById(Ids.btn_nav_app4);
        assertEquals("app:com.fenvevia.avc", app4.getTag(Ids.tag_nav_func));
        app4.performClick();
        assertEquals("com.fenvevia.avc", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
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
