package com.fenvevia.launcher;

import android.accessibilityservice.AccessibilityService;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.media.MediaMetadataRetriever;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenvevia.launcher.databinding.NavBarBinding;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;
import com.fenvevia.launcher.ipc.ICoreServiceListener;
import com.fenvevia.launcher.manager.BYDMultimediaDeviceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import app.launcher.AcState;
import app.launcher.AdbShell;
import app.launcher.AltitudeSensorListener;
import app.launcher.NetworkStateCallback;
import app.launcher.AppWindowState;
import app.launcher.BitmapCallback;
import app.launcher.ClearLastClickListener;
import app.launcher.DispatchRunnable;
import app.launcher.DrawableIds;
import app.launcher.Ids;
import app.launcher.LongClickHandler2;
import app.launcher.Logger;
import app.launcher.MusicSessionManager;
import app.launcher.NavBarAction;
import app.launcher.NavBarActionTask;
import app.launcher.NavBarCallback;
import app.launcher.NavBarClickListener;
import app.launcher.NavBarClickListener2;
import app.launcher.NavBarCallback3;
import app.launcher.NavBarClickListener3;
import app.launcher.NavBarTask3;
import app.launcher.NavBarTask7;
import app.launcher.NavBarTouchListener;
import app.launcher.NavBarUpdateTask;
import app.launcher.NavBarViewRemover;
import app.launcher.PipManager;
import app.launcher.PropertyChangeRelay;
import app.launcher.QuickSettingsManager;
import app.launcher.ThemeUtils;
import app.launcher.ThrottledActionReceiver;
import app.launcher.TurnSignalCamera;
import app.launcher.VehicleControlManager;
import app.launcher.VehicleCtrlCallback;
import app.launcher.WidgetBarManager;

/**
 * The launcher's accessibility service. It owns the overlay windows (nav bar, status bar and the
 * panels the managers show) and the state they share.
 */
public class NavBarService extends AccessibilityService {
    public static final String PREFS = "launcher_prefs";
    /** Slot buttons of the nav bar, in slot order. */
    public static final String[] SLOT_DEFAULTS = {"func:media", "func:camera", "func:settings", "func:empty"};

    public static NavBarService instance;
    public static long homeReturnDeadline;
    public static long globalShowDelayUntil;
    public static long lastEventTime;
    public static long mapPanelTransitionUntil;
    public static long launcherGraceUntil;
    public static long lastLauncherCloseTime;
    public static long lastHomeRequestTime;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = handler;
    public final Handler uiHandler = handler;
    public final Handler serviceHandler = handler;
    public final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    public WindowManager windowManager;
    public int windowType = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;

    // state flags
    public boolean initialized, running, destroyed, hidden, autoHide, animating, barShown, dragging, expanded;
    public boolean panelShowing, hiddenByOverlay, hideLocked, hideRequested, inputLocked, locked;
    public boolean lightMode, followSystem, adbReady, coreStarted, reconnectPending, restorePending;
    public boolean acRunning, doorsClosed, doorLocked, driverLocked, trunkOpen, trunkPromptVisible, cleanModeActive;
    public boolean blurLoading, clockHidden, iconRefreshPending, isBlocked, isHidden, isLocked, isPlaying;
    public boolean isScreenSaverActive, launcherOpen, launchingActivity, launchingHome, manualAction;
    public boolean mapPanelOpen, mediaActive, navActive, navigating, nowPlayingActive, nowPlayingShown, onHome;
    public boolean oemStatusBarEnabled, realStatusBarEnabled, statusHidden, navBarSuppressed, navBarRestorePending;
    public boolean pendingLaunch, pendingRefresh, playbackActive, seatControlSupported, settingsWindowOpen;
    public boolean statusBarDisabled, statusBarHidden, statusBarRestorePending, statusBarStyled, suppressRefresh;
    public boolean suspended, systemBarsMode, touchBlocked, touchDisabled, tripReportShown, visibilityLocked;
    public boolean widgetBarVisible, foregroundIsHome = true;

    public int navBarHeight, padRotation, selectedIndex = -1, status, tileSize, dvrStatus;
    public int lastPowerLevel, panelTopInset;
    public int seatHeatLeft, seatHeatRight, seatCoolLeft, seatCoolRight, hideDelayMs = 3000;
    public Integer pendingAction;
    public double altitude = Double.MIN_VALUE;
    public long ignoreUntil, homeGraceUntil, transitionGraceUntil, lastActionTime, lastForegroundChangeTime;
    public long lastMediaTime, lastNavTime, lastTouchTime, mediaSuppressUntil, navSuppressUntil;
    public long notificationsOpenedAt, pipHideTime, pipRestoreAfter, pipSetupUntil, qsDismissTime, showDelayUntil;
    public long statusTime, suppressUntil;
    public String foregroundPackage, lastForegroundPackage, pendingRoute, pendingTarget, pendingTitle, cachedLayoutKey;
    public String[] seatKeys, rearSeatKeys;
    public ImageButton[] seatButtons, rearSeatButtons;

    // views
    public View navBarView, statusBarView, statusBarScrim, topBarView, statusView;
    public View navBarExtraView, overlayLabel, swipeTouchZone, toastView, coverView;
    public View leftPanelView, rightPanelView, rootView, navEditor, activeOverlay, overlay, cachedLayout;
    public ViewGroup container;
    public ImageView barView, bluetoothIcon, networkIcon, drivingRecorderIcon, indicatorIcon, toggleView, touchTargetView;
    public TextView clockView;
    public Drawable navBarBackground, statusBarBackground;
    public Bitmap cachedBlur, cachedBlurBitmap, navBackgroundBitmap, navBackgroundCache, navBlurCache;
    public ValueAnimator animator;
    public ViewDataBinding binding;
    public NavBarBinding navBarBinding;
    public final AcState acState = new AcState();

    // collaborators
    public CoreServiceClient coreClient;
    public ICoreServiceListener listener;
    public PipManager pipManager;
    public QuickSettingsManager quickSettings;
    public VehicleControlManager vehicleControl;
    public WidgetBarManager widgetBar;
    public MusicSessionManager musicSessionManager;
    public MediaController mediaSession;
    public BYDMultimediaDeviceManager bydMultimediaManager;
    public BitmapCallback bitmapCallback;
    public ThrottledActionReceiver musicReceiver;
    public app.launcher.ScreenOnReceiver screenOnReceiver;
    public LocationListener altitudeListener;
    public TurnSignalCamera turnSignalCamera;
    public AppWindowState appWindowState;
    public Dialog pickerController;
    public Object navController;
    public final HashMap switchStates = new HashMap();

    // posted jobs
    public Runnable delayedTask, hideTask, hideWidgetBarTask, musicPollTask, pendingForegroundTask;
    /** Takes down the overlay toast that TaskRunner 8 shows. */
    public final Runnable hideToastTask = () -> {
        if (toastView != null) {
            removeOverlay(toastView);
            toastView = null;
        }
    };
    public Runnable pendingHide, pendingHideTask, restoreTask, showWidgetBarTask, pendingMusicRunnable;
    public Runnable pendingNavRunnable, navRefreshRunnable, pendingRunnable, timeoutTask, scheduledTask;


    // ---------------------------------------------------------------- static state

    public static boolean isAlive() {
        return instance != null && !instance.destroyed;
    }

    public static boolean isRunning() {
        return instance != null && instance.running;
    }

    public static boolean isServiceAlive() {
        return isAlive() && instance.navBarView != null;
    }

    /** Holds back automatic overlay shows for ms milliseconds, e.g. while an app launches. */
    public static void suppressFor(int ms) {
        globalShowDelayUntil = System.currentTimeMillis() + ms;
    }

    public static boolean isMediaFile(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp3") || n.endsWith(".flac") || n.endsWith(".wav") || n.endsWith(".aac") || n.endsWith(".m4a")
                || n.endsWith(".ogg") || n.endsWith(".mp4") || n.endsWith(".mkv") || n.endsWith(".avi");
    }

    /** Keeps the on-screen keyboard usable beside the car's hardware keys (ADB shell, off the main thread). */
    public static void enableIme() {
        AdbShell.execAdbCmd("settings put secure show_ime_with_hard_keyboard 1", 2000);
    }

    /** Seat heat/vent level on its button: level 0 shows the button dimmed. */
    public static void updateSeatButton(ImageButton button, String key, int level) {
        if (button == null) return;
        button.setTag(key);
        button.setImageLevel(level);
        button.setAlpha(level > 0 ? 1.0f : 0.5f);
        button.setSelected(level > 0);
    }

    public static void hideBar(NavBarService service) {
        if (service.navBarView != null && !service.hideLocked) {
            service.barShown = false;
            service.navBarView.setVisibility(View.GONE);
        }
    }

    public static void runScheduledCheck(NavBarService service) {
        service.checkForeground("scheduled");
    }

    public static void rebuildOverlays(NavBarService service) {
        service.removeOverlay(service.navBarView);
        service.navBarView = null;
        service.binding = service.navBarBinding = null;
        service.showNavBar();
        if (service.statusBarView != null) {
            service.removeOverlay(service.statusBarView);
            service.statusBarView = null;
            service.showStatusBar();
        }
    }

    public static void showMusicPanel(NavBarService service) {
        service.nowPlayingShown = true;
        if (service.widgetBar != null && service.foregroundIsHome) service.widgetBar.setBarVisible(true);
    }

    public static void showInstrumentMusic(NavBarService service, String title) {
        service.pendingTitle = title;
        if (service.coreClient != null && service.coreClient.isConnected()) {
            try {
                JSONObject json = new JSONObject();
                json.put("title", title);
                service.coreClient.sendCommand("showInstrumentMusic", json, null);
            } catch (Exception e) {
                Logger.e("NavBarSvc", "showInstrumentMusic failed", e);
            }
        }
    }

    public static void hideInstrumentMusic(NavBarService service) {
        if (service.coreClient != null && service.coreClient.isConnected()) {
            service.coreClient.sendCommand("hideInstrumentMusic", null, null);
        }
    }

    /**
     * Asks the active music session to set or clear the heart on its track. The card shows the
     * session's answer: its USER_RATING, read by MusicSessionManager.updateFromMetadata.
     */
    public static void toggleFavorite(NavBarService service) {
        MediaController controller = service.musicSessionManager == null ? null : service.musicSessionManager.mediaController;
        if (controller == null) return;
        boolean fav = !service.musicSessionManager.favorite;
        controller.getTransportControls().setRating(android.media.Rating.newHeartRating(fav));
        service.showToast(fav ? "收藏成功" : "已取消收藏");
    }

    public static void onNowPlayingChanged(NavBarService service) {
        service.lastMediaTime = android.os.SystemClock.elapsedRealtime();
        service.refreshMediaState();
    }

    /**
     * Starts navigation home or to the company (key "home" or "company") in the map app chosen in
     * settings. The AutoNavi apps take their standard broadcast: KEY_TYPE 10040 navigates to the
     * home (DEST 0) or company (DEST 1) saved in the app, IS_START_NAVI 0 starts at once. A map app
     * without such a request is opened as the map card opens it.
     */
    public static void navigateTo(NavBarService service, String key, String label, View view) {
        String mapPackage = service.getSharedPreferences(PREFS, 0).getString("map_app_package", "com.fenvevia.automap");
        if (!"com.fenvevia.automap".equals(mapPackage) && !"com.autonavi.amapauto".equals(mapPackage)) {
            new NavBarClickListener(service).onMapClick(view);
            return;
        }
        service.dismissPanel();
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV").setPackage(mapPackage);
        intent.putExtra("KEY_TYPE", 10040);
        intent.putExtra("DEST", "home".equals(key) ? 0 : 1);
        intent.putExtra("IS_START_NAVI", 0);
        // Reaches the app also when it is stopped (never started, or force-stopped).
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        service.sendBroadcast(intent);
        Logger.info("NavBarSvc", label + ": " + mapPackage);
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        destroyed = false;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        running = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        loadSettings();
        createManagers();
        showNavBar();
        showStatusBar();
        initialized = true;
        acState.addOnPropertyChangedCallback(new PropertyChangeRelay(this));
        coreClient = CoreServiceClient.getInstance();
        listener = new CoreListener();
        coreClient.addListener(listener);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) cm.registerDefaultNetworkCallback(networkCallback);
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor pressure = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressure != null) sm.registerListener(pressureListener, pressure, SensorManager.SENSOR_DELAY_NORMAL);
        handler.post(clockTick);
        screenOnReceiver = new app.launcher.ScreenOnReceiver(this);
        registerReceiver(screenOnReceiver, new android.content.IntentFilter(Intent.ACTION_SCREEN_ON));
        handler.post(new NavBarTask3(this, 19));
        handler.postDelayed(new NavBarTask3(this, 17), 500L);
        handler.postDelayed(new NavBarTask3(this, 15), 1000L);
        handler.postDelayed(new NavBarTask3(this, 16), 1500L);
        handler.postDelayed(new NavBarTask3(this, 11), 3000L);
        // The user app starts after the delay picked in settings (seconds, 6 when unset).
        handler.postDelayed(new NavBarTask3(this, 21), getSharedPreferences("launcher_prefs", 0).getInt("autostart_delay", 6) * 1000L);
    }

    public final NetworkStateCallback networkCallback = new NetworkStateCallback(this);
    public final AltitudeSensorListener pressureListener = new AltitudeSensorListener(this);

    /** Clock and altitude on the status bar, every 10 s. */
    public final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            refreshClock();
            handler.postDelayed(this, 10000L);
        }
    };

    /** Vehicle notifications and the core service's connection state. */
    public final class CoreListener implements ICoreServiceListener {
        @Override
        public void onNotification(String event, JSONObject data) {
            handler.post(new DispatchRunnable(NavBarService.this, event, 2, data));
        }

        @Override
        public void onConnectionChanged(boolean connected) {
            coreStarted = connected;
            if (connected) handler.post(new NavBarActionTask(NavBarService.this, 14));
        }
    }

    public void createManagers() {
        try {
            turnSignalCamera = new TurnSignalCamera(this, windowManager);
            quickSettings = new QuickSettingsManager(this, windowManager);
            widgetBar = new WidgetBarManager(this, windowManager);
            widgetBar.serviceCallback = new NavBarClickListener(this);
        } catch (Exception e) {
            Logger.e("NavBarSvc", "createManagers failed", e);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) return;
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String pkg = event.getPackageName().toString();
            if (!pkg.equals(foregroundPackage)) {
                foregroundPackage = pkg;
                lastForegroundChangeTime = System.currentTimeMillis();
                appWindowState = new AppWindowState(pkg, !pkg.equals(getPackageName()));
                applyAppBars(pkg);
                // The surround-view app in front takes the turn-signal overlay down and closes its camera.
                if ("com.fenvevia.avc".equals(pkg) && turnSignalCamera != null && turnSignalCamera.overlayShowing) {
                    turnSignalCamera.mainHandler.post(new app.launcher.TurnSignalTask(turnSignalCamera, 1));
                }
            }
            checkForeground("event");
            // Follow-up polls (NavBarTask3 6 to 8) once the 500 ms after a foreground change, in
            // which NavBarTask3 5 leaves the overlays alone, have passed.
            handler.postDelayed(new NavBarTask3(this, 6), 600L);
            handler.postDelayed(new NavBarTask3(this, 7), 1200L);
            handler.postDelayed(new NavBarTask3(this, 8), 2000L);
        }
    }

    /**
     * The apps picked in settings hide the bars while in front: both (fullscreen_packages, NavBarAction 4)
     * or the status bar alone (statusbar_hidden_packages); NavBarAction 3 shows them again when another app comes.
     */
    public void applyAppBars(String pkg) {
        SharedPreferences prefs = getSharedPreferences(PREFS, 0);
        boolean full = prefs.getStringSet("fullscreen_packages", java.util.Collections.emptySet()).contains(pkg);
        boolean statusOnly = prefs.getStringSet("statusbar_hidden_packages", java.util.Collections.emptySet()).contains(pkg);
        // Any other app leaves the bars as they are, unless a picked app hid them.
        if (!full && !statusOnly && !hideRequested && !statusHidden) return;
        hideRequested = full;
        new NavBarAction(this, full ? 4 : 3).run();
        if (statusOnly) setTopBarShown(false);
    }

    @Override
    public void onInterrupt() {
    }

    /** The night bits of the configuration last seen; a change re-themes the overlays (NavBarTask3 26). */
    public int nightBits;

    /** On a configuration change (a rotation) NavBarAction 7 rebuilds the nav bar window for the new screen. */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        restorePending = true;
        if (restoreTask != null) handler.removeCallbacks(restoreTask);
        restoreTask = new NavBarAction(this, 7);
        handler.post(restoreTask);
        if ((newConfig.uiMode & 48) != nightBits) {
            nightBits = newConfig.uiMode & 48;
            handler.post(new NavBarTask3(this, 26));
        }
    }

    /**
     * Steering-wheel keys, while swc_custom_enabled is on, run the action the settings saved as
     * "swc_mapping_<keyCode>" (WidgetBarManager.steeringActions) once, on release; a mapped key is
     * consumed, down and up, and any other key keeps its own function.
     */
    @Override
    protected boolean onKeyEvent(android.view.KeyEvent event) {
        SharedPreferences prefs = getSharedPreferences(PREFS, 0);
        int keyCode = event.getKeyCode();
        String action = prefs.getBoolean("swc_custom_enabled", false) ? prefs.getString("swc_mapping_" + keyCode, "") : "";
        if (action.isEmpty()) return false;
        if (event.getAction() != android.view.KeyEvent.ACTION_UP) return true;
        android.media.AudioManager audio = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        switch (action) {
            case "music_toggle": handleCommand("toggle"); break;
            case "music_next": handleCommand("next"); break;
            case "music_prev": handleCommand("prev"); break;
            case "vol_up": audio.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.ADJUST_RAISE, android.media.AudioManager.FLAG_SHOW_UI); break;
            case "vol_down": audio.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.ADJUST_LOWER, android.media.AudioManager.FLAG_SHOW_UI); break;
            // The AC keys step from the car's own AC state: AcAdjustCallback 1 temperature, 0 wind; ServiceCallbackAdapter 2 power.
            case "ac_temp_down": coreClient.sendCommand("getAcState", null, new app.launcher.AcAdjustCallback(false, coreClient, 1)); break;
            case "ac_temp_up": coreClient.sendCommand("getAcState", null, new app.launcher.AcAdjustCallback(true, coreClient, 1)); break;
            case "ac_wind_down": coreClient.sendCommand("getAcState", null, new app.launcher.AcAdjustCallback(false, coreClient, 0)); break;
            case "ac_wind_up": coreClient.sendCommand("getAcState", null, new app.launcher.AcAdjustCallback(true, coreClient, 0)); break;
            case "ac_toggle": coreClient.sendCommand("getAcState", null, new app.launcher.ServiceCallbackAdapter(2, this, coreClient)); break;
            case "tts_custom": app.launcher.SherpaTtsManager.getInstance().speak(prefs.getString("swc_tts_text_" + keyCode, "")); break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (coreClient != null) coreClient.removeListener(listener);
        try {
            ((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (Exception ignored) {
        }
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(pressureListener);
        removeOverlay(navBarView);
        removeOverlay(statusBarView);
        navBarView = statusBarView = null;
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
            screenOnReceiver = null;
        }
        if (musicReceiver != null) {
            try {
                unregisterReceiver(musicReceiver);
            } catch (Exception ignored) {
            }
            musicReceiver = null;
        }
        executor.shutdownNow();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    public void loadSettings() {
        SharedPreferences prefs = getSharedPreferences(PREFS, 0);
        oemStatusBarEnabled = prefs.getBoolean("oem_statusbar_enabled", false);
        realStatusBarEnabled = prefs.getBoolean("oem_real_statusbar_enabled", false);
        followSystem = ThemeUtils.getThemeMode(this) == 2;
        lightMode = ThemeUtils.isLightMode(this);
        nightBits = getResources().getConfiguration().uiMode & 48;
        autoHide = prefs.getBoolean("navbar_auto_hide", false);
        systemBarsMode = prefs.getBoolean("system_bars_mode", false);
    }

    // ---------------------------------------------------------------- overlays

    public WindowManager.LayoutParams overlayParams(int height, int gravity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        return lp;
    }

    public void removeOverlay(View view) {
        if (view == null || windowManager == null) return;
        try {
            windowManager.removeView(view);
        } catch (Exception ignored) {
        }
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public int getDefaultNavBarHeight() {
        return dpToPx(72);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : dpToPx(24);
    }

    /** {left, screen height, right, nav bar height} in pixels. */
    public int[] getScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new int[]{0, dm.heightPixels, dm.widthPixels, computeBarHeight()};
    }

    /** The nav bar window: full width at the bottom of the screen (y counted from the top, as NavBarTask3 moves it). */
    public WindowManager.LayoutParams navBarParams() {
        WindowManager.LayoutParams lp = overlayParams(computeBarHeight(), Gravity.TOP | Gravity.START);
        lp.y = getResources().getDisplayMetrics().heightPixels - lp.height;
        return lp;
    }

    public int computeBarHeight() {
        return navBarHeight > 0 ? navBarHeight : getDefaultNavBarHeight();
    }

    public int measureNavHeight() {
        return navBarView != null && navBarView.getHeight() > 0 ? navBarView.getHeight() : computeBarHeight();
    }

    public void showNavBar() {
        if (windowManager == null) windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 原车导航栏 keeps the launcher's nav bar hidden (GONE) while it is on, as its switch leaves it.
        int visibility = getSharedPreferences(PREFS, 0).getBoolean("oem_navbar_enabled", false) ? View.GONE : View.VISIBLE;
        if (navBarView != null) {
            if (!navBarView.isAttachedToWindow()) reattachNavBar();
            navBarView.setVisibility(visibility);
            navBarView.setAlpha(1.0f);
            barShown = true;
            return;
        }
        navBarBinding = NavBarBinding.inflate(LayoutInflater.from(this));
        binding = navBarBinding;
        navBarBinding.setAcState(acState);
        navBarView = navBarBinding.getRoot();
        navBarView.setVisibility(visibility);
        setupViews();
        navBarHeight = computeBarHeight();
        try {
            windowManager.addView(navBarView, navBarParams());
            barShown = true;
        } catch (Exception e) {
            Logger.e("NavBarSvc", "showNavBar failed", e);
        }
        navBarBinding.executePendingBindings();
        refreshNavBar();
    }

    public void hideNavBar() {
        if (navBarView != null) navBarView.setVisibility(View.GONE);
        barShown = false;
    }

    public void setNavBarVisible(boolean visible) {
        if (visible) showNavBar(); else hideNavBar();
    }

    public void setBarVisible(boolean visible) {
        setNavBarVisible(visible);
    }

    public void setNavBarInteractive(boolean interactive) {
        if (navBarView == null) return;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) navBarView.getLayoutParams();
        if (lp == null) return;
        if (interactive) lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        else lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        try {
            windowManager.updateViewLayout(navBarView, lp);
        } catch (Exception ignored) {
        }
    }

    public void restoreNavBar() {
        navBarRestorePending = false;
        navBarSuppressed = false;
        showNavBar();
    }

    public void restoreBar() {
        visibilityLocked = false;
        restoreNavBar();
    }

    public void restoreDelayed(int ms) {
        handler.postDelayed(new NavBarTask3(this, 24), ms);
        handler.postDelayed(new NavBarTask3(this, 27), ms);
    }

    public void reattachNavBar() {
        removeOverlay(navBarView);
        if (navBarView != null) {
            try {
                windowManager.addView(navBarView, navBarParams());
            } catch (Exception e) {
                Logger.e("NavBarSvc", "reattachNavBar failed", e);
            }
        }
    }

    public void rebuildNavBarWindow() {
        rebuildOverlays(this);
    }

    public void updateWindowLayout() {
        handler.post(new NavBarTask3(this, 25));
    }

    public void updateLayout() {
        updateWindowLayout();
    }

    public void refreshLayout() {
        updateWindowLayout();
    }

    public void refreshBarLayout() {
        updateWindowLayout();
    }

    public void onBarAttached() {
        barShown = true;
        refreshNavBar();
    }

    public void onNavBarVisibilityChanged(boolean visible) {
        if (widgetBar != null && !visible) widgetBar.setBarVisible(false);
    }

    public void showStatusBar() {
        if (oemStatusBarEnabled && statusBarView != null) {
            restoreStatusBar();
            return;
        }
        // 原车状态栏(真实) keeps the launcher's status bar hidden (GONE) while it is on.
        int visibility = realStatusBarEnabled ? View.GONE : View.VISIBLE;
        if (statusBarView != null) {
            statusBarView.setVisibility(visibility);
            statusBarHidden = false;
            return;
        }
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        clockView = new TextView(this);
        bar.addView(clockView);
        TextView altitudeView = new TextView(this);
        altitudeView.setPadding(dpToPx(12), 0, 0, 0);
        statusView = altitudeView;
        bar.addView(altitudeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        int icon = dpToPx(20);
        indicatorIcon = new ImageView(this);
        drivingRecorderIcon = new ImageView(this);
        bluetoothIcon = new ImageView(this);
        networkIcon = new ImageView(this);
        for (ImageView v : new ImageView[]{indicatorIcon, drivingRecorderIcon, bluetoothIcon, networkIcon}) {
            v.setVisibility(View.GONE);
            bar.addView(v, new LinearLayout.LayoutParams(icon, icon));
        }
        statusBarView = topBarView = bar;
        bar.setVisibility(visibility);
        if (oemStatusBarEnabled) {
            // Built but left detached: the OEM status bar switch's off branch attaches it.
            restoreStatusBar();
        } else {
            try {
                windowManager.addView(statusBarView, overlayParams(getStatusBarHeight(), Gravity.TOP | Gravity.START));
            } catch (Exception e) {
                Logger.e("NavBarSvc", "showStatusBar failed", e);
            }
            statusBarHidden = false;
        }
        refreshClock();
        refreshStatusIcons();
        updateStatusBarStyle();
    }

    /** Puts the system's own status bar back and detaches the overlay, which stays for a later re-add. */
    public void restoreStatusBar() {
        statusBarRestorePending = false;
        removeOverlay(statusBarView);
        statusBarHidden = true;
        runInBackground(() -> AdbShell.execAdbCmd("settings put global policy_control null", 2000));
    }

    /** 原车状态栏(真实) on: the system's status bar is shown; the launcher's is left as the switch hid it. */
    public void onRealStatusBarEnabled() {
        runInBackground(() -> AdbShell.execAdbCmd("settings put global policy_control null", 2000));
    }

    /** 原车状态栏(真实) off: the system's status bar is hidden again. */
    public void onRealStatusBarDisabled() {
        runInBackground(() -> AdbShell.execAdbCmd("settings put global policy_control immersive.status=com.fenvevia.launcher", 2000));
    }

    public void setTopBarShown(boolean shown) {
        if (statusBarView != null) statusBarView.setVisibility(shown ? View.VISIBLE : View.GONE);
        statusHidden = !shown;
    }

    public void updateStatusBarStyle() {
        statusBarStyled = true;
        if (statusBarView == null) return;
        boolean light = ThemeUtils.isLightMode(this);
        ThemeUtils.applyTextColor(statusBarView, light);
        int tint = ThemeUtils.iconColorFor(light);
        for (ImageView icon : new ImageView[]{networkIcon, bluetoothIcon, drivingRecorderIcon, indicatorIcon}) {
            if (icon != null) icon.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    public void refreshClock() {
        if (clockView != null) clockView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        if (statusView instanceof TextView) {
            ((TextView) statusView).setText(altitude == Double.MIN_VALUE ? "" : String.format(Locale.getDefault(), "海拔 %.0fm", altitude));
        }
    }

    public void refreshStatusIcons() {
        executor.execute(new NavBarTask3(this, 3));
    }

    /** Network callbacks come in bursts: one NavBarTask3 2 probes the icons for all of them. */
    public void refresh() {
        if (iconRefreshPending) return;
        iconRefreshPending = true;
        handler.post(new NavBarTask3(this, 2));
    }

    public void refreshStatus() {
        refreshStatusIcons();
        refreshClock();
    }

    public void showHomeOverlays() {
        if (widgetBar != null && !widgetBarVisible) showWidgetBar();
        if (statusBarView != null && !statusBarDisabled) statusBarView.setVisibility(View.VISIBLE);
    }

    public void hideHomeOverlays() {
        if (widgetBar != null) {
            widgetBarVisible = false;
            widgetBar.setBarVisible(false);
        }
    }

    public void showWidgetBar() {
        if (widgetBar == null || System.currentTimeMillis() < globalShowDelayUntil) return;
        widgetBarVisible = true;
        if (widgetBar.widgetBarView == null) {
            widgetBar.showWidgetBar(getResources().getDisplayMetrics().heightPixels, computeBarHeight());
        } else {
            widgetBar.setBarVisible(true);
        }
        // The cards get the theme pass again.
        widgetBar.pendingFlag = null;
        refreshNavBar();
    }

    public void requestWidgetBar(int delayMs) {
        handler.postDelayed(new NavBarAction(this, 13), Math.max(0, delayMs));
    }

    /** The PiP manager is made on the first show: while it exists the code treats PiP as active. */
    public void showPip() {
        if (pipManager == null) pipManager = new PipManager(this, windowManager);
        pipManager.show();
    }

    public void hidePip() {
        if (pipManager != null) pipManager.setTemporarilyHidden(true);
        pipHideTime = System.currentTimeMillis();
    }

    public void dismissPanel() {
        if (quickSettings != null && quickSettings.showing) quickSettings.hide();
        if (vehicleControl != null && vehicleControl.panelShown) vehicleControl.hidePanel();
    }

    public void dismissOverlays() {
        dismissPanel();
        dismissNavEditor();
    }

    public void resetPanels() {
        dismissPanel();
    }

    public void dismiss() {
        dismissOverlays();
    }

    public void showFloatingWindow() {
        showPip();
    }

    // ---------------------------------------------------------------- buttons

    public void setupViews() {
        NavBarBinding b = navBarBinding;
        b.btnDriverTempDown.setOnClickListener(new NavBarClickListener2(this, 0));
        b.btnDriverTempUp.setOnClickListener(new NavBarClickListener2(this, 1));
        b.btnCycleMode.setOnClickListener(new NavBarClickListener2(this, 2));
        b.btnDefrost.setOnClickListener(new NavBarClickListener2(this, 3));
        b.btnWindDown.setOnClickListener(new NavBarClickListener2(this, 4));
        b.btnWindUp.setOnClickListener(new NavBarClickListener2(this, 5));
        b.btnBack.setOnClickListener(new NavBarClickListener2(this, 9));
        b.btnHome.setOnClickListener(new NavBarClickListener2(this, 11));
        b.btnAcPower.setOnClickListener(new NavBarClickListener2(this, 12));
        b.btnAllApps.setOnClickListener(new NavBarClickListener2(this, 13));
        ImageButton[] slots = slotButtons();
        for (int i = 0; i < slots.length; i++) {
            slots[i].setOnClickListener(new NavBarClickListener3(0, this, "slot" + i));
            slots[i].setOnLongClickListener(new LongClickHandler2(this, i, 0));
            refreshItem(i);
        }
        b.btnAllApps.setOnLongClickListener(v -> {
            showNavEditor();
            return true;
        });
        navBarView.setOnTouchListener(new NavBarTouchListener(this));
        barView = b.ivNavBlurBg;
    }

    public ImageButton[] slotButtons() {
        NavBarBinding b = navBarBinding;
        return new ImageButton[]{b.btnNavMedia, b.btnNavCamera, b.btnNavSettings, b.btnNavApp4};
    }

    /** The function a slot holds: "func:NAME" or "app:" and an app's package name. */
    public String getSlotFunction(int slot) {
        return getSharedPreferences(PREFS, 0).getString("nav_slot_" + slot, SLOT_DEFAULTS[slot]);
    }

    public String[] getItems() {
        String[] items = new String[SLOT_DEFAULTS.length];
        for (int i = 0; i < items.length; i++) items[i] = getSlotFunction(i);
        return items;
    }

    /** Puts an app or function in a slot, saved in the preferences. */
    public void applyAction(int slot, String function) {
        getSharedPreferences(PREFS, 0).edit().putString("nav_slot_" + slot, function).apply();
    }

    public void onNavClick(View view, String tag) {
        if (tag.startsWith("slot")) launchSlot(Integer.parseInt(tag.substring(4)));
    }

    public void launchSlot(int slot) {
        String function = getSlotFunction(slot);
        // The camera slot opens the surround-view camera app (the "AVC" that TurnSignalCamera yields to).
        if ("func:camera".equals(function)) function = "app:com.fenvevia.avc";
        if (function.startsWith("app:")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(function.substring(4));
            if (intent == null) {
                showToast("应用未安装");
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            suppressFor(2000);
            prepareForAppLaunch();
            startActivity(intent);
            return;
        }
        switch (function.substring(5)) {
            case "home":
                new NavBarClickListener2(this, 11).onClick(null);
                break;
            case "all_apps":
                new NavBarClickListener2(this, 13).onClick(null);
                break;
            case "back":
                new NavBarClickListener2(this, 9).onClick(null);
                break;
            case "recents":
                new NavBarClickListener2(this, 10).onClick(null);
                break;
            case "split_screen":
                new NavBarClickListener2(this, 7).onClick(null);
                break;
            case "rotate":
                new NavBarClickListener2(this, 8).onClick(null);
                break;
            case "screen_off":
                new NavBarClickListener2(this, 14).onClick(null);
                break;
            case "car_settings":
                new NavBarClickListener2(this, 18).onClick(null);
                break;
            case "media":
                new NavBarClickListener(this).onMusicClick(null);
                break;
            case "settings":
                new NavBarClickListener2(this, 16).onClick(null);
                break;
            case "vehicle":
                new NavBarClickListener2(this, 15).onClick(null);
                break;
            case "notifications":
                new NavBarClickListener2(this, 6).onClick(null);
                break;
            case "mute":
                new NavBarClickListener2(this, 17).onClick(null);
                break;
            default:
                break;
        }
    }

    public Bundle makeAnimBundle(View view) {
        if (view == null || WidgetBarManager.isAnimDisabled(this)) return null;
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    /** Opens the map app chosen in settings; any map app (geo:0,0) only when that one has no launch intent. */
    public void launchDefaultMap(View view) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getSharedPreferences(PREFS, 0).getString("map_app_package", "com.fenvevia.automap"));
        if (intent == null) intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent, makeAnimBundle(view));
        } catch (Exception e) {
            showToast("未找到地图应用");
        }
    }

    public void launchBaiduNavi(View view) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.baidu.naviauto");
        if (intent == null) {
            launchDefaultMap(view);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, makeAnimBundle(view));
    }

    public void prepareForAppLaunch() {
        dismissPanel();
        if (widgetBar != null) widgetBar.setBarVisible(false);
        onHome = false;
    }

    public void onAppLaunched() {
        onHome = false;
        foregroundIsHome = false;
    }

    public void prepareSplitScreen() {
        dismissPanel();
        if (widgetBar != null) widgetBar.setBarVisible(false);
    }

    /** True while the home screen is what shows (the sense NavBarClickListener2's back and home take). */
    public boolean hasAppOnScreen() {
        return isForegroundHome();
    }

    // ---------------------------------------------------------------- foreground

    public boolean isForegroundHome() {
        return foregroundPackage == null || foregroundPackage.equals(getPackageName()) && !AppLauncherActivity.isLauncherRunning();
    }

    public boolean isMainActivityVisible() {
        return MainActivity.getInstance() != null && isForegroundHome();
    }

    public void checkForeground(String reason) {
        handler.post(new NavBarTask3(this, 5));
    }

    public void onHomeReturned(int delay) {
        onHome = true;
        pendingTarget = null;
        refreshNavState();
    }

    public boolean isReady() {
        return initialized && navBarView != null && !destroyed;
    }

    /** Runs task off the main thread once the bar is up. */
    public void postWhenReady(Runnable task) {
        if (isReady()) executor.execute(task); else handler.postDelayed(() -> postWhenReady(task), 500L);
    }

    public void runWhenReady(Runnable task) {
        postWhenReady(task);
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public void runOnBlurThread(Runnable task) {
        executor.execute(task);
    }

    /** Asks the core service for the tyre pressures again, as attempt count. */
    public void scheduleRetry(int count) {
        coreClient.sendCommand("getTyrePressure", null, new NavBarCallback3(this, count, 1));
    }

    // ---------------------------------------------------------------- theme

    public void applyTheme(boolean light) {
        lightMode = light;
        if (navBarView == null) return;
        applyBarTint(light);
        if (navBarBinding != null) {
            navBarBinding.invalidateAll();
            navBarBinding.executePendingBindings();
        }
    }

    public void applyBarTint(boolean light) {
        if (navBarBinding == null) return;
        int tint = ThemeUtils.iconColorFor(light);
        for (ImageButton button : slotButtons()) tintSlot(button, light);
        navBarBinding.btnHome.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        navBarBinding.btnBack.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        navBarBinding.btnAllApps.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        ThemeUtils.applyTextColor(navBarBinding.tvDriverTemp, light);
    }

    /**
     * App shortcuts keep their own icon colours; function buttons are tinted, in light mode only.
     * App shortcuts, and buttons with no tag, always have their filter cleared.
     */
    public void tintSlot(ImageView button, boolean light) {
        Object function = button.getTag(Ids.tag_nav_func);
        if (!light || function == null || String.valueOf(function).startsWith("app:")) {
            button.clearColorFilter();
        } else {
            button.setColorFilter(ThemeUtils.textColorFor(light), PorterDuff.Mode.SRC_IN);
        }
    }

    public void applyBarTheme(boolean light) {
        applyTheme(light);
    }

    public void applyIconTheme(boolean light) {
        applyBarTint(light);
    }

    /** Callers pass the light flag; the theme pass (NavBarUpdateTask 1) reads the theme itself, on the main thread. */
    public void applyDarkMode(boolean light) {
        handler.post(new NavBarUpdateTask(1, this, light));
        handler.post(this::updateStatusBarStyle);
    }

    public void refreshBarColors() {
        handler.post(new NavBarUpdateTask(1, this, ThemeUtils.isLightMode(this)));
        updateStatusBarStyle();
    }

    public void refreshNavBar() {
        handler.post(new NavBarUpdateTask(1, this, lightMode));
    }

    public void refreshBar() {
        pendingRefresh = false;
        refreshNavBar();
    }

    public void refreshBarState() {
        if (navBarView != null) navBarView.setAlpha(1.0f);
        barShown = navBarView != null && navBarView.getVisibility() == View.VISIBLE;
    }

    public void refreshGlassBlur() {
        cachedBlur = null;
        refreshNavBar();
    }

    public void applyBlurState(boolean enabled) {
        if (navBarBinding == null) return;
        navBarBinding.ivNavBlurBg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled && cachedBlur != null) navBarBinding.ivNavBlurBg.setImageBitmap(cachedBlur);
    }

    public void refreshAll() {
        refreshNavBar();
        refreshStatus();
        updateAcUi();
    }

    public void refreshState() {
        refreshNavState();
    }

    public void refreshNavState() {
        if (navBarBinding == null) return;
        navBarBinding.btnHome.setSelected(onHome);
    }

    public void updateNavBarState() {
        if (!cleanModeActive && navBarView != null && navBarView.getVisibility() != View.VISIBLE) showNavBar();
        refreshNavState();
    }

    public void resetState() {
        onHome = isForegroundHome();
        pendingTarget = null;
        inputLocked = false;
        refreshNavState();
    }

    // ---------------------------------------------------------------- touches and auto-hide

    public void onBarTouched() {
        lastTouchTime = System.currentTimeMillis();
        cancelAutoHide();
    }

    public void onBarShown() {
        barShown = true;
        if (autoHide) scheduleAutoHide(hideDelayMs);
    }

    public void cancelAutoHide() {
        if (hideTask != null) handler.removeCallbacks(hideTask);
        hideTask = null;
    }

    public void scheduleAutoHide(long delayMs) {
        if (!autoHide) return;
        cancelAutoHide();
        hideTask = new app.launcher.NavBarTask2(new NavBarCallback(this, 0), 3);
        handler.postDelayed(hideTask, delayMs);
    }

    // ---------------------------------------------------------------- climate

    public void handleDisconnected() {
        showToast("车控服务未连接");
    }

    /** Asks for the driver's temperature; the state follows once the car confirms it. */
    public void setTemperature(int temp) {
        sendCommand("setAcTemperature", "temp", temp, new VehicleCtrlCallback(this, 1, temp, 0));
    }

    public void applyTemperature(int temp) {
        setTemperature(temp);
    }

    /** Asks for a fan level; the state follows once the car confirms it. */
    public void setFanLevel(int level) {
        sendCommand("setAcWindLevel", "level", level, new NavBarCallback3(this, level, 2));
    }

    public void applyFanLevel(int level) {
        setFanLevel(level);
    }

    public void setAcState(int running) {
        acRunning = running != 0;
        updateAcUi();
    }

    public void updateAcUi() {
        if (navBarBinding != null) navBarBinding.executePendingBindings();
    }

    /** The cycle-mode and windscreen-defrost buttons. */
    public void handleControlClick(View view) {
        if (coreClient == null || !coreClient.isConnected()) {
            handleDisconnected();
            return;
        }
        if (navBarBinding != null && view == navBarBinding.btnCycleMode) {
            int mode = acState.cycleMode == 1 ? 0 : 1;
            sendCommand("setAcCycleMode", "mode", mode, new NavBarCallback3(this, mode, 3));
        } else {
            sendCommand("setAcDefrostState", "state", acState.isDefrostOn ? 0 : 1, null);
        }
    }

    public void sendCommand(String command, String key, int value, ICoreServiceCallback callback) {
        if (coreClient == null || !coreClient.isConnected()) return;
        try {
            JSONObject json = new JSONObject();
            json.put(key, value);
            json.put("area", 1);
            coreClient.sendCommand(command, json, callback);
        } catch (Exception e) {
            Logger.e("NavBarSvc", command + " failed", e);
        }
    }

    // ---------------------------------------------------------------- messages

    public void showToast(String text) {
        handler.post(new app.launcher.TaskRunner(8, this, text));
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void setStatusText(String text) {
        if (widgetBar != null) widgetBar.setNowPlaying(null, text, "");
    }

    public void onNotificationsOpening() {
        dismissPanel();
    }

    public void submitTask(Runnable task) {
        executor.execute(task);
    }

    /** Brings the launcher's home screen to the front. */
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lastHomeRequestTime = System.currentTimeMillis();
        startActivity(intent);
        onHomeReturned(0);
    }

    /** Functions a slot can hold besides an app. */
    public static final String[] FUNCTIONS = {"func:home", "func:all_apps", "func:back", "func:recents", "func:media",
            "func:settings", "func:vehicle", "func:notifications", "func:mute", "func:camera", "func:split_screen",
            "func:rotate", "func:screen_off", "func:car_settings"};
    /** Each function's icon, in the order of FUNCTIONS. */
    public static final int[] FUNCTION_ICONS = {DrawableIds.nav_home, DrawableIds.nav_apps, DrawableIds.nav_back,
            DrawableIds.nav_recents, DrawableIds.ic_statusbar_music, DrawableIds.ic_settings, DrawableIds.vehicle_model_placeholder,
            DrawableIds.statusbar_notification, DrawableIds.ic_qs_mute, DrawableIds.sys_nav_bar_car, DrawableIds.nav_split_screen,
            DrawableIds.nav_rotate_screen, DrawableIds.ic_qs_screen_off, DrawableIds.nav_car_settings};

    /** The nav bar editor: pick a slot, then the function or app it holds. */
    public void showNavEditor() {
        if (navEditor != null) return;
        LinearLayout panel = new LinearLayout(this);
        panel.setId(Ids.navbar_editor_panel);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(lightMode ? 0xFFFFFFFF : 0xFF1E1E1E);
        panel.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        TextView title = new TextView(this);
        title.setId(Ids.navbar_editor_title);
        title.setText("编辑导航栏");
        panel.addView(title);
        // A usage hint that fades out of the panel after 3 s.
        container = panel;
        LinearLayout hint = new LinearLayout(this);
        TextView hintText = new TextView(this);
        hintText.setId(Ids.tv_editor_hint);
        hintText.setText("点按槽位，再选择应用或功能");
        hint.addView(hintText);
        panel.addView(hint);
        handler.postDelayed(new NavBarViewRemover(this, hint, 0), 3000L);
        LinearLayout slotRow = new LinearLayout(this);
        String[] items = getItems();
        for (int i = 0; i < items.length; i++) {
            final int slot = i;
            TextView slotView = new TextView(this);
            slotView.setText((i + 1) + ": " + items[i]);
            slotView.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
            slotView.setOnClickListener(v -> selectedIndex = slot);
            slotRow.addView(slotView);
        }
        panel.addView(slotRow);
        LinearLayout choices = new LinearLayout(this);
        choices.setOrientation(LinearLayout.VERTICAL);
        java.util.List<String> options = new java.util.ArrayList<>(java.util.Arrays.asList(FUNCTIONS));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (android.content.pm.ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            options.add("app:" + info.activityInfo.packageName);
        }
        for (String option : options) {
            TextView choice = new TextView(this);
            choice.setText(option);
            choice.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
            choice.setOnClickListener(v -> {
                if (selectedIndex < 0) return;
                setCurrentItem(option);
                refreshItem(selectedIndex);
                ((TextView) slotRow.getChildAt(selectedIndex)).setText((selectedIndex + 1) + ": " + option);
            });
            choices.addView(choice);
        }
        android.widget.ScrollView scroll = new android.widget.ScrollView(this);
        scroll.addView(choices);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        android.widget.Button clear = new android.widget.Button(this);
        clear.setId(Ids.btn_navbar_editor_clear);
        clear.setText("清除");
        clear.setOnClickListener(new ClearLastClickListener(this, false));
        android.widget.Button done = new android.widget.Button(this);
        done.setId(Ids.btn_navbar_editor_done);
        done.setText("完成");
        done.setOnClickListener(v -> dismissNavEditor());
        buttons.addView(clear);
        buttons.addView(done);
        panel.addView(buttons);
        navEditor = panel;
        WindowManager.LayoutParams lp = overlayParams(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        try {
            windowManager.addView(panel, lp);
        } catch (Exception e) {
            Logger.e("NavBarSvc", "showNavEditor failed", e);
        }
    }

    public void dismissNavEditor() {
        if (navEditor == null) return;
        removeOverlay(navEditor);
        navEditor = null;
        selectedIndex = -1;
    }

    // ---------------------------------------------------------------- media

    public void refreshMusicState() {
        if (musicSessionManager != null) musicSessionManager.refreshSessions();
    }

    public void refreshMediaCenter() {
        lastMediaTime = android.os.SystemClock.elapsedRealtime();
        refreshMusicState();
    }

    public void refreshMediaState() {
        mediaActive = isPlaying || nowPlayingActive;
        if (widgetBar != null) widgetBar.setEditMode(isPlaying);
    }

    public void refreshPlayback() {
        playbackActive = isPlaying;
        refreshMediaState();
    }

    public void refreshWidgetState() {
        if (widgetBar != null) widgetBar.setBarVisible(foregroundIsHome && widgetBarVisible);
    }

    public void updateVisibility() {
        boolean show = !navigating || !nowPlayingActive;
        if (coverView != null) coverView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void scheduleNavRefresh(int delayMs) {
        if (pendingNavRunnable != null) mainHandler.removeCallbacks(pendingNavRunnable);
        pendingNavRunnable = this::refreshNavState;
        mainHandler.postDelayed(pendingNavRunnable, delayMs);
    }

    public void scheduleNavUpdate() {
        scheduleNavRefresh(0);
    }

    public void setAlbumArt(Bitmap art) {
        if (widgetBar != null) widgetBar.albumArt = art;
        updateCover(art);
    }

    public void updateCover(Bitmap art) {
        if (coverView instanceof ImageView) ((ImageView) coverView).setImageBitmap(art);
    }

    /** Cover art of a playing file, read from the file's tags when it names a local path. */
    public Bitmap loadAlbumArt(String title, String path) {
        if (path == null || !new java.io.File(path).isFile()) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] data = retriever.getEmbeddedPicture();
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A media command from the instrument cluster or a widget: play, pause, next, prev. */
    public void handleCommand(String command) {
        // A poll (PiP opening) asks for the player's state and track again; it sends no key.
        if ("poll".equals(command)) {
            if (musicSessionManager != null) {
                musicSessionManager.pollPlaybackState();
                musicSessionManager.refreshMetadata();
            }
            return;
        }
        android.media.AudioManager audio = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        int key;
        switch (command) {
            case "next": key = android.view.KeyEvent.KEYCODE_MEDIA_NEXT; break;
            case "prev": key = android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS; break;
            case "play": key = android.view.KeyEvent.KEYCODE_MEDIA_PLAY; break;
            case "pause": key = android.view.KeyEvent.KEYCODE_MEDIA_PAUSE; break;
            default: key = android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE; break;
        }
        if (audio == null) return;
        audio.dispatchMediaKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        audio.dispatchMediaKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
    }

    // ---------------------------------------------------------------- core service and state

    public void onAdbReady() {
        adbReady = true;
        runInBackground(new NavBarAction(this, 19));
        // The OEM status bar choice holds after a restart, and 原车状态栏(真实) after it.
        runInBackground(() -> {
            new NavBarTask3(this, 10).run();
            if (realStatusBarEnabled) onRealStatusBarEnabled();
        });
    }

    public void reloadCache() {
        cachedBlur = null;
        cachedLayout = null;
        cachedLayoutKey = null;
        loadSettings();
    }

    public void runPendingAction() {
        Runnable r = pendingRunnable;
        pendingRunnable = null;
        if (r != null) r.run();
    }

    public void applyPendingState() {
        updateNavBarState();
        updateAcUi();
    }

    public void setVisibleFlag(boolean visible) {
        visibilityLocked = visible;
    }

    public void applyToNavBars(Runnable task) {
        if (navBarView != null) navBarView.post(task); else handler.post(task);
    }

    /** 0 in landscape, 1 in portrait. */
    public int computeLayoutMode() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels >= dm.heightPixels ? 0 : 1;
    }

    public void applyLayoutMode(int mode) {
        cachedLayoutKey = "mode" + mode;
        if (navBarBinding != null) navBarBinding.layoutWind.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    /** Bit 1: a network is up, bit 2: ADB ready, bit 4: core service connected. */
    public int computeStatus() {
        int s = 0;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetwork() != null) s |= 1;
        if (adbReady) s |= 2;
        if (coreClient != null && coreClient.isConnected()) s |= 4;
        return s;
    }

    public int computeOffset() {
        return measureNavHeight();
    }

    public void applyOffset(int offset) {
        if (toggleView != null) toggleView.setTranslationY(-offset);
    }

    public int currentIndicator() {
        return doorLocked ? DrawableIds.widget_car_lock1 : DrawableIds.widget_car_lock2;
    }

    public void applyIndicator(int drawable) {
        if (indicatorIcon != null) indicatorIcon.setImageResource(drawable);
    }

    /** The user confirmed opening the trunk. */
    public void confirmAction(boolean confirmed) {
        if (!confirmed) return;
        if (coreClient == null || !coreClient.isConnected()) {
            handleDisconnected();
            return;
        }
        coreClient.sendCommand("openTrunk", null, new app.launcher.NavBarCallback2(this, "打开", true, 1));
        showTrunkPrompt(false);
    }

    public void showTrunkPrompt(boolean show) {
        trunkPromptVisible = show;
        if (show) handler.post(new NavBarTask7(this, 2));
    }

    public void rebuildPanels() {
        if (widgetBar != null) widgetBar.setBarVisible(foregroundIsHome && widgetBarVisible);
        if (quickSettings != null && quickSettings.showing) quickSettings.hide();
    }

    // ---------------------------------------------------------------- nav bar editor

    public void setCurrentItem(String function) {
        if (selectedIndex >= 0) applyAction(selectedIndex, function);
    }

    /** Shows slot index's function on its nav bar button. */
    public void refreshItem(int index) {
        if (navBarBinding == null || index < 0 || index >= SLOT_DEFAULTS.length) return;
        ImageButton button = slotButtons()[index];
        String function = getSlotFunction(index);
        button.setTag(Ids.tag_nav_func, function);
        button.setVisibility("func:empty".equals(function) ? View.INVISIBLE : View.VISIBLE);
        if (function.startsWith("app:")) {
            try {
                button.setImageDrawable(getPackageManager().getApplicationIcon(function.substring(4)));
            } catch (Exception e) {
                button.setImageResource(DrawableIds.nav_apps);
            }
        } else {
            int icon = java.util.Arrays.asList(FUNCTIONS).indexOf(function);
            if (icon >= 0) button.setImageResource(FUNCTION_ICONS[icon]);
        }
        tintSlot(button, lightMode);
    }
}
