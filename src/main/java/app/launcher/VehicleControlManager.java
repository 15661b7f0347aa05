/*
 * Manages a vehicle-control overlay for the launcher: a black full-screen window that stands in
 * for turning the screen off, a grid panel of vehicle controls, and the commands and state queries
 * sent to the core service. The panel's items come from a fixed catalogue (allItems) filtered and
 * ordered by ids saved in preferences (visibleItems), and the grid adapter, state queries and
 * editor all work from these two lists. UI changes run on mainHandler, while brightness work goes
 * through one single-thread executor, so tasks submitted to it run in order. The panel is shown
 * either inside a host container or as its own window, and removePanel undoes whichever path
 * showPanel took.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VehicleControlManager {
    public static final int DEFAULT_STATE = 0;

    static {
        new DecelerateInterpolator();
        new AccelerateInterpolator();
    }

    /**
     * Retry counters for the state query and trip-info loops; showPanel resets both to zero so
     * each new panel gets a full set of retries.
     */
    public int queryRetries = 0;
    public int tripRetries = 0;
    /**
     * Width in pixels of one grid cell, computed on the first showPanel from the display size and
     * then kept; it stays 0 until then.
     */
    public int cellWidth = 0;
    /**
     * True only while the panel is attached; hidePanel clears it before its exit animation starts,
     * so a second hide call or a delayed retry sees the panel as gone.
     */
    public boolean panelShown = false;
    /**
     * Re-entry guard for removePanel, set for the duration of its cleanup.
     */
    public boolean hiding = false;

    /**
     * allItems holds every PercentSetting from buildControlList; visibleItems holds the same
     * instances, in the saved id order, for the ones the user chose to show.
     */
    public final ArrayList allItems = new ArrayList();
    public final ArrayList visibleItems = new ArrayList();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so the screen-off task and the later screen-on restore run in the
     * order they were submitted and never at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
    public final Context appContext;
    public final WindowManager windowManager;

    public View panelView;
    public View overlayView;
    public RecyclerView controlList;
    public ViewGroup panelContainer;
    /**
     * A panel view inflated in advance on a background thread; showPanel takes it once and sets it
     * to null, and removePanel starts a new inflation so the next show has one ready.
     */
    public View preInflatedView;
    public NavBarCallback listener;

    /**
     * -1 means no value is saved; turnOnScreen reads these and then resets them to -1.
     */
    public int savedBrightness = -1;
    public int savedBrightnessMode = -1;
    public int savedScreenTimeout = -1;

    /**
     * Created on the first openEditor call and reused after that.
     */
    public ItemEditor editorDialog;

    public VehicleControlManager(Context context, WindowManager windowManager) {
        this.appContext = context.getApplicationContext();
        this.windowManager = windowManager;
        // Loading items first means visibleItems is ready before any panel can be shown.
        rebuildVisibleItems();
        // preInflatedView is still null here, since nothing sets it before this point, so the
        // constructor always starts a pre-inflation thread.
        if (preInflatedView == null) {
            new Thread(new VehicleCtrlTask(this, 1), "PreInflateVehicle").start();
        }
    }

    public void showMessage(String message) {
        // Posted to the main looper so callers on any thread can report a message.
        mainHandler.post(new TaskRunner(18, this, message));
    }

    // ========================================================================
    // 熄屏 / 亮屏
    // ========================================================================

    public void turnOffScreen() {
        // 直接用 WindowManager 覆盖全屏黑色 View
        if (overlayView != null) return;

        // 1. 读取并保存当前亮度
        try {
            savedBrightness = Settings.System.getInt(appContext.getContentResolver(),
                    "screen_brightness", 128);
            // Zero or negative readings are replaced with 128 so a later restore never sets the
            // screen fully dark; a failed read falls back to the same value.
            if (savedBrightness <= 0) savedBrightness = 128;
        } catch (Throwable ignored) {
            savedBrightness = 128;
        }

        // 2. WindowManager 添加全屏黑色 View 覆盖屏幕
        try {
            overlayView = new View(appContext);
            overlayView.setBackgroundColor(0xFF000000);

            int overlayType = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.OPAQUE);
            lp.gravity = Gravity.CENTER;

            // The overlay handles touches itself, so touching the black screen is the way back to
            // turnOnScreen.
            overlayView.setOnTouchListener(new OverlayTouchListener(1, this));

            windowManager.addView(overlayView, lp);
            // The nav bar service is told the screen saver is active, and each nav bar gets a
            // task, only when the service singleton exists.
            NavBarService svc = NavBarService.instance;
            if (svc != null) {
                svc.isScreenSaverActive = true;
                svc.handler.post(new NavBarActionTask(svc, 29));
                svc.applyToNavBars(new NavBarTask7(svc, 0));
            }
            Logger.d("VehicleCtrlMgr", "Screen off: overlay shown, saved brightness=" + savedBrightness);
        } catch (Throwable t) {
            ErrorLog.report(t, new StringBuilder("turnOffScreen overlay failed: "), "VehicleCtrlMgr");
            // Clearing the reference on failure lets a later call try again, because the guard at
            // the top checks only for null.
            overlayView = null;
        }

        // 3. 后台线程异步处理
        executor.execute(new VehicleCtrlTask(this, 7));
    }

    public void turnOnScreen() {
        // 1. 移除黑色 overlay
        if (overlayView != null) {
            try {
                // Removal errors are ignored because the view may already be detached, and the
                // reference is cleared either way so turnOffScreen can run again.
                windowManager.removeViewImmediate(overlayView);
            } catch (Throwable ignored) {
            }
            overlayView = null;
        }
        NavBarService svc = NavBarService.instance;
        if (svc != null) {
            svc.isScreenSaverActive = false;
            svc.handler.post(new NavBarAction(svc, 16));
            svc.applyToNavBars(new NavBarAction(svc, 17));
        }

        // 2. 取出保存的亮度及状态并重置
        int targetBrightness = savedBrightness > 0 ? savedBrightness : 128;
        int savedMode = savedBrightnessMode;
        int savedTimeout = savedScreenTimeout;
        savedBrightness = -1;
        savedBrightnessMode = -1;
        savedScreenTimeout = -1;

        // 3. 后台线程恢复亮度
        executor.execute(new ScreenWakeRunnable(this, savedMode, savedTimeout, targetBrightness));

        Logger.d("VehicleCtrlMgr", "Screen on: overlay removed, brightness restored to " + targetBrightness);
    }

    // ========================================================================
    // 车辆控制面板
    // ========================================================================

    public void showPanel() {
        // A shown panel is left as it is. A panel view that exists but is not shown, for example
        // one still playing its exit animation, has its animation listener removed before it is
        // cancelled, so the end callback can't fire on a view that is being replaced, and is then
        // removed.
        if (panelShown) return;
        if (panelView != null) {
            View content = panelView.findViewById(Ids.vehicle_content);
            if (content != null) {
                content.animate().setListener(null);
                content.animate().cancel();
            }
            removePanel();
        }
        queryRetries = 0;
        tripRetries = 0;

        try {
            // The pre-inflated view is used once and the field cleared; without it the layout is
            // inflated here on the calling thread with the app theme. If inflation fails the
            // method returns with panelShown still false.
            if (preInflatedView != null) {
                panelView = preInflatedView;
                preInflatedView = null;
            } else {
                panelView = LayoutInflater.from(
                        new ContextThemeWrapper(appContext, ResourceIds3.Theme_NavDemo))
                        .inflate(LayoutRes.vehicle_control_panel, null, false);
            }
        } catch (Exception e) {
            Logger.e("VehicleCtrlMgr", "inflate failed", e);
            return;
        }

        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        // Cell width comes from half the long side after fixed insets, split over 5 columns.
        // Example at density 1 with a long side of 1920: half = (1920-64-33)/2 = 911, then
        // (911-40)/5 - 10 = 164 px.
        if (cellWidth <= 0) {
            int dp64 = (int) (64 * dm.density);
            int dp33 = (int) (33 * dm.density);
            int halfPanelW = (longSide - dp64 - dp33) / 2;
            int dp40 = (int) (40 * dm.density);
            int dp10 = (int) (10 * dm.density);
            cellWidth = (halfPanelW - dp40) / 5 - dp10;
        }

        controlList = panelView.findViewById(Ids.rv_vehicle_controls);
        // Item animations are turned off and the size is fixed so that rebinding cards as states
        // arrive does not trigger relayout or fades.
        controlList.setItemAnimator(null); // disable item animations
        controlList.setHasFixedSize(true);
        View closeBtn = panelView.findViewById(Ids.btn_close_panel);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new ClickDispatcher(2, this));
        }
        View editBtn = panelView.findViewById(Ids.btn_edit_controls);
        if (editBtn != null) {
            editBtn.setVisibility(View.GONE);
        }

        Context ctx = appContext;
        // The system status_bar_height dimension is looked up by name; if it is missing the extra
        // top padding is 0. The padding is added on top of the layout's own value.
        int sbResId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarH = sbResId > 0 ? ctx.getResources().getDimensionPixelSize(sbResId) : 0;
        View content = panelView.findViewById(Ids.vehicle_content);
        content.setPadding(content.getPaddingLeft(),
                content.getPaddingTop() + statusBarH,
                content.getPaddingRight(),
                content.getPaddingBottom());

        // These are the starting values for the fade-in attached after the panel is added: 70%
        // alpha, shifted down by 4% of the short side. When animations are disabled the content
        // starts in its final state.
        boolean animDisabled = WidgetBarManager.isAnimDisabled(ctx);
        content.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        content.setAlpha(animDisabled ? 1f : 0.7f);
        content.setTranslationY(animDisabled ? 0f : shortSide * 0.04f);
        content.setScaleX(1f);
        content.setScaleY(1f);

        int panelType = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                -1, -1, panelType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                -3);
        lp.gravity = 8388659;
        lp.screenOrientation = 0;

        // 应用主题颜色
        if (panelView != null) {
            boolean isLight = ThemeUtils.isLightMode(ctx);
            int bgColor = isLight ? 0x80FFFFFF : 0x80000000;
            View root = panelView.findViewById(Ids.vehicle_panel_root);
            if (root != null) {
                root.setBackgroundColor(bgColor);
            }
            if (panelView.findViewById(Ids.vehicle_panel_root) != null) {
                ViewGroup contentView = panelView.findViewById(Ids.vehicle_content);
                if (contentView != null) {
                    // Direct children of the content with no id and a layout width of exactly 1 px
                    // are treated as vertical divider lines and given a divider colour that fits
                    // the theme.
                    for (int ci = 0; ci < contentView.getChildCount(); ci++) {
                        View child = contentView.getChildAt(ci);
                        if (child.getId() == -1 && child.getLayoutParams().width == 1) {
                            child.setBackgroundColor(isLight ? 0x33000000 : 0x33FFFFFF);
                        }
                    }
                }
            }
            ThemeUtils.applyTextColor(panelView, isLight);
            int textColor = isLight ? 0xFF333333 : 0xFFFFFFFF;
            View closeView = panelView.findViewById(Ids.btn_close_panel);
            // The close control can be a TextView or an ImageView. Only the text variant gets the
            // label and an accent colour; the image variant is tinted with the plain text colour.
            if (closeView instanceof TextView) {
                TextView tv = (TextView) closeView;
                tv.setText("完成");
                tv.setTextColor(isLight ? 0xFF1976D2 : 0xFF29B6F6);
            } else if (closeView instanceof ImageView) {
                ((ImageView) closeView).setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
            View editView = panelView.findViewById(Ids.btn_edit_controls);
            if (editView instanceof ImageView) {
                ((ImageView) editView).setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
            if (panelView != null) {
                int dataTextColor = isLight ? 0xFF333333 : 0xFFFFFFFF;
                int[] dataIds = {Ids.tv_range, Ids.tv_elec_range, Ids.tv_fuel_range,
                        Ids.tv_battery, Ids.tv_mileage, Ids.tv_ev_mileage,
                        Ids.tv_hev_mileage, Ids.tv_fuel_level, Ids.tv_ext_charging,
                        Ids.tv_total_fuel, Ids.tv_total_elec, Ids.tv_consumption};
                for (int did : dataIds) {
                    TextView dv = panelView.findViewById(did);
                    if (dv != null) dv.setTextColor(dataTextColor);
                }
                // Divider-style GradientDrawable backgrounds anywhere under the panel are
                // recoloured through applyColorRecursive.
                int divColor = isLight ? 0x20000000 : 0x33FFFFFF;
                DisplayMetrics divDm = ctx.getResources().getDisplayMetrics();
                float divDensity = divDm.density;
                applyColorRecursive(divColor, divDensity, panelView);
            }
        }

        // Apply glass background
        applyPanelBackground();

        // Load car model image
        if (panelView != null) {
            android.widget.ImageView carModelView = panelView.findViewById(Ids.iv_vehicle_model);
            if (carModelView != null) {
                // The car model image is loaded on its own thread so that reading the file does
                // not hold up showing the panel.
                new Thread(new TaskRunner(20, this, carModelView), "LoadCarModel").start();
            }
        }

        GridLayoutManager glm = new GridLayoutManager(ctx, 5);
        // Five spans per row, with HeaderSpanSizeLookup choosing each item's span; span index
        // caching is turned on after the lookup is set.
        glm.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        glm.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        controlList.setLayoutManager(glm);
        // The view cache is sized to hold every visible item, so scrolling does not rebind cards.
        controlList.setItemViewCacheSize(visibleItems.size());
        // The per-item visible flag and summary are cleared before binding, so cards from an
        // earlier show start without stale state until the new queries answer.
        for (PercentSetting item : (ArrayList<PercentSetting>) visibleItems) {
            item.visible = false;
            item.summary = null;
        }
        controlList.setAdapter(new CardSizeBinder(this, visibleItems));

        // 使用容器或 WindowManager 显示面板
        try {
            // A host container, when set, takes the panel in place of any previous child.
            // Otherwise the panel is added as a full-screen, non-focusable overlay window using
            // the params built above.
            if (panelContainer != null) {
                // 使用容器显示
                panelContainer.removeAllViews();
                FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                panelContainer.addView(panelView, cParams);
                panelContainer.setVisibility(View.VISIBLE);
            } else {
                // 回退到 WindowManager 方式
                windowManager.addView(panelView, lp);
            }
            panelShown = true;
            if (listener != null) listener.onNavigationEnd();
            // The delayed task is posted only after a successful add, so a failed show schedules
            // no follow-up work.
            mainHandler.postDelayed(new VehicleCtrlTask(this, 3), 400);
            // Fade in after first draw
            android.view.ViewTreeObserver vto = content.getViewTreeObserver();
            vto.addOnPreDrawListener(new FadeInOnPreDraw(this, content, animDisabled));
        } catch (Exception e) {
            Logger.e("VehicleCtrlMgr", "show failed", e);
            panelView = null;
            controlList = null;
        }
    }

    public void applyPanelBackground() {
        if (panelView == null) return;
        View root = panelView.findViewById(Ids.vehicle_panel_root);
        if (root == null) return;
        Context ctx = appContext;
        boolean isLight = ThemeUtils.isLightMode(ctx);
        // Without glass blur the root gets a nearly opaque solid colour and no thread is started.
        // With blur, a more translucent colour is shown at once while the glass background is
        // built on a background thread.
        if (!ThemeUtils.isGlassBlurEnabled(ctx)) {
            root.setBackgroundColor(isLight ? 0xF0FFFFFF : 0xF0000000);
            return;
        }
        root.setBackgroundColor(isLight ? 0xD0FFFFFF : 0xD0000000);
        // 玻璃背景在后台线程生成
        new Thread(new BoolTask(7, this, isLight), "VehicleGlassBg").start();
    }

    public void hidePanel() {
        if (!panelShown || panelView == null) return;
        // The flag is cleared at once, so the guard above ignores further calls while the exit
        // animation plays.
        panelShown = false;
        if (listener != null) {
            NavBarService service = listener.navService;
            // The listener's navService is dereferenced without a null check, so a listener set
            // here must carry its service.
            if (service.mapPanelOpen) {
                service.mapPanelOpen = false;
                service.handler.post(new IndexedRunnable(14));
            }
            // Marks a 500 ms window starting now, stored in a static field of NavBarService.
            NavBarService.mapPanelTransitionUntil = System.currentTimeMillis() + 500L;
        }
        View content = panelView.findViewById(Ids.vehicle_content);
        // Without a content view there is nothing to animate, so the panel is removed at once and
        // the listener is told to reset.
        if (content == null) {
            removePanel();
            if (listener != null) listener.resetAndRefresh();
            return;
        }
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        boolean animDisabled = WidgetBarManager.isAnimDisabled(appContext);
        content.animate().cancel();
        content.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The exit animation fades to transparent and slides down by 4% of the short side, or just
        // fades in 80 ms when animations are disabled. The animator listener receives both the
        // manager and the content view.
        content.animate()
                .alpha(0f)
                .translationY(animDisabled ? 0f : shortSide * 0.04f)
                .setDuration(animDisabled ? 80 : 350)
                .setInterpolator(new android.view.animation.AccelerateInterpolator(2f))
                .setListener(new LayerResetAnimatorListener(this, content))
                .start();
    }

    public void removePanel() {
        if (hiding) return; // prevent re-entrant calls
        hiding = true;
        // 清理所有延迟任务和回调
        mainHandler.removeCallbacksAndMessages(null);
        panelShown = false;
        if (panelView != null) {
            // Stop any running animation on the content view
            try {
                View content = panelView.findViewById(Ids.vehicle_content);
                if (content != null) {
                    content.animate().setListener(null);
                    content.animate().cancel();
                }
            } catch (Exception ignored) {
            }
            try {
                // This mirrors the two display paths in showPanel. Errors are ignored so the
                // references are still cleared even if the view was already detached.
                if (panelContainer != null) {
                    panelContainer.removeAllViews();
                    panelContainer.setVisibility(View.GONE);
                } else {
                    windowManager.removeViewImmediate(panelView);
                }
            } catch (Exception ignored) {
            }
            panelView = null;
            controlList = null;
        }
        hiding = false;
        // Recreate preInflated view for next use
        if (preInflatedView == null) {
            new Thread(new VehicleCtrlTask(this, 1), "PreInflateVehicle").start();
        }
    }

    // ========================================================================
    // 车辆命令
    // ========================================================================

    public void sendSimpleCommand(int value, String method) {
        try {
            // The int is wrapped as {"value": value} and sent with the default result callback;
            // JSON errors are logged rather than thrown.
            JSONObject data = new JSONObject();
            data.put("value", value);
            sendVehicleCommand(method, data, null);
        } catch (Exception e) {
            ErrorLog.err(e, new StringBuilder("sendSimpleCommand error: "), "VehicleCtrlMgr");
        }
    }

    public void sendVehicleCommand(String method, JSONObject data, NavBarCallback2 callback) {
        ICoreServiceCallback serviceCallback = callback;
        try {
            CoreServiceClient client = CoreServiceClient.getInstance();
            // A missing or disconnected client means the command is logged and dropped, with no
            // retry or queueing.
            if (client == null || !client.isConnected()) {
                Logger.w("VehicleCtrlMgr", "CoreService not connected, command ignored: " + method);
                return;
            }
            // A null callback is replaced by an adapter that carries the method name; otherwise
            // the caller's callback is passed straight to the client.
            client.sendCommand(method, data, callback == null ? new ServiceCallbackAdapter(4, this, method) : serviceCallback);
        } catch (Exception e) {
            ErrorLog.err(e, new StringBuilder("sendVehicleCommand error: "), "VehicleCtrlMgr");
        }
    }

    public void setAllWindows(boolean open, boolean vent) {
        int val;
        // All four windows get the same code: open with vent gives 4, open without vent gives 5,
        // and any close gives 2. For example, setAllWindows(true, false) sends 5 for lf, rf, lr
        // and rr.
        if (open) {
            val = vent ? 4 : 5;
        } else {
            val = 2;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("lf", val);
            data.put("rf", val);
            data.put("lr", val);
            data.put("rr", val);
            sendVehicleCommand("setAllWindowState", data, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Ventilation opens all windows to the vent position (4), air to the airing position (5);
     * turning it off closes them.
     */
    public void setWindowVentilation(boolean on, boolean air) {
        setAllWindows(on, !air);
    }

    // ========================================================================
    // 自定义面板
    // ========================================================================

    public void buildControlList() {
        // The list is cleared and rebuilt each time, so repeated calls never add duplicates. The
        // order here is both the default visible order and the order shown in the editor. All 15
        // keys are distinct, which the id lookups rely on.
        allItems.clear();
        allItems.add(new PercentSetting(DrawableIds.control_window_lf0, DrawableIds.control_window_lf1, "window_lf", "左前窗", "setBodyWindowCtrlState", "getWindowState"));
        allItems.add(new PercentSetting(DrawableIds.control_window_rf0, DrawableIds.control_window_rf1, "window_rf", "右前窗", "setBodyWindowCtrlState", "getWindowState"));
        allItems.add(new PercentSetting(DrawableIds.control_window_lr0, DrawableIds.control_window_lr1, "window_lr", "左后窗", "setBodyWindowCtrlState", "getWindowState"));
        allItems.add(new PercentSetting(DrawableIds.control_window_rr0, DrawableIds.control_window_rr1, "window_rr", "右后窗", "setBodyWindowCtrlState", "getWindowState"));
        allItems.add(new PercentSetting(DrawableIds.control_window_all1, DrawableIds.control_window_all1, "window_all_open", "车窗全开", "setAllWindowOpen", null));
        allItems.add(new PercentSetting(DrawableIds.control_window_all0, DrawableIds.control_window_all0, "window_all_close", "车窗全关", "setAllWindowClose", null));
        allItems.add(new PercentSetting(DrawableIds.control_window_vent, DrawableIds.control_window_vent, "window_vent", "车窗通风", "setWindowVent", null));
        allItems.add(new PercentSetting(DrawableIds.control_window_air, DrawableIds.control_window_air, "window_air", "车窗透气", "setWindowAir", null));
        allItems.add(new PercentSetting(DrawableIds.control_moonroof0, DrawableIds.control_moonroof1, "moonroof_breath", "天窗透气", "setMoonRoofBreath", "getSunroofPosition"));
        allItems.add(new PercentSetting(DrawableIds.control_moonroof0, DrawableIds.control_moonroof1, "moonroof_vent", "天窗通风", "setMoonRoofVentilate", "getSunroofPosition"));
        allItems.add(new PercentSetting(DrawableIds.control_daylight2, DrawableIds.control_daylight1, "daylight", "日行灯", "setDayTimeLightState", "getDayTimeLightState"));
        allItems.add(new PercentSetting(DrawableIds.control_inside_light1, DrawableIds.control_inside_light2, "inside_light", "室内灯", "setInsideLightDoorState", "getInsideLightDoorState"));
        allItems.add(new PercentSetting(DrawableIds.control_trunck0, DrawableIds.control_trunck1, "trunk", "后备箱", "openTrunk", "getTrunkState"));
        // The last two entries use the other constructor, with the key and title first and a
        // trailing int in place of a getter name.
        allItems.add(new PercentSetting("moonroof_slider", "天窗", DrawableIds.control_moonroof0, DrawableIds.control_moonroof1, "setMoonRoofState", 5));
        allItems.add(new PercentSetting("sunshade_slider", "遮阳帘", DrawableIds.control_sunshade0, DrawableIds.control_sunshade1, "setSunshadeState", 6));
    }

    public ArrayList loadVisibleItemIds() {
        SharedPreferences prefs = appContext.getSharedPreferences("vehicle_ctrl_prefs", Context.MODE_PRIVATE);
        String json = prefs.getString("visible_item_ids", null);
        // A missing value or any parse error falls through to the defaults below, which list every
        // catalogue key and are saved at once.
        if (json != null) {
            try {
                JSONArray arr = new JSONArray(json);
                ArrayList ids = new ArrayList();
                for (int i = 0; i < arr.length(); i++) {
                    ids.add(arr.getString(i));
                }
                // 迁移：原 `window_all` key 拆分为 open/close 两个独立状态，默认追加到车窗系列末尾
                if (!prefs.getBoolean("window_all_split_migrated", false)) {
                    int idx = ids.indexOf("window_all");
                    if (idx >= 0) {
                        ids.remove(idx);
                        ids.add(idx, "window_all_open");
                        ids.add(idx + 1, "window_all_close");
                    } else if (!ids.contains("window_all_open")) {
                        // 新 key 不在 visible_ids，追加到车窗系列末尾
                        int insertAfter = ids.indexOf("window_rr");
                        if (insertAfter >= 0) {
                            ids.add(insertAfter + 1, "window_all_open");
                            ids.add(insertAfter + 2, "window_all_close");
                        } else {
                            ids.add("window_all_open");
                            ids.add("window_all_close");
                        }
                    }
                    saveVisibleItemIds(ids);
                    prefs.edit().putBoolean("window_all_split_migrated", true).apply();
                }
                return ids;
            } catch (Exception ignored) {
            }
        }
        ArrayList defaults = new ArrayList();
        // allItems must already be built here; called before buildControlList, the list would be
        // empty and an empty default would be saved.
        for (PercentSetting item : (ArrayList<PercentSetting>) allItems) defaults.add(item.key);
        saveVisibleItemIds(defaults);
        return defaults;
    }

    public void saveVisibleItemIds(ArrayList ids) {
        // The whole list is stored as one JSON string, which loadVisibleItemIds reads back as
        // strings.
        JSONArray arr = new JSONArray(ids);
        SharedPreferences prefs = appContext.getSharedPreferences("vehicle_ctrl_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("visible_item_ids", arr.toString()).apply();
    }

    public void rebuildVisibleItems() {
        buildControlList();
        visibleItems.clear();
        ArrayList ids = loadVisibleItemIds();
        // visibleItems follows the saved order. Ids with no matching catalogue key are skipped,
        // and an id saved twice adds the same item twice, since break only leaves the inner loop.
        for (String id : (ArrayList<String>) ids) {
            for (PercentSetting item : (ArrayList<PercentSetting>) allItems) {
                if (item.key.equals(id)) {
                    visibleItems.add(item);
                    break;
                }
            }
        }
    }

    public void openEditor() {
        buildControlList();
        ArrayList visibleIds = loadVisibleItemIds();
        ArrayList entries = new ArrayList();
        for (PercentSetting s : (ArrayList<PercentSetting>) allItems) {
            // Every catalogue item becomes an entry, marked checked when its key is among the
            // saved visible ids.
            entries.add(new SettingEntry(s.key, s.title, s.type, visibleIds.contains(s.key)));
        }
        if (editorDialog == null) editorDialog = new ItemEditor(appContext, windowManager);
        AppCompatActivity activity = MainActivity.getInstance();
        if (activity != null) {
            // When the main activity is available, its editor container is attached so the editor
            // is shown there.
            ViewGroup c = activity.findViewById(Ids.nav_editor_container);
            if (c != null) editorDialog.container = c;
        }
        // Before the first showPanel, cellWidth is still 0, so the editor gets 0. The 5 matches
        // the panel's grid span count.
        int cellSize = cellWidth <= 0 ? 0 : cellWidth;
        editorDialog.show("自定义车控项", entries, new AdapterWrapper(3, this), cellSize, 5);
    }

    // ========================================================================
    // 查询车辆状态
    // ========================================================================

    public void loadTripInfo() {
        CoreServiceClient client = CoreServiceClient.getInstance();
        // A connected client clears the retry count and sends getTripInfo. Otherwise a reconnect
        // is requested and the method is retried every 2 s, up to 5 times, before a fallback task
        // is posted.
        if (client != null && client.isConnected()) {
            tripRetries = 0;
            client.sendCommand("getTripInfo", null, new ControllerRef(2, this));
            return;
        }
        tripRetries++;
        // The counter is incremented before this check, so attempts 1 to 5 retry and the sixth
        // straight failure posts the fallback. The count is only reset by a successful send or by
        // showPanel.
        if (tripRetries <= 5) {
            Logger.w("VehicleCtrlMgr", "CoreService not connected, retrying in 2s... (attempt " + tripRetries + ")");
            if (client != null) client.connect();
            mainHandler.postDelayed(new VehicleCtrlTask(this, 4), 2000);
        } else {
            Logger.w("VehicleCtrlMgr", "CoreService not connected after 5 retries, showing fallback data");
            Logger.d("VehicleCtrlMgr", "Showing simulated vehicle info (CoreService unavailable)");
            mainHandler.post(new VehicleCtrlTask(this, 8));
        }
    }

    public void setTextById(int viewId, String text) {
        if (panelView == null) return;
        TextView tv = panelView.findViewById(viewId);
        if (tv != null) tv.setText(text);
    }

    public void queryInitialStates() {
        Handler handler = mainHandler;
        try {
            CoreServiceClient client = CoreServiceClient.getInstance();
            if (client == null || !client.isConnected()) {
                // Retries happen every 1.5 s, at most 5 in a row, and only while the panel is
                // shown. The early return skips the 2 s follow-up task posted at the end.
                if (queryRetries < 5 && panelShown) {
                    queryRetries++;
                    Logger.d("VehicleCtrlMgr", "CoreService not connected, retry " + queryRetries + "/5");
                    handler.postDelayed(new VehicleCtrlTask(this, 5), 1500);
                }
                return;
            }
            queryRetries = 0;
            for (int i = 0; i < visibleItems.size(); i++) {
                PercentSetting item = (PercentSetting) visibleItems.get(i);
                // Items without a getter have no state to read. Kind 1 items pass their own index
                // as the window argument, or null data when the index is negative; all other items
                // go through queryState.
                if (item.getter == null) continue;
                if (item.kind == 1) {
                    JSONObject data = null;
                    if (item.index >= 0) {
                        try {
                            data = new JSONObject().put("window", item.index);
                        } catch (Exception ignored) {
                        }
                    }
                    // The callback receives the item's position in visibleItems, so results arrive
                    // tied to that position.
                    client.sendCommand(item.getter, data, new CoreCallback(this, item, i, 1));
                } else {
                    queryState(client, item, i);
                }
            }
        } catch (Exception e) {
            ErrorLog.err(e, new StringBuilder("queryInitialStates error: "), "VehicleCtrlMgr");
        }
        // This follow-up is posted after every connected pass, even when the loop threw an
        // exception.
        mainHandler.postDelayed(new VehicleCtrlTask(this, 6), 2000);
    }

    /**
     * 查询单个车控状态
     */
    public void queryState(CoreServiceClient client, PercentSetting item, int index) {
        String getter = item.getter;
        JSONObject data = null;
        try {
            // The request arguments depend on the getter: a window number parsed from the title,
            // area 3 for the left child-lock title and 4 for any other lock, and type 0 for
            // lights. Any other getter is sent with null data.
            if ("getWindowState".equals(getter)) {
                data = new JSONObject().put("window", parseWindowPosition(item.title));
            } else if ("getDoorLockStatus".equals(getter)) {
                data = new JSONObject().put("area", "左儿童锁".equals(item.title) ? 3 : 4);
            } else if ("getLightStatus".equals(getter)) {
                data = new JSONObject().put("type", 0);
            }
        } catch (Exception ignored) {
        }
        client.sendCommand(getter, data, new CoreCallback(this, item, index, 0));
    }

    // ========================================================================
    // 静态工具方法
    // ========================================================================

    public static int parseWindowPosition(String title) {
        // The four window titles map to 1 to 4 in the order left front, right front, left rear,
        // right rear; any other title maps to 0.
        return switch (title) {
            case "右前窗" -> 2;
            case "左后窗" -> 3;
            case "右后窗" -> 4;
            case "左前窗" -> 1;
            default -> 0;
        };
    }

    /**
     * These helpers take the manager as a parameter and do nothing when no panel view exists, so
     * they are harmless to call after the panel is removed.
     */
    public static void hideViewById(VehicleControlManager self, int id) {
        if (self.panelView == null) return;
        View v = self.panelView.findViewById(id);
        if (v != null) v.setVisibility(View.GONE);
    }

    public static void showViewById(VehicleControlManager self, int id) {
        if (self.panelView == null) return;
        View v = self.panelView.findViewById(id);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    /**
     * They change the visibility of the view's direct parent, which hides or shows a whole row or
     * group around the given id.
     */
    public static void hideParentOf(VehicleControlManager self, int id) {
        if (self.panelView == null) return;
        View v = self.panelView.findViewById(id);
        if (v != null && v.getParent() instanceof View) {
            ((View) v.getParent()).setVisibility(View.GONE);
        }
    }

    public static void showParentOf(VehicleControlManager self, int id) {
        if (self.panelView == null) return;
        View v = self.panelView.findViewById(id);
        if (v != null && v.getParent() instanceof View) {
            ((View) v.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public static void notifyItemChanged2(VehicleControlManager self, int pos) {
        // Guarded so that callbacks arriving after removePanel has cleared controlList, or before
        // an adapter is set, are ignored.
        if (self.controlList != null && self.controlList.getAdapter() != null) {
            self.controlList.getAdapter().notifyItemChanged(pos);
        }
    }

    public static void applyColorRecursive(int color, float density, View view) {
        // Only children are checked, never the view passed in. A child whose background is a
        // GradientDrawable is recoloured and its own children are not visited; all other children
        // are searched recursively.
        if (view instanceof ViewGroup vg) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child.getBackground() != null && child.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) child.getBackground()).setColor(color);
                } else {
                    applyColorRecursive(color, density, child);
                }
            }
        }
    }


    public static void loadCarModelImage(android.widget.ImageView imageView) {
        if (imageView == null) return;
        Context context = imageView.getContext();
        SharedPreferences prefs = context.getSharedPreferences("car_model_prefs", Context.MODE_PRIVATE);
        // A saved custom image path wins when the file exists, can be read and decodes to a
        // bitmap. Any other outcome, including a decode error, falls through to the drawable
        // lookup.
        String realPath = prefs.getString("car_model_image_path", null);
        if (realPath != null && !realPath.isEmpty()) {
            java.io.File file = new java.io.File(realPath);
            if (file.exists() && file.canRead()) {
                try {
                    Bitmap bmp = android.graphics.BitmapFactory.decodeFile(realPath);
                    if (bmp != null) {
                        imageView.setImageBitmap(bmp);
                        return;
                    }
                } catch (Exception e) {
                    ErrorLog.err(e, new StringBuilder("Failed to load custom car model from file: "), "VehicleCtrlMgr");
                }
            }
        }
        // The saved drawable name is resolved by name in the app package; if it is missing or
        // unknown, the built-in default drawable id is used.
        String drawableName = prefs.getString("car_model_drawable", "widget_byd_song");
        int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        imageView.setImageResource(resId != 0 ? resId : DrawableIds.widget_byd_song);
    }
}
