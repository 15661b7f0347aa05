/*
 * Builds, shows and tears down a quick-settings overlay panel. show either reuses a panel built
 * ahead of time by preparePanel or inflates a new one, then sizes the tiles from the display and
 * fills the tile grid and the sliders. It applies the theme and the glass background, attaches the
 * panel to panelContainer or straight to the WindowManager, and animates it down from above the
 * screen. hide starts exit animations with listeners attached, while dismiss detaches the views,
 * unregisters observers, posts delayed follow-up tasks and notifies NavBarService. The volatile
 * showing and animating flags gate show and hide so that overlapping calls return early or cut
 * short an animation in progress. Which tiles appear, and in what order, is kept as a JSON array
 * in shared preferences; live values come from worker threads using an ADB shell or the core
 * service client.
 */
package app.launcher;

import com.fenvevia.launcher.R;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.widget.SwipeDismissFrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class QuickSettingsManager {
    private static final String TAG = "QuickSettingsMgr";
    /**
     * Preferences file and key for the JSON array of visible tile ids: saveVisibleTileIds writes
     * it and loadVisibleTileIds reads it.
     */
    private static final String PREFS_NAME = "qs_prefs";
    private static final String KEY_VISIBLE_TILES = "visible_tile_ids";

    public final Context context;
    public final WindowManager windowManager;
    /**
     * Both handlers run on the main looper. dismiss clears delayHandler entirely with
     * removeCallbacksAndMessages(null), but removes only refreshRunnable from mainHandler, so
     * other posts to mainHandler survive a dismiss.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * show and hide read showing and animating together. showing becomes true only after the panel
     * is attached, and animating stays true from the start of show until the entry work or the
     * exit animation clears it.
     */
    public volatile boolean showing = false;
    public volatile boolean animating = false;
    public volatile boolean pendingFlag = false;

    /**
     * panel is the inflated root; panelView and dimView are its qs_panel and qs_dim_bg children.
     * dismiss sets all three to null together, and several methods return early when panel is
     * null.
     */
    public View panel;
    public View panelView;
    public View dimView;
    public VolumeReceiver receiver;
    public SettingsObserver settingsObserver;

    /**
     * show recomputes tileSize on every call as one sixth of the usable height. tileMargin is
     * computed lazily in buildTileGrid and then kept.
     */
    public int tileSize = 0;
    public int tileMargin;
    public long lastRefreshTime = 0;
    public boolean lightTheme = false;
    /**
     * A single shared instance, so that mainHandler.removeCallbacks in hide and dismiss can find
     * and cancel the pending refresh.
     */
    public final QuickSettingsTask3 refreshRunnable = new QuickSettingsTask3(this, 5);
    /**
     * tiles holds the visible subset in saved order and is what the grid shows; tileList below is
     * the full catalog that buildTileList rebuilds.
     */
    public final CopyOnWriteArrayList<OverlayItem> tiles = new CopyOnWriteArrayList();
    /**
     * show uses a prepared panel once: it takes the panel, sets preparedPanel to null and sets
     * panelPrepared to false, so the next show inflates again unless preparePanel has run in
     * between.
     */
    public View preparedPanel = null;
    /**
     * When set, show places the panel inside this container instead of adding a window, and
     * dismiss empties the container and sets it to GONE.
     */
    public ViewGroup panelContainer = null;
    public boolean panelPrepared = false;
    public ItemEditor editor = null;
    public TouchBlockerLayout touchBlocker = null;
    public NavCallbackMarker navCallback;
    /**
     * Subtracted from the shorter screen side in show to get the panel height; zero or less means
     * nothing is subtracted.
     */
    public int topInset = 0;
    public final ArrayList<OverlayItem> tileList = new ArrayList<>();
    public volatile boolean refreshing = false;
    public volatile long lastShownTime = 0;
    public volatile boolean sliderBound = false;
    /**
     * A value of -1 means nothing pending. refresh posts pendingNavVolume to the UI only when it
     * is 0 or more, and bindSliders shows the cached navVolumeLevel only when it is 0 or more.
     */
    public volatile int pendingNavVolume = -1;
    public volatile int unusedCounter = 0;
    public volatile int navVolumeLevel = -1;
    public volatile boolean themeSyncPending = false;
    public volatile boolean tileSyncPending = false;
    public volatile boolean sliderSyncPending = false;
    public volatile boolean socSyncPending = false;
    public volatile boolean refreshPending = false;
    public volatile boolean engineVoiceSim = false;
    public volatile boolean energyFeedback = false;
    public volatile boolean socSaveSwitch = false;
    public volatile boolean hdcState = false;
    public volatile boolean mobileDataEnabled = false;
    public volatile long lastInstrumentBrightnessTime = 0;

    public QuickSettingsManager(Context ctx, WindowManager wm) {
        this.context = ctx;
        this.windowManager = wm;
    }

    /**
     * Cubic Bezier curves: the entry curve starts fast and settles gently, and the exit curve
     * starts slowly and speeds up as the panel leaves.
     */
    public static final PathInterpolator ENTER_INTERPOLATOR = new PathInterpolator(0.0f, 0.0f, 0.1f, 1.0f);
    public static final PathInterpolator EXIT_INTERPOLATOR = new PathInterpolator(0.3f, 0.0f, 0.8f, 0.15f);
    public static final int[] DURATIONS = new int[]{150, 350, 700, 1200, 2000};

    /**
     * The window type is passed straight into WindowManager.LayoutParams, so it matters only when
     * panelContainer is null and the panel gets its own window.
     */
    public final void show(int type) {
        if (showing && this.panel != null) return;
        // showing without a panel means an earlier dismiss or a failed attach left the flags set;
        // both are reset so the panel can be shown again.
        if (showing && this.panel == null) {
            Logger.warn(TAG, "show: stale isShowing flag detected, resetting");
            showing = false;
            animating = false;
        }
        if (animating && this.panel == null) {
            Logger.warn(TAG, "show: stale isAnimating flag detected, resetting");
            animating = false;
        }
        // A show or a hide is still running, so this call does nothing.
        if (animating) return;

        // Set before any inflation so that a second show during setup returns at the check above.
        // Every early return below sets it back to false.
        animating = true;

        if (panelPrepared && preparedPanel != null) {
            this.panel = preparedPanel;
            preparedPanel = null;
            panelPrepared = false;
        } else {
            try {
                // Inflating through a ContextThemeWrapper lets the theme attributes in the layout
                // resolve even when context has no matching theme. The root is null because the
                // layout params come from addView later.
                LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_NavDemo));
                this.panel = inflater.inflate(R.layout.quick_settings_panel, null, false);
            } catch (Exception e) {
                Logger.error(TAG, "inflate failed", e);
                animating = false;
                return;
            }
        }

        panelView = panel.findViewById(R.id.qs_panel);
        dimView = panel.findViewById(R.id.qs_dim_bg);

        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        // The shorter side is used because the window is forced to landscape. For example, on a
        // 1920x720 display with topInset 48, maxHeight is 672 and tileSize is 112.
        int screenMin = Math.min(screenSize.x, screenSize.y);
        int maxHeight = screenMin;
        if (topInset > 0) {
            maxHeight -= topInset;
        }
        tileSize = maxHeight / 6;
        // A panel tagged "prepared" already has its grid and sliders, so they are not rebuilt. The
        // tag is then cleared so it does not stay on the view.
        boolean wasPrepared = panel.getTag() != null && "prepared".equals(panel.getTag());
        if (!wasPrepared) {
            buildTileGrid();
            bindSliders();
        }
        panel.setTag(null);

        // Theme syncing runs on a named worker thread, while lightTheme is read right away on this
        // thread to style the panel.
        new Thread(new QuickSettingsTask3(this, 6), "QSSyncTheme").start();
        lightTheme = ThemeUtils.isLightMode(context);
        applyTheme();
        // Runs after applyTheme, so when this is called the glass or solid background replaces the
        // plain background that applyTheme set on panelView.
        applyGlassBackground(panelView);

        View btnCustomize = panel.findViewById(R.id.btn_qs_customize);
        if (btnCustomize != null) {
            btnCustomize.setOnClickListener(new ClickDispatcher(1, this));
        }

        if (panel instanceof SwipeDismissFrameLayout) {
            ((SwipeDismissFrameLayout) panel).setSwipeCallback(new ControllerRef(0, this));
        }

        // The height is maxHeight, not the full screen. FLAG_NOT_FOCUSABLE keeps key input with
        // the window underneath, and FLAG_LAYOUT_IN_SCREEN places the panel against the full
        // screen at the top left.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                maxHeight,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // If attaching fails, panel and animating are reset so that a later show starts from
        // scratch instead of seeing a half-shown state.
        try {
            if (panelContainer != null) {
                panelContainer.removeAllViews();
                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, maxHeight);
                panelContainer.addView(panel, clp);
                panelContainer.setVisibility(View.VISIBLE);
            } else {
                windowManager.addView(this.panel, lp);
            }
        } catch (Exception e) {
            Logger.error(TAG, "addView failed", e);
            this.panel = null;
            animating = false;
            return;
        }
        showing = true;

        boolean instant = WidgetBarManager.isAnimDisabled(context);
        // The panel starts one full display height above the screen and slides down. With
        // animations disabled it starts in place, at 0.
        float startY = instant ? 0 : (float) -context.getResources().getDisplayMetrics().heightPixels;
        panelView.setTranslationY(startY);
        panelView.setAlpha(1.0f);
        dimView.setAlpha(0.0f);

        // Posted to panelView so that it runs after the newly attached view has been laid out.
        panelView.post(new ToggleTask(this, instant, 3));

        mainHandler.post(new QuickSettingsTask3(this, 7));
    }

    /**
     * Returns only when the panel is neither showing nor present, so a panel left behind with
     * showing false can still be removed.
     */
    public final void hide() {
        if (!showing && this.panel == null) return;

        // Called while show or an earlier hide is still animating: the animations stop at once and
        // the panel is dismissed without an exit animation.
        if (animating) {
            // The listener is removed before cancel so that the exit listener of an earlier hide
            // gets no cancel callback.
            if (panelView != null) panelView.animate().setListener(null).cancel();
            if (dimView != null) dimView.animate().cancel();
            animating = false;
            dismiss();
            return;
        }

        // Swiping is turned off so that a swipe during the exit animation cannot start a second
        // dismissal.
        if (panel instanceof SwipeDismissFrameLayout) {
            ((SwipeDismissFrameLayout) panel).setSwipeEnabled(false);
        }

        collapseStatusBar();
        // showing is cleared and animating set before the animations start, so a show called
        // during the exit reaches the animating check and returns.
        showing = false;
        animating = true;

        mainHandler.removeCallbacks(refreshRunnable);

        // Each unregister call is wrapped because hide and dismiss can both run for the same
        // panel, and unregistering twice throws; the second attempt is ignored.
        if (settingsObserver != null) {
            try { context.getContentResolver().unregisterContentObserver(settingsObserver); } catch (Exception ignored) {}
        }
        if (receiver != null) {
            try { context.unregisterReceiver(receiver); } catch (Exception ignored) {}
        }

        if (panelView == null) {
            dismiss();
            animating = false;
            return;
        }

        final boolean instant = WidgetBarManager.isAnimDisabled(context);
        // The exit returns to the same offset the entry started from. The dim layer fades in 220
        // ms against 280 ms for the slide, or 80 ms against 100 ms when animations are disabled.
        float endY = instant ? 0 : (float) -context.getResources().getDisplayMetrics().heightPixels;

        // Hardware layers keep the translation and the alpha fade from redrawing the view tree on
        // every frame.
        panelView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        panelView.animate()
                .translationY(endY)
                .setDuration(instant ? 100L : 280L)
                .setInterpolator(EXIT_INTERPOLATOR)
                .setListener(new HideAnimatorListener(1, this))
                .start();

        if (dimView != null) {
            dimView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            dimView.animate()
                    .alpha(0f)
                    .setDuration(instant ? 80L : 220L)
                    .setInterpolator(EXIT_INTERPOLATOR)
                    .withEndAction(new QuickSettingsTask3(this, 1))
                    .start();
        }
    }

    /**
     * Tears down whatever is present without checking animating. It can run more than once because
     * the view removal is guarded by the panel null check.
     */
    public final void dismiss() {
        showing = false;

        mainHandler.removeCallbacks(refreshRunnable);
        if (settingsObserver != null) {
            try { context.getContentResolver().unregisterContentObserver(settingsObserver); } catch (Exception ignored) {}
        }
        if (receiver != null) {
            try { context.unregisterReceiver(receiver); } catch (Exception ignored) {}
        }

        if (panel != null) {
            if (panelView != null) panelView.animate().cancel();
            if (dimView != null) dimView.animate().cancel();
            try {
                // The panel is detached the same way it was attached: from panelContainer when one
                // is set, otherwise from the WindowManager.
                if (panelContainer != null) {
                    panelContainer.removeAllViews();
                    panelContainer.setVisibility(View.GONE);
                } else {
                    windowManager.removeView(panel);
                }
            } catch (Exception e) {
                ErrorLog.log(e, new StringBuilder("removeView failed: "), TAG);
            }
            panel = null;
            panelView = null;
            dimView = null;
        }
        // Clears every pending callback and message on delayHandler, not only those posted during
        // this showing.
        delayHandler.removeCallbacksAndMessages(null);
        collapseStatusBar();
        // The follow-up tasks run 300, 500 and 600 ms after dismiss, on mainHandler, which dismiss
        // does not otherwise clear.
        mainHandler.postDelayed(new QuickSettingsTask3(this, 2), 300);
        mainHandler.postDelayed(new QuickSettingsTask3(this, 3), 600);

        // NavBarService.instance may be null when the service is not running. When it is present,
        // the dismiss time is recorded, a deferred bar refresh runs if one is waiting, and a
        // delayed task is posted to its handler when it has an overlay.
        NavBarService svc2 = NavBarService.instance;
        if (svc2 != null) {
            svc2.qsDismissTime = System.currentTimeMillis();
            if (svc2.pendingRefresh) {
                svc2.refreshBar();
            }
            if (svc2.overlay != null) {
                svc2.handler.postDelayed(new NavBarActionTask(svc2, 15), 500);
            }
        }

        mainHandler.postDelayed(new QuickSettingsTask3(this, 4), 500);
    }

    /**
     * Uses reflection on the "statusbar" system service, trying collapsePanels first and falling
     * back to collapse. Any Throwable, such as a missing method or a refused permission, is
     * silently ignored.
     */
    public final void collapseStatusBar() {
        try {
            Object svc = context.getSystemService("statusbar");
            if (svc != null) {
                Method collapse;
                try {
                    collapse = svc.getClass().getMethod("collapsePanels");
                } catch (NoSuchMethodException e) {
                    collapse = svc.getClass().getMethod("collapse");
                }
                collapse.invoke(svc);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Rebuilds the full catalog of twelve tiles in a fixed order. The first argument becomes the
     * tile's title, the id matched against saved ids; buildTileGrid reads the label as subtitle
     * and the icon resource as priority.
     */
    public final void buildTileList() {
        tileList.clear();
        tileList.add(new OverlayItem("bluetooth", "蓝牙", DrawableIds.ic_qs_bluetooth, 
                new QuickSettingsTask3(this, 8), new StatusItem(this, 5), new StatusItem(this, 9), 
                new QuickSettingsTask3(this, 18)));
        tileList.add(new OverlayItem("wifi", "WiFi", DrawableIds.ic_qs_wifi, 
                new QuickSettingsTask3(this, 19), new StatusItem(this, 10), new StatusItem(this, 11), 
                new QuickSettingsTask3(this, 20)));
        tileList.add(new OverlayItem("mobile_data", "移动数据", DrawableIds.ic_qs_mobile_data, 
                new QuickSettingsTask3(this, 21), new StatusItem(this, 12), 
                null, null));
        tileList.add(new OverlayItem("mute", "静音", DrawableIds.ic_qs_mute, 
                new QuickSettingsTask3(this, 9), new StatusItem(this, 0), null, null));
        tileList.add(new OverlayItem("dark_mode", "深色模式", DrawableIds.ic_qs_screen_off, 
                new QuickSettingsTask3(this, 10), new ConstantFalseSupplier(0), 
                new StatusItem(this, 1), null));
        tileList.add(new OverlayItem("engine_voice", "模拟音", DrawableIds.ic_qs_volume, 
                new QuickSettingsTask3(this, 11), new StatusItem(this, 2), null, null));
        tileList.add(new OverlayItem("energy_feedback", "动能回收", DrawableIds.control_energy_recycle1, 
                new QuickSettingsTask3(this, 12), new StatusItem(this, 3), new StatusItem(this, 4), null));
        tileList.add(new OverlayItem("soc_save", "智能保电", DrawableIds.control_soc_set1, 
                new QuickSettingsTask3(this, 13), new StatusItem(this, 6), new StatusItem(this, 7), null));
        tileList.add(new OverlayItem("hdc", "陡坡缓降", DrawableIds.control_slope_descent0, 
                new QuickSettingsTask3(this, 14), new StatusItem(this, 8), null, null));
        tileList.add(new OverlayItem("screen_off", "息屏", DrawableIds.control_ac_power0, 
                new QuickSettingsTask3(this, 15), new ConstantFalseSupplier(1), null, null));
        tileList.add(new OverlayItem("clean_mode", "清洁模式", DrawableIds.ic_qs_clean_mode, 
                new QuickSettingsTask3(this, 16), new ConstantFalseSupplier(2), null, null));
        tileList.add(new OverlayItem("screenshot", "截图", DrawableIds.ic_qs_screenshot, 
                new QuickSettingsTask3(this, 17), new ConstantFalseSupplier(3), null, null));
    }

    /**
     * Must run after panel is set, because it looks up the grid inside panel. It rebuilds tileList
     * first, because loadVisibleTileIds builds its default list from tileList.
     */
    public final void buildTileGrid() {
        buildTileList();
        CopyOnWriteArrayList<OverlayItem> list = tiles;
        list.clear();

        ArrayList<String> visibleIds = loadVisibleTileIds();
        // Saved order decides grid order. An id with no matching tile is skipped, and a repeated
        // id adds the same tile object again.
        for (String id : visibleIds) {
            for (OverlayItem t : tileList) {
                if (t.title.equals(id)) {
                    list.add(t);
                    break;
                }
            }
        }

        GridLayout grid = panel.findViewById(R.id.qs_grid_top);
        grid.removeAllViews();
        int cols = 4;
        grid.setColumnCount(cols);
        // Rounds up to whole rows: 11 tiles give (11 + 3) / 4 = 3 rows, and 12 tiles also give 3.
        grid.setRowCount((list.size() + cols - 1) / cols);
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < list.size(); i++) {
            OverlayItem tile = list.get(i);
            View item = inflater.inflate(R.layout.qs_tile_item, grid, false);
            ImageView icon = item.findViewById(R.id.qs_tile_icon);
            TextView label = item.findViewById(R.id.qs_tile_label);
            FrameLayout iconBg = item.findViewById(R.id.qs_tile_icon_bg);
            icon.setImageResource(tile.priority);
            label.setText(tile.subtitle);
            // Tiles whose style is set show a live summary instead of the fixed label. A null
            // summary, or any exception while reading it, leaves the fixed label in place.
            if (tile.style != null) {
                try {
                    String valueText = ((StatusItem) tile.style).getSummary();
                    if (valueText != null) {
                        label.setText(valueText);
                    }
                } catch (Exception ignored) {}
            }
            // Every tile starts with the off background; updateTile is what switches it to the on
            // look.
            iconBg.setBackgroundResource(DrawableIds.qs_tile_bg_off);
            // Keeping the views on the tile lets updateTile restyle it later. updateTile does
            // nothing for tiles whose container was never set here.
            tile.container = iconBg;
            tile.titleView = label;
            tile.iconView = icon;
            iconBg.setOnClickListener(new ClickDispatcher2(4, this, tile));
            // A long-press handler is added only for tiles that have an onHide value; the mobile
            // data, mute and later tiles are built with null there.
            if (tile.onHide != null) {
                iconBg.setOnLongClickListener(new IndexedLongClickListener(0, tile));
            }
            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            // Tiles fill row by row: index 5 goes to column 1 of row 1.
            p.columnSpec = GridLayout.spec(i % cols);
            p.rowSpec = GridLayout.spec(i / cols);
            p.width = tileSize;
            p.height = tileSize;
            if (tileMargin == 0) {
                // Computed once as 8 dp; at density 2.0 this is 16 px on every side of each tile.
                tileMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            }
            p.setMargins(tileMargin, tileMargin, tileMargin, tileMargin);
            item.setLayoutParams(p);
            grid.addView(item);
        }

        // The background task gets a copy, so later changes to tiles do not affect the list it is
        // working through.
        final ArrayList<OverlayItem> snapshot = new ArrayList(list);
        Thread thread = new Thread(new TaskRunner(16, this, snapshot));
        thread.start();
    }

    /**
     * Binds each slider's current value and listener; it needs panel to be set. Values that are
     * slow to read are loaded on worker threads after the slider has been given a range.
     */
    public final void bindSliders() {
        SeekBar volumeSlider = panel.findViewById(R.id.qs_volume_slider);
        TextView volumeValue = panel.findViewById(R.id.qs_volume_value);
        // If the audio service is null, the volume slider keeps its layout defaults, but the
        // listener is still attached with a null AudioManager.
        AudioManager am = (AudioManager) context.getSystemService("audio");
        if (am != null) {
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSlider.setMax(maxVolume);
            volumeSlider.setProgress(currentVolume);
            if (volumeValue != null) volumeValue.setText(String.valueOf(currentVolume));
        }
        volumeSlider.setOnSeekBarChangeListener(new SeekBarListener(this, volumeValue, 0, am));

        SeekBar brightnessSlider = panel.findViewById(R.id.qs_brightness_slider);
        TextView brightnessValue = panel.findViewById(R.id.qs_brightness_value);
        brightnessSlider.setMax(100);
        try {
            // Falls back to 128 when the setting is missing: (128 - 10) * 100 / 245 rounds to 48%.
            int b = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128);
            int pct = brightnessToPercent(b);
            brightnessSlider.setProgress(pct);
            if (brightnessValue != null) brightnessValue.setText(String.valueOf(pct));
        } catch (Exception ignored) {}
        brightnessSlider.setOnSeekBarChangeListener(new BrightnessSeekListener(this, brightnessValue, 0));

        SeekBar instSlider = panel.findViewById(R.id.qs_instrument_brightness_slider);
        TextView instValue = panel.findViewById(R.id.qs_instrument_brightness_value);
        // The instrument and navigation sliders both run from 0 to 10. Their real values are read
        // on worker threads, and the navigation slider shows the cached level first when one is
        // known.
        instSlider.setMax(10);
        Thread t1 = new Thread(new SliderUpdateTask(this, instSlider, instValue, 1));
        t1.start();
        instSlider.setOnSeekBarChangeListener(new BrightnessSeekListener(this, instValue, 1));

        SeekBar navVolSlider = panel.findViewById(R.id.qs_nav_volume_slider);
        TextView navVolValue = panel.findViewById(R.id.qs_nav_volume_value);
        navVolSlider.setMax(10);
        if (navVolumeLevel >= 0) {
            navVolSlider.setProgress(navVolumeLevel);
            if (navVolValue != null) navVolValue.setText(String.valueOf(navVolumeLevel));
        }
        Thread t3 = new Thread(new SliderUpdateTask(this, navVolSlider, navVolValue, 0));
        t3.start();
        navVolSlider.setOnSeekBarChangeListener(new BrightnessSeekListener(this, navVolValue, 2));

        View socSection = panel.findViewById(R.id.qs_soc_section);
        if (socSection != null) {
            socSection.setVisibility(View.VISIBLE);
        }
        SeekBar socSlider = panel.findViewById(R.id.qs_soc_slider);
        TextView socValue = panel.findViewById(R.id.qs_soc_value);
        ImageView socIcon = panel.findViewById(R.id.qs_soc_icon);
        if (socSlider != null) {
            // The SOC slider's upper bound is 70, and on API 26 and later SeekBarUtil sets its
            // lower bound. It shows 25 and "25%" until the worker thread loads the real value.
            socSlider.setMax(70);
            if (Build.VERSION.SDK_INT >= 26) {
                SeekBarUtil.setMinProgress(socSlider);
            }
            socSlider.setProgress(25);
            if (socValue != null) socValue.setText("25%");
            // This listener is given the same three views that updateSocIcon takes.
            socSlider.addOnLayoutChangeListener(new SeekBarLayoutListener(this, socSlider, socValue, socIcon));
            Thread t2 = new Thread(new MediaUpdateTask(this, socSlider, socValue, socIcon, 3));
            t2.start();
            socSlider.setOnTouchListener(new TouchFeedbackListener(0));
            socSlider.setOnSeekBarChangeListener(new SeekBarListener(this, socValue, 1, socIcon));
        }

        // Padding and thumb offset are zeroed on all four main sliders, so the track spans the
        // full view width. updateSocIcon relies on the padding when it works out the thumb
        // position.
        SeekBar volSlider2 = panel.findViewById(R.id.qs_volume_slider);
        if (volSlider2 != null) {
            volSlider2.setPadding(0, 0, 0, 0);
            volSlider2.setThumbOffset(0);
        }
        SeekBar brightSlider2 = panel.findViewById(R.id.qs_brightness_slider);
        if (brightSlider2 != null) {
            brightSlider2.setPadding(0, 0, 0, 0);
            brightSlider2.setThumbOffset(0);
        }
        SeekBar instSlider2 = panel.findViewById(R.id.qs_instrument_brightness_slider);
        if (instSlider2 != null) {
            instSlider2.setPadding(0, 0, 0, 0);
            instSlider2.setThumbOffset(0);
        }
        SeekBar navVolSlider2 = panel.findViewById(R.id.qs_nav_volume_slider);
        if (navVolSlider2 != null) {
            navVolSlider2.setPadding(0, 0, 0, 0);
            navVolSlider2.setThumbOffset(0);
        }

        final GridLayout grid = panel.findViewById(R.id.qs_grid_top);
        if (grid != null) {
            grid.getViewTreeObserver().addOnGlobalLayoutListener(new QsLayoutListener(this, grid));
        }
    }

    /**
     * When blur is disabled, a nearly opaque solid colour (alpha 0xF0) is used. Otherwise a more
     * see-through colour (alpha 0xD0) is shown while a worker thread prepares the glass effect for
     * target.
     */
    public final void applyGlassBackground(View target) {
        if (target == null) return;
        boolean light = ThemeUtils.isLightMode(context);
        if (!ThemeUtils.isGlassBlurEnabled(context)) {
            int color = light ? 0xF0FFFFFF : 0xF0000000;
            target.setBackgroundColor(color);
            return;
        }
        // Translucent fallback until the blurred background is ready
        int fallback = light ? 0xD0FFFFFF : 0xD0000000;
        target.setBackgroundColor(fallback);
        new Thread(new ToastTask(this, light, target), "QSGlassBg").start();
    }

    /**
     * Returns the number after "volume is" in the shell output; for example, "volume is 7" gives
     * 7. It returns -1 when there is no connection, the output is null, nothing matches or any
     * exception occurs.
     */
    public final int getNavVolumeViaAdb() {
        try {
            AdbShell.initialize(context);
            if (AdbShell.ensureConnection()) {
                String output = AdbShell.execAdbCmd("media volume --get --stream 14", 2000);
                if (output != null) {
                    Matcher m = Pattern.compile("volume is (\\d+)").matcher(output);
                    if (m.find()) return Integer.parseInt(m.group(1));
                }
            }
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("getNavVolumeViaAdb: "), TAG);
        }
        return -1;
    }

    /**
     * Returns the saved ids when they parse as a JSON array; a saved empty array gives an empty
     * grid. Missing or unparsable data falls back to every tile in tileList, minus soc_save when
     * the vehicle is pure electric, and that default is written back. It depends on tileList
     * already being filled.
     */
    public final ArrayList<String> loadVisibleTileIds() {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_VISIBLE_TILES, null);
        if (saved != null) {
            try {
                JSONArray arr = new JSONArray(saved);
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) ids.add(arr.getString(i));
                return ids;
            } catch (Exception ignored) {}
        }
        ArrayList<String> ids = new ArrayList<>();
        android.content.SharedPreferences vp = context.getSharedPreferences("vehicle_prefs", Context.MODE_PRIVATE);
        boolean isPure = vp.getBoolean("is_pure_ev", false);
        for (OverlayItem t : tileList) {
            if (isPure && "soc_save".equals(t.title)) continue;
            ids.add(t.title);
        }
        saveVisibleTileIds(ids);
        return ids;
    }

    /**
     * apply() writes the preferences asynchronously, but later reads through the same
     * SharedPreferences see the new value at once.
     */
    public final void saveVisibleTileIds(ArrayList<String> ids) {
        JSONArray arr = new JSONArray(ids);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_VISIBLE_TILES, arr.toString()).apply();
    }

    public final void runInBackground(int code, String value) {
        new Thread(new BackgroundTask(this, code, value, 5)).start();
    }

    /**
     * Does nothing when a prepared panel is already waiting; otherwise the build work is posted to
     * the main thread.
     */
    public final void preparePanel() {
        if (panelPrepared && preparedPanel != null) return;
        mainHandler.post(new QuickSettingsTask3(this, 0));
    }

    /**
     * Skipped when there is no panel, or within 5 seconds of lastShownTime. For example, a refresh
     * 3 s after the panel was shown returns, and one at 6 s goes ahead.
     */
    public final void refresh() {
        if (panel == null) return;
        long now = System.currentTimeMillis();
        if (now - lastShownTime < 5000) return;
        if (pendingNavVolume >= 0) {
            final int hint = pendingNavVolume;
            mainHandler.post(new UiUpdateTask(this, hint, 0));
        }
        new Thread(new QuickSettingsTask3(this, 28)).start();
    }

    /**
     * Applies colours for the current lightTheme value and does nothing while panel is null. Text
     * colours use alpha 0xBB, so they are partly transparent.
     */
    public final void applyTheme() {
        if (panel == null) return;
        if (panelView != null) {
            int bg = lightTheme ? 0xFFFFFFFF : 0xFF000000;
            panelView.setBackgroundColor(bg);
        }
        if (dimView != null) {
            int dim = lightTheme ? 0x99FFFFFF : 0x99000000;
            dimView.setBackgroundColor(dim);
        }
        int platText = lightTheme ? 0xBB333333 : 0xBBFFFFFF;
        int tileText = lightTheme ? 0xBB424242 : 0xBBFFFFFF;
        // Slider value labels get the opposite colour to the other text: white in light theme,
        // dark grey in dark theme.
        int valText = lightTheme ? 0xFFFFFFFF : 0xFF333333;

        int[] sliderValueIds = {R.id.qs_volume_value, R.id.qs_brightness_value,
                R.id.qs_instrument_brightness_value, R.id.qs_nav_volume_value};
        for (int id : sliderValueIds) {
            TextView tv = panel.findViewById(id);
            if (tv != null) tv.setTextColor(valText);
        }
        // Walks only two levels below the slider section: TextViews in each child row get the text
        // colour, and ImageViews get an SRC_IN tint.
        View sliderSection = panel.findViewById(R.id.qs_slider_section);
        if (sliderSection instanceof ViewGroup) {
            ViewGroup section = (ViewGroup) sliderSection;
            for (int i = 0; i < section.getChildCount(); i++) {
                View child = section.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup headerRow = (ViewGroup) child;
                    for (int j = 0; j < headerRow.getChildCount(); j++) {
                        View inner = headerRow.getChildAt(j);
                        if (inner instanceof TextView) {
                            ((TextView) inner).setTextColor(platText);
                        } else if (inner instanceof ImageView && !(inner instanceof SeekBar)) {
                            ((ImageView) inner).setColorFilter(tileText, PorterDuff.Mode.SRC_IN);
                        }
                    }
                }
            }
        }
        // Gives the SOC section a rounded, translucent background of 16 dp radius, then retints
        // the SOC icon and label for the slider's current position.
        View socSection = panel.findViewById(R.id.qs_soc_section);
        if (socSection != null) {
            GradientDrawable socBg = new GradientDrawable();
            socBg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
            socBg.setColor(lightTheme ? 0x1a000000 : 0x33ffffff);
            socSection.setBackground(socBg);
            SeekBar socSlider = panel.findViewById(R.id.qs_soc_slider);
            ImageView socIconView = panel.findViewById(R.id.qs_soc_icon);
            TextView socLabel = panel.findViewById(R.id.qs_soc_value);
            if (socSlider != null) {
                updateSocIcon(socSlider, socLabel, socIconView);
            }
        }
        if (panel != null) {
            int[] sliderIds = {R.id.qs_volume_slider, R.id.qs_brightness_slider,
                    R.id.qs_instrument_brightness_slider, R.id.qs_nav_volume_slider,
                    R.id.qs_soc_slider};

            for (int id : sliderIds) {
                SeekBar s = panel.findViewById(id);
                if (s != null) {
                    // Every other slider's parent gets the same rounded background as the SOC
                    // section, which already has its own.
                    if (id != R.id.qs_soc_slider) {
                        View parent = (View) s.getParent();
                        if (parent != null) {
                            GradientDrawable socBg = new GradientDrawable();
                            socBg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
                            socBg.setColor(lightTheme ? 0x1a000000 : 0x33ffffff);
                            parent.setBackground(socBg);
                        }
                    }

                    // Progress tints are set only in light theme; in dark theme they are left
                    // unchanged.
                    if (lightTheme) {
                        s.setProgressTintList(ColorStateList.valueOf(0xFF1976D2));
                        s.setProgressBackgroundTintList(ColorStateList.valueOf(0x33000000));
                    }
                }
            }
        }

        TextView tv = panel.findViewById(R.id.btn_qs_customize);
        if (tv != null) {
            tv.setTextColor(lightTheme ? 0xDD333333 : 0xDDFFFFFF);
            
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
            btnBg.setColor(lightTheme ? 0x1a000000 : 0x33ffffff);
            tv.setBackground(btnBg);
        }
    }

    /**
     * Does nothing for tiles that are not in the grid. visible records the on state, and a
     * non-null valueText replaces the tile label.
     */
    public final void updateTile(OverlayItem tile, boolean on, String valueText) {
        if (tile.container == null) return;
        tile.visible = on;

        // Light theme builds a 16 dp rounded background with a solid colour; dark theme uses the
        // on and off drawable resources.
        if (lightTheme) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
            bg.setColor(on ? 0xFF1976D2 : 0x1a000000);
            tile.container.setBackground(bg);
        } else {
            tile.container.setBackgroundResource(on
                    ? DrawableIds.qs_tile_bg_on : DrawableIds.qs_tile_bg_off);
        }

        if (tile.iconView != null) {
            if (lightTheme) {
                if (on) tile.iconView.setColorFilter(0xFFFFFFFF);
                else tile.iconView.setColorFilter(0xFF424242);
            } else {
                if (on) tile.iconView.setColorFilter(0xFF333333);
                else tile.iconView.clearColorFilter();
            }
        }

        if (tile.titleView != null) {
            if (lightTheme) {
                tile.titleView.setTextColor(on ? 0xFFFFFFFF : 0xFF424242);
            } else {
                tile.titleView.setTextColor(on ? 0xFF333333 : 0xCCFFFFFF);
            }
            if (valueText != null) {
                tile.titleView.setText(valueText);
            }
        }
    }

    /**
     * Maps raw brightness from 10..255 onto 0..100%. For example, 10 or less gives 0, 255 or more
     * gives 100, and 128 gives 48.
     */
    public static int brightnessToPercent(int l) {
        if (l <= 10) return 0;
        if (l >= 255) return 100;
        return Math.round((l - 10) * 100f / 245f);
    }

    /**
     * Shifts the raw value down by 12 and clamps it to 0..10: raw 15 gives 3, raw 8 gives 0, and
     * raw 30 gives 10.
     */
    public static int toInstrumentLevel(int raw) {
        int l = raw - 12;
        if (l < 0) return 0;
        if (l > 10) return 10;
        return l;
    }

    /**
     * Blocks the calling thread for up to two seconds waiting for the callback to write into the
     * one-element array. A timeout, a missing or disconnected client, or any exception returns -1.
     */
    public static int queryCoreInt(String command, String resultKey) {
        try {
            CoreServiceClient client = CoreServiceClient.getInstance();
            if (client == null || !client.isConnected()) return -1;
            final CountDownLatch latch = new CountDownLatch(1);
            final int[] result = {-1};
            client.sendCommand(command, null, new CoreIntCallback(result, resultKey, latch));
            latch.await(2, TimeUnit.SECONDS);
            return result[0];
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("queryCoreInt ").append(command).append(": "), TAG);
        }
        return -1;
    }

    // Tints the icon and value label depending on whether the thumb has passed them
    public final void updateSocIcon(SeekBar slider, TextView valueText, ImageView icon) {
        if (slider == null) return;
        int max = slider.getMax();
        int min = Build.VERSION.SDK_INT >= 26 ? slider.getMin() : 25;
        int range = max - min;
        // Guards the division below; a slider whose upper bound does not exceed its lower bound is
        // left untinted.
        if (range <= 0) return;
        int progress = slider.getProgress();
        int actualProgress = progress - min;
        // For example, with bounds 25..70 and progress 40, the ratio is 15 / 45 = 0.33; on a 600
        // px track with no padding, the thumb is at x = 200.
        float ratio = (float) actualProgress / range;
        float valW = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        float thumbX = slider.getPaddingLeft() + (valW * ratio);
        int colorOn = lightTheme ? 0xFFFFFFFF : 0xFF000000;
        int colorOff = lightTheme ? 0xBB424242 : 0xBBFFFFFF;

        if (icon != null) {
            float iconX = icon.getLeft();
            // An element counts as covered once the thumb passes its horizontal centre. With the
            // icon at left 20 and width 40, the centre is 40, so a thumb at 200 tints it with
            // colorOn.
            boolean overlaps = (thumbX > iconX + icon.getWidth() / 2f);
            icon.setColorFilter(overlaps ? colorOn : colorOff, PorterDuff.Mode.SRC_IN);
        }

        if (valueText != null) {
            float density = context.getResources().getDisplayMetrics().density;
            int margin = (int) (8 * density);
            // The label is assumed to sit one 8 dp margin from the slider's right edge. With width
            // 600, label width 60 and density 2, its left is 524 and its centre 554, so a thumb at
            // 200 leaves it in colorOff.
            float labelLeft = slider.getWidth() - valueText.getWidth() - margin;
            boolean labelOverlaps = (thumbX > labelLeft + valueText.getWidth() / 2f);
            valueText.setTextColor(labelOverlaps ? colorOn : colorOff);
        }
    }
}
