/*
 * Runs one quick-settings action chosen by taskId, so one Runnable type can be posted to the
 * manager's main handler or started on a new Thread. Many cases chain into others: the refresh (5)
 * starts 22 and 24 on threads, the show path (7) posts 23, which starts 22, mute (9) posts 25 to
 * the UI and runs 26 in the background, and 15 and 18 hand off to 27 and the default case. All
 * state is shared through the QuickSettingsManager, whose flags are flipped and whose views are
 * updated here. Background cases return to the UI by posting to mainHandler.
 */
package app.launcher;

import com.fenvevia.launcher.R;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cases 0 to 28 each have their own branch; any other taskId opens the Bluetooth settings dialog
 * through adb after a 300ms pause.
 */
public final class QuickSettingsTask3 implements Runnable {
    // Selects which quick-settings action run() performs
    public final int taskId;
    public final QuickSettingsManager manager;

    public QuickSettingsTask3(QuickSettingsManager ctrl, int i) {
        this.taskId = i;
        this.manager = ctrl;
    }

    @Override
    public final void run() {
        // These locals are declared outside the switch and reused by several cases: nowMuted holds
        // the Bluetooth enabled state in case 8, and validThemeMode holds the mapped theme mode in
        // cases 6 and 10.
        boolean nowMuted;
        int validThemeMode;
        int themeMode;
        String summary;
        switch (this.taskId) {
            // Pre-inflates the panel once so a later show can skip inflation; it returns at once
            // when a prepared panel already exists.
            case 0:
                QuickSettingsManager mgr = this.manager;
                Context ctx = mgr.context;
                if (mgr.panelPrepared && mgr.preparedPanel != null) return;
                try {
                    ContextThemeWrapper themed = new ContextThemeWrapper(ctx, R.style.Theme_NavDemo);
                    mgr.preparedPanel = LayoutInflater.from(themed)
                            .inflate(R.layout.quick_settings_panel, null, false);
                    mgr.preparedPanel.findViewById(R.id.qs_panel);
                    mgr.preparedPanel.findViewById(R.id.qs_dim_bg);
                    // panel refers to the prepared view only while the grid and sliders are built,
                    // and is reset to null once setup finishes.
                    mgr.panel = mgr.preparedPanel;
                    Point sz = new Point();
                    mgr.windowManager.getDefaultDisplay().getRealSize(sz);
                    // For example, a 1920x720 display with topInset 60 gives shortSide 720, usable
                    // 660 and tileSize 110; a zero or negative inset uses the full short side.
                    int shortSide = Math.min(sz.x, sz.y);
                    int usable = mgr.topInset > 0 ? shortSide - mgr.topInset : shortSide;
                    mgr.tileSize = usable / 6;
                    mgr.buildTileGrid();
                    mgr.bindSliders();
                    mgr.lightTheme = ThemeUtils.isLightMode(ctx);
                    mgr.panel = null;
                    mgr.preparedPanel.setTag("prepared");
                    // On any exception preparedPanel is cleared so the next call tries again,
                    // while panelPrepared keeps its previous value.
                    mgr.panelPrepared = true;
                } catch (Exception e) {
                    Logger.error("QuickSettingsMgr", "preparePanel failed", e);
                    mgr.preparedPanel = null;
                }
                return;
            case 1:
                // Switches the dim view back to no layer; does nothing if the dim view was never
                // created.
                if (this.manager.dimView != null) {
                    this.manager.dimView.setLayerType(View.LAYER_TYPE_NONE, null);
                    return;
                }
                return;
            // Cases 2 and 3 do the same thing.
            case 2:
                this.manager.collapseStatusBar();
                return;
            case 3:
                this.manager.collapseStatusBar();
                return;
            case 4:
                this.manager.preparePanel();
                return;
            // Refreshes sliders and tiles only while the panel is shown, so once it is hidden this
            // case returns early and the 8-second self-rescheduling loop ends.
            case 5: {
                QuickSettingsManager ref = this.manager;
                if (!ref.showing || ref.panel == null) return;
                AudioManager am = (AudioManager) ref.context.getSystemService(Context.AUDIO_SERVICE);
                SeekBar volSlider = ref.panel.findViewById(R.id.qs_volume_slider);
                TextView volLabel = ref.panel.findViewById(R.id.qs_volume_value);
                if (am != null && volSlider != null) {
                    // Stream 3 is AudioManager's music stream; the slider progress is the raw
                    // volume index, not a percentage.
                    int curr = am.getStreamVolume(3);
                    volSlider.setProgress(curr);
                    if (volLabel != null) volLabel.setText(String.valueOf(curr));
                }
                SeekBar navSlider = ref.panel.findViewById(R.id.qs_nav_volume_slider);
                TextView navLabel = ref.panel.findViewById(R.id.qs_nav_volume_value);
                if (navSlider != null) {
                    // The navigation volume is read on its own thread by SliderUpdateTask, which
                    // updates navSlider and navLabel.
                    new Thread(new SliderUpdateTask(ref, navSlider, navLabel, 2)).start();
                }
                SeekBar briSlider = ref.panel.findViewById(R.id.qs_brightness_slider);
                TextView briLabel = ref.panel.findViewById(R.id.qs_brightness_value);
                if (briSlider != null) {
                    try {
                        ContentResolver cr = ref.context.getContentResolver();
                        // Falls back to 128 when the setting is missing; brightnessToPercent
                        // converts the raw value to the slider scale, and any failure leaves the
                        // slider unchanged.
                        int raw = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 128);
                        int pct = QuickSettingsManager.brightnessToPercent(raw);
                        briSlider.setProgress(pct);
                        if (briLabel != null) briLabel.setText(String.valueOf(pct));
                    } catch (Exception e) { /* ignore */ }
                }
                ref.refresh();
                if (ref.panel != null) {
                    // The SOC target read (24) and the tile reconcile (22) each run on a new
                    // thread.
                    new Thread(new QuickSettingsTask3(ref, 24)).start();
                }
                new Thread(new QuickSettingsTask3(ref, 22)).start();
                if (ref.showing) {
                    // Refreshes the panel again in 8 seconds while it stays shown.
                    ref.mainHandler.postDelayed(ref.refreshRunnable, 8000);
                }
                return;
            }
            // Mirrors the system screen mode from the settings content provider into the launcher
            // theme mode: system 0 becomes 2, 1 stays 1, 2 becomes 0, and any other value is
            // ignored.
            case 6:
                QuickSettingsManager sm = this.manager;
                try {
                    ContentResolver cr = sm.context.getContentResolver();
                    Cursor cursor = cr.query(Uri.parse("content://carsettings/global"),
                            null, "key=?", new String[]{"sys_screen_mode"}, null);
                    // A null cursor, an empty result or a missing value column leaves the theme
                    // unchanged; once the cursor is obtained, the finally closes it on every exit.
                    if (cursor == null) return;
                    try {
                        if (!cursor.moveToFirst()) return;
                        int colIdx = cursor.getColumnIndex("value");
                        if (colIdx < 0) return;
                        int sysMode = cursor.getInt(colIdx);
                        switch (sysMode) {
                            case 0: validThemeMode = 2; break;
                            case 1: validThemeMode = 1; break;
                            case 2: validThemeMode = 0; break;
                            default: validThemeMode = -1; break;
                        }
                        int prevMode = ThemeUtils.getThemeMode(sm.context);
                        // Skipping when the mode already matches avoids rewriting the setting and
                        // re-applying the nav bar mode on each sync.
                        if (validThemeMode < 0 || validThemeMode == prevMode) return;
                        Logger.info("QuickSettingsMgr",
                                "syncSystemThemeMode: sys=" + sysMode + " -> launcher=" + validThemeMode);
                        ThemeUtils.setThemeMode(sm.context, validThemeMode);
                        boolean dark;
                        if (validThemeMode == 2) {
                            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            dark = hour >= 7 && hour < 19;
                        } else {
                            dark = validThemeMode == 1;
                        }
                        NavBarService navSvc = NavBarService.instance;
                        if (navSvc != null) navSvc.applyDarkMode(dark);
                        return;
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("syncSystemThemeMode error: "), "QuickSettingsMgr");
                    return;
                }
            case 7:
                QuickSettingsManager sys = this.manager;
                sys.collapseStatusBar();
                Context c = sys.context;
                // The observer and receiver are created once and reused, and each registration has
                // its own try block so one failure does not skip the other.
                if (sys.settingsObserver == null) {
                    sys.settingsObserver = new SettingsObserver(sys, sys.mainHandler, 0);
                }
                try {
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    c.getContentResolver().registerContentObserver(uri, false, sys.settingsObserver);
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("registerBrightnessObserver: "), "QuickSettingsMgr");
                }
                if (sys.receiver == null) {
                    sys.receiver = new VolumeReceiver(sys);
                }
                try {
                    IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                    c.registerReceiver(sys.receiver, filter);
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("registerVolumeReceiver: "), "QuickSettingsMgr");
                }
                // The pending refresh is removed first so only one 8-second timer is queued. Tiles
                // refresh 500ms later through task 23.
                sys.mainHandler.removeCallbacks(sys.refreshRunnable);
                sys.mainHandler.postDelayed(new QuickSettingsTask3(sys, 23), 500);
                sys.mainHandler.postDelayed(sys.refreshRunnable, 8000);
                return;
            // Reads the current Bluetooth state, which is false when there is no adapter or the
            // read throws, and passes it to ToggleTask type 0 on a new thread.
            case 8:
                QuickSettingsManager bt = this.manager;
                try {
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter != null) {
                        nowMuted = btAdapter.isEnabled();
                    } else {
                        nowMuted = false;
                    }
                } catch (Exception e) {
                    nowMuted = false;
                }
                new Thread(new ToggleTask(bt, nowMuted, 0)).start();
                return;
            // Toggles mute: the target is the inverse of the music stream's current mute state, or
            // of pendingFlag when AudioManager is unavailable or throws.
            case 9:
                QuickSettingsManager vm = this.manager;
                boolean current;
                try {
                    AudioManager am = (AudioManager) vm.context.getSystemService("audio");
                    current = am != null ? am.isStreamMute(3) : vm.pendingFlag;
                } catch (Exception e) {
                    current = vm.pendingFlag;
                }
                vm.pendingFlag = !current;
                // When muting, the slider is zeroed on the UI thread by case 25; case 26 then
                // applies the change in the background and reads pendingFlag as its target.
                if (vm.pendingFlag) {
                    vm.mainHandler.post(new QuickSettingsTask3(vm, 25));
                }
                new Thread(new QuickSettingsTask3(vm, 26)).start();
                return;
            // Cycles the launcher theme mode 0 to 1 to 2 and back to 0; any other stored value
            // resets to 0.
            case 10: {
                QuickSettingsManager drivePanel = this.manager;
                themeMode = ThemeUtils.getThemeMode(drivePanel.context);
                switch (themeMode) {
                    case 0:
                        validThemeMode = 1;
                        break;
                    case 1:
                        validThemeMode = 2;
                        break;
                    default:
                        validThemeMode = 0;
                        break;
                }
                Logger.info("QuickSettingsMgr", "toggleDarkMode: " + themeMode + " -> " + validThemeMode);
                ThemeUtils.setThemeMode(drivePanel.context, validThemeMode);
                boolean prefersDark;
                if (validThemeMode == 2) {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    prefersDark = hour >= 7 && hour < 19;
                } else {
                    prefersDark = validThemeMode == 1;
                }
                NavBarService svc = NavBarService.instance;
                if (svc != null) {
                    svc.applyDarkMode(prefersDark);
                }
                drivePanel.lightTheme = prefersDark;
                drivePanel.applyTheme();
                drivePanel.applyGlassBackground(drivePanel.panelView);
                // Each tile is redrawn with its visible flag and the text its title view currently
                // shows, or its subtitle when it has no title view.
                Iterator<OverlayItem> tileIt = drivePanel.tiles.iterator();
                while (tileIt.hasNext()) {
                    OverlayItem tile = tileIt.next();
                    if (tile.titleView != null) {
                        summary = tile.titleView.getText().toString();
                    } else {
                        summary = tile.subtitle;
                    }
                    drivePanel.updateTile(tile, tile.visible, summary);
                }
                // ActionRunnable type 2 carries the new dark flag and mode to a background thread.
                new Thread(new ActionRunnable(drivePanel, prefersDark, validThemeMode, 2)).start();
                return;
            }
            // Flips the flag first, sends it as 1 or 0 through runInBackground, then posts a toast
            // on the nav bar's UI handler; the toast is skipped when the service is not running,
            // and errors there are swallowed.
            case 11:
                QuickSettingsManager eng = this.manager;
                eng.engineVoiceSim = !eng.engineVoiceSim;
                eng.runInBackground(eng.engineVoiceSim ? 1 : 0, "setEngineVoiceSimulatorState");
                boolean engOn = eng.engineVoiceSim;
                try {
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        svc.uiHandler.post(new ToastTask(svc, "engine_voice", engOn, 0));
                    }
                } catch (Throwable t) { /* ignore */ }
                return;
            // Unlike case 11, on is sent as 2 and off as 1.
            case 12:
                QuickSettingsManager eco = this.manager;
                eco.energyFeedback = !eco.energyFeedback;
                eco.runInBackground(!eco.energyFeedback ? 1 : 2, "setEnergyFeedback");
                boolean ecoOn = eco.energyFeedback;
                try {
                    NavBarService svc = NavBarService.instance;
                    if (svc != null) {
                        svc.uiHandler.post(new ToastTask(svc, "energy_feedback", ecoOn, 0));
                    }
                } catch (Throwable t) { /* ignore */ }
                return;
            // Uses the same encoding as case 12: on is 2, off is 1, and no toast is shown.
            case 13:
                QuickSettingsManager soc = this.manager;
                soc.socSaveSwitch = !soc.socSaveSwitch;
                soc.runInBackground(!soc.socSaveSwitch ? 1 : 2, "setSocSaveSwitch");
                return;
            // On is sent as 1 and off as 0, with no toast.
            case 14:
                QuickSettingsManager hdc = this.manager;
                hdc.hdcState = !hdc.hdcState;
                hdc.runInBackground(hdc.hdcState ? 1 : 0, "setHDCState");
                return;
            // The screen-off command is sent by case 27 on a new thread.
            case 15:
                QuickSettingsManager scr = this.manager;
                new Thread(new QuickSettingsTask3(scr, 27)).start();
                return;
            // Does nothing while touchBlocker exists; otherwise it clears animating, dismisses,
            // and runs QuickSettingsTask2 action 1 after 220ms.
            case 16:
                QuickSettingsManager table = this.manager;
                if (table.touchBlocker != null) return;
                table.animating = false;
                table.dismiss();
                table.mainHandler.postDelayed(new QuickSettingsTask2(table, 1), 220);
                return;
            case 17:
                QuickSettingsManager cb = this.manager;
                // navCallback is captured before hide, so BackgroundTask2 gets this value 500ms
                // later whatever hide does to the field.
                NavCallbackMarker savedCb = cb.navCallback;
                cb.hide();
                cb.mainHandler.postDelayed(new BackgroundTask2(17, savedCb), 500);
                return;
            // Hides the panel, then runs the default case (taskId 29) on a new thread to open the
            // Bluetooth dialog.
            case 18:
                QuickSettingsManager am2 = this.manager;
                am2.hide();
                new Thread(new QuickSettingsTask3(am2, 29)).start();
                return;
            case 19:
                // Wi-Fi state is read through the application context and stays false if
                // WifiManager is missing or the read fails; ToggleTask type 1 receives the current
                // state.
                QuickSettingsManager wifi = this.manager;
                boolean wifiOn = false;
                try {
                    WifiManager wm = (WifiManager) wifi.context.getApplicationContext()
                            .getSystemService("wifi");
                    if (wm != null) wifiOn = wm.isWifiEnabled();
                } catch (Exception e) { /* ignore */ }
                new Thread(new ToggleTask(wifi, wifiOn, 1)).start();
                return;
            case 20:
                QuickSettingsManager launcher = this.manager;
                launcher.hide();
                new Thread(new QuickSettingsTask2(launcher, 0)).start();
                return;
            // Mobile data state is the manager's own flag, flipped here, so ToggleTask type 2
            // receives the new value, not the current one.
            case 21:
                QuickSettingsManager adb = this.manager;
                adb.mobileDataEnabled = !adb.mobileDataEnabled;
                boolean adbEnabled = adb.mobileDataEnabled;
                new Thread(new ToggleTask(adb, adbEnabled, 2)).start();
                return;
            // Runs off the main thread: each tile with a container that was last shown at least 3
            // seconds ago has its state and summary read here, and the view update is posted to
            // mainHandler.
            case 22:
                QuickSettingsManager recon = this.manager;
                for (OverlayItem tile : recon.tiles) {
                    try {
                        if (tile.container != null
                                && System.currentTimeMillis() - tile.lastShownTime >= 3000) {
                            boolean on = tile.presenter != null && tile.presenter.get();
                            String sum = (tile.style != null)
                                    ? ((StatusItem) tile.style).getSummary() : null;
                            recon.mainHandler.post(new DeferredCall(recon, tile, on, sum, 0));
                        }
                    } catch (Exception e) {
                        // Errors are logged per tile, so one failing tile does not end the loop.
                        ErrorLog.log(e, new StringBuilder("refreshAllTiles: "), "QuickSettingsMgr");
                    }
                }
                return;
            // Posted from case 7 onto the main handler; it only moves the reconcile onto a new
            // thread.
            case 23:
                QuickSettingsManager conc = this.manager;
                new Thread(new QuickSettingsTask3(conc, 22)).start();
                return;
            case 24:
                QuickSettingsManager bat = this.manager;
                int apiVal = QuickSettingsManager.queryCoreInt("getSOCTarget", "value");
                // Values outside 25 to 70 are dropped; values in range go to the UI as
                // UiUpdateTask type 3.
                if (apiVal >= 25 && apiVal <= 70) {
                    bat.mainHandler.post(new UiUpdateTask(bat, apiVal, 3));
                }
                return;
            // UI side of muting: zeroes the volume slider and its label if the panel exists.
            case 25:
                QuickSettingsManager mute = this.manager;
                if (mute.panel != null) {
                    SeekBar volSlider = mute.panel.findViewById(R.id.qs_volume_slider);
                    TextView volLabel = mute.panel.findViewById(R.id.qs_volume_value);
                    if (volSlider != null) volSlider.setProgress(0);
                    if (volLabel != null) volLabel.setText("0");
                }
                return;
            // Applies pendingFlag twice: first through adjustStreamVolume on stream 3 with no
            // flags, then as the same mute or unmute shell command through AdbShell with a 3000ms
            // timeout.
            case 26:
                QuickSettingsManager stream = this.manager;
                try {
                    AudioManager am = (AudioManager) stream.context.getSystemService("audio");
                    if (am != null) {
                        int dir = stream.pendingFlag
                                ? AudioManager.ADJUST_MUTE
                                : AudioManager.ADJUST_UNMUTE;
                        am.adjustStreamVolume(3, dir, 0);
                    }
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("toggleMute: "), "QuickSettingsMgr");
                }
                // The adb step has its own try block, so a failed AudioManager call does not skip
                // it.
                try {
                    AdbShell.initialize(stream.context);
                    AdbShell.ensureConnection();
                    String cmd = stream.pendingFlag
                            ? "media volume --stream 3 --adj mute"
                            : "media volume --stream 3 --adj unmute";
                    AdbShell.execAdbCmd(cmd, 3000);
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("toggleMute adb: "), "QuickSettingsMgr");
                }
                // Only after unmuting, QuickSettingsTask2 action 2 runs 500ms later on the main
                // thread.
                if (!stream.pendingFlag) {
                    stream.mainHandler.postDelayed(new QuickSettingsTask2(stream, 2), 500);
                }
                return;
            // Sends the screen-off command through CoreServiceClient with ControllerRef 1 as the
            // callback; when not connected it only logs a warning.
            case 27:
                QuickSettingsManager screen = this.manager;
                try {
                    CoreServiceClient core = CoreServiceClient.getInstance();
                    if (core != null && core.isConnected()) {
                        core.sendCommand("bydScreenOff", null, new ControllerRef(1, screen));
                    } else {
                        Logger.warn("QuickSettingsMgr", "toggleScreenOff: CoreServiceClient not connected");
                    }
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("toggleScreenOff: "), "QuickSettingsMgr");
                }
                return;
            // Blocks the calling thread for up to 2 seconds waiting for the backlight value, so it
            // belongs on a worker thread; result stays -1 if the callback does not arrive in time.
            case 28:
                QuickSettingsManager inst = this.manager;
                try {
                    CoreServiceClient core = CoreServiceClient.getInstance();
                    if (core != null && core.isConnected()) {
                        CountDownLatch latch = new CountDownLatch(1);
                        int[] result = new int[]{-1};
                        core.sendCommand("getBacklightBrightness", null,
                                new LatchCallback2(result, latch, 1));
                        latch.await(2, TimeUnit.SECONDS);
                        int rawApi = result[0];
                        Logger.info("QuickSettingsMgr", "refreshInstBrt: rawApi=" + rawApi);
                        // Only raw values 12 to 22 are accepted; toInstrumentLevel turns them into
                        // a step that is logged as step times ten, and the retry counter resets on
                        // success.
                        if (rawApi >= 12 && rawApi <= 22) {
                            int level = QuickSettingsManager.toInstrumentLevel(rawApi);
                            inst.pendingNavVolume = level;
                            inst.unusedCounter = 0;
                            Logger.info("QuickSettingsMgr", "refreshInstBrt: rawApi=" + rawApi + " -> step=" + level + " -> display=" + (level * 10));
                            inst.mainHandler.post(new UiUpdateTask(inst, level, 2));
                            return;
                        }
                        Logger.warn("QuickSettingsMgr", "refreshInstBrt: rawApi=" + rawApi + " out of valid range [12,22], skip UI update");
                        // An out-of-range value schedules one retry through QuickSettingsTask2
                        // action 3 with DURATIONS[unusedCounter] as the delay; setting sliderBound
                        // blocks further retries while it stays set, and retries stop after
                        // DURATIONS.length attempts.
                        if (!inst.sliderBound && inst.unusedCounter < QuickSettingsManager.DURATIONS.length) {
                            int delay = QuickSettingsManager.DURATIONS[inst.unusedCounter];
                            inst.unusedCounter++;
                            inst.sliderBound = true;
                            inst.mainHandler.postDelayed(new QuickSettingsTask2(inst, 3), delay);
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("refreshInstrumentBrightness: "), "QuickSettingsMgr");
                }
                return;
            // Reached for taskId 29 from case 18 and any other unlisted id: it waits 300ms, then
            // starts the Bluetooth dialog activity through AdbShell.
            default:
                QuickSettingsManager btPanel = this.manager;
                try {
                    // An interrupt only cuts the pause short; the launch still goes ahead.
                    Thread.sleep(300);
                } catch (InterruptedException ignored) { /* intentional */ }
                try {
                    AdbShell.initialize(btPanel.context);
                    AdbShell.ensureConnection();
                    AdbShell.execAdbCmd("am start -n com.fenvevia.btsetting/.BluetoothManagerDialog", 3000);
                    Logger.info("QuickSettingsMgr", "openBluetoothSettings via adb");
                } catch (Exception adbEx) {
                    Logger.warn("QuickSettingsMgr", "openBluetoothSettings adb: " + adbEx.getMessage());
                    // If adb fails, QuickSettingsTask2 action 6 is posted to the main looper
                    // instead.
                    new Handler(Looper.getMainLooper()).post(new QuickSettingsTask2(btPanel, 6));
                }
                return;
        }
    }
}
