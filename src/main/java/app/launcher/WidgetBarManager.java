/*
 * Builds and runs the launcher's bottom widget bar. The bar is a horizontal RecyclerView of cards
 * placed into a container on the home activity, and its card order is read from and written back
 * to the widget_bar_prefs preferences. showWidgetBar creates the views, adapter, drag helper and
 * observers, and removeWidgetBar tears them down in roughly reverse order, then nulls the fields
 * so the bar can be shown again. Setters store vehicle, trip and media state in fields, then run
 * or post tasks on the main handler so visible holders are refreshed on the UI thread. The class
 * also opens the widget picker, the full-screen settings overlay and an app multi-select dialog.
 */
package app.launcher;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.R;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetBarManager {
    /**
     * Each entry pairs two drawables with a control key, a title and two state labels. findControl
     * resolves only these keys, so a vehicle slot saved with any other key is reset to its default
     * by bindVehicleSlot.
     */
    public static final ItemSpec[] VEHICLE_CONTROLS = {
        new ItemSpec(R.drawable.widget_car_lock2, R.drawable.widget_car_lock1, "lock", "车门", "已开门", "已关门"),
        new ItemSpec(R.drawable.control_trunck0, R.drawable.control_trunck1, "trunk", "后备箱", "已关闭", "已打开"),
        new ItemSpec(R.drawable.control_energy_recycle1, R.drawable.control_energy_recycle2, "energy_feedback", "动能回收", "标准", "较大"),
        new ItemSpec(R.drawable.control_daylight2, R.drawable.control_daylight1, "daylight", "日行灯", "已关闭", "已开启"),
        new ItemSpec(R.drawable.control_inside_light1, R.drawable.control_inside_light2, "inside_light", "室内灯", "已关闭", "已开启"),
        new ItemSpec(R.drawable.ic_qs_volume, R.drawable.ic_qs_volume, "engine_voice", "模拟音", "已关闭", "已开启"),
    };
    /**
     * Curve for views coming in: it rises almost at once, then eases into place. The picker's 650
     * ms entry animation uses it.
     */
    public static final PathInterpolator enterInterpolator = new PathInterpolator(0f, 0f, 0.1f, 1f);
    /**
     * Curve for exits: it starts slowly and speeds up towards the end. slideOut and the flying dot
     * in animateDotToBar both use it.
     */
    public static final PathInterpolator exitInterpolator = new PathInterpolator(0.3f, 0f, 0.8f, 0.15f);
    public static final String[] blockedPackages = {"com.fenvevia.negativescreen", "com.android.browser"};
    /**
     * Each row pairs a package name at index 0 with a display name at index 1, and musicApps below
     * uses the same layout.
     */
    public static final String[][] mapApps = {
        {"com.fenvevia.automap", "高德地图定制版"}, {"com.autonavi.amapauto", "高德地图车机版"},
        {"com.baidu.naviauto", "百度地图车机版"}, {"com.baidu.BaiduMap", "百度地图"},
        {"com.tencent.map.navicar", "腾讯地图车机版"}, {"com.tencent.map", "腾讯地图"}
    };
    public static final String[][] musicApps = {
        {"com.netease.cloudmusic.iot", "网易云音乐 IoT版"}, {"com.netease.cloudmusic.auto", "网易云音乐 车机版"},
        {"com.netease.cloudmusic", "网易云音乐"}, {"com.kugou.android.auto", "酷狗音乐 车机版"},
        {"com.kugou.android", "酷狗音乐"}, {"com.tencent.qqmusiccar", "QQ音乐 车机版"},
        {"com.tencent.qqmusic", "QQ音乐"}, {"cn.kuwo.player.auto", "酷我音乐 车机版"},
        {"cn.kuwo.player", "酷我音乐"}, {"com.luna.music.car", "汽水音乐"},
        {"com.fenvevia.mediacenter", "媒体中心"}
    };
    public static final int[] delayOptions = {3, 5, 6, 8, 10, 15, 20, 30};
    /**
     * Parallel to steeringLabels, with six entries each: the key code at index i carries the label
     * steeringLabels[i].
     */
    public static final int[] steeringKeyCodes = {
        KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
        289, 291, 292, 293
    };
    public static final String[] steeringLabels = {"下一曲", "上一曲", "模式", "音量滚轮向上", "音量滚轮向下", "音量滚轮按下"};
    /**
     * Parallel to steeringActionLabels, with twelve entries each. Index 0 pairs with the label for
     * keeping the key's original function.
     */
    public static final String[] steeringActions = {
        "", "music_toggle", "music_next", "music_prev",
        "vol_up", "vol_down",
        "ac_wind_up", "ac_wind_down", "ac_temp_up", "ac_temp_down", "ac_toggle", "tts_custom"
    };
    public static final String[] steeringActionLabels = {
        "保持原功能", "播放/暂停", "下一曲", "上一曲",
        "音量+", "音量-",
        "空调风量+", "空调风量-",
        "空调温度+", "空调温度-",
        "空调开关", "自定义播报"
    };
    public final Context context;
    public final WindowManager windowManager;
    public View widgetBarView;
    public RecyclerView widgetRecycler;
    public ViewGroup embeddedContainer;
    public View pickerView;
    /**
     * Volatile because setBarVisible and refreshVisibility may be called off the main thread. The
     * flag holds the requested state and is compared before any task is run or posted.
     */
    public volatile boolean visible = true;
    /**
     * While it is set, updateBlurCrops does nothing, and refreshVisibility returns early when the
     * bar is also visible. hideImmediately clears it.
     */
    public volatile boolean paused = false;
    /**
     * Set when hideWidgetBar starts a slide-out, so later calls don't animate the same view again.
     * Only removeWidgetBar resets it.
     */
    public volatile boolean dismissed = false;
    public WidgetCardAdapter widgetAdapter;
    public ItemTouchHelper dragHelper;
    public GlobalLayoutListener layoutListener;
    public ItemDataObserver dataObserver;
    public AdapterChangeObserver adapterObserver;
    public WidgetPickerAdapter pickerAdapter;
    public double lastValue = Double.MIN_VALUE;
    public int lastSlot = -1;
    public int lastIndex = -1;
    /**
     * Raw map from control key to Boolean. setControlState, setTrunkOpen and setDoorLocked write
     * to it even while no recycler exists, so a later bind still shows the last known state. Keys
     * missing here read as inactive.
     */
    public final HashMap toggleStates = new HashMap();
    /**
     * The three totals hold -1.0 until setTripInfo runs, and again after it is given null. A JSON
     * object that lacks one of the keys gives 0.0 for that total instead.
     */
    public double totalMileage = -1.0;
    public double totalElecConsumption = -1.0;
    public double totalFuelConsumption = -1.0;
    /**
     * This trip field and the four after it are reset together on every setTripInfo call.
     */
    public long tripUpdateTime = -1;
    public boolean tripValid = false;
    public double tripAccumulator = 0.0;
    public int tripIndex = -1;
    public double tripEnergy = -1.0;
    /**
     * Kept across setNowPlaying calls that pass no bitmap, so a track update without art keeps the
     * previous cover.
     */
    public Bitmap albumArt;
    public String songTitle;
    public String songArtist;
    /**
     * Every refresh task is posted here, and removeWidgetBar drops all callbacks pending on it.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public PreviewRefreshReceiver helper;
    public NavClickListener serviceCallback;
    /**
     * setEditMode records this flag even before the recycler exists. bindHolder reads the
     * adapter's own editMode flag, not this one.
     */
    public boolean editMode = false;
    public Boolean pendingFlag = null;
    /**
     * Holds a weak reference to the last MusicViewHolder found, so a recycled holder can still be
     * collected. getMusicHolder trusts it only while the holder's view is still a child of
     * widgetRecycler.
     */
    public WeakReference cachedHolder;
    public long lastUpdateTime = 0;
    public boolean favorite = false;
    public View settingsView;
    /**
     * While true, dismissSettings does nothing. showSettingsDialog resets it to false each time
     * the dialog opens.
     */
    public boolean settingsLocked = false;
    /**
     * Stored by showWidgetBar and later subtracted from the picker height in showWidgetPicker.
     */
    public int navBarHeight;
    /**
     * Time of the last updateBlurCrops pass, used to throttle it.
     */
    public long lastBlurTime = 0;
    /**
     * Stores the two references and starts a background thread named tts-settings. No views are
     * built until showWidgetBar runs.
     */
    public WidgetBarManager(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
        new Thread(new StartupTask(context, 2), "tts-settings").start();
    }
    /**
     * Reads the same launcher_prefs key that the settings switch for animations shows; animations
     * stay on when the key is absent.
     */
    public static boolean isAnimDisabled(Context ctx) {
        return ctx.getSharedPreferences("launcher_prefs", 0).getBoolean("disable_animations", false);
    }
    /**
     * Returns at once while a bar already exists, so repeated calls never stack views;
     * removeWidgetBar nulls widgetBarView to allow a new show. The screenHeight argument only
     * feeds yPos, which only the overlay branch uses.
     */
    public final void showWidgetBar(int screenHeight, int navBarHeight) {
        if (this.widgetBarView != null) {
            return;
        }
        // Without an embedded container nothing is shown, so the bar currently always goes into
        // the container: the home screen's, when none was attached yet.
        AppCompatActivity home = MainActivity.getInstance();
        if (this.embeddedContainer == null && home != null && home.findViewById(R.id.widget_bar_container) != null) {
            attachToContainer((ViewGroup) home.findViewById(R.id.widget_bar_container));
        }
        if (this.embeddedContainer == null) {
            Logger.debug("WidgetBarMgr", "Widget bar show skipped: no embedded container (no overlay mode)");
            return;
        }
        this.navBarHeight = navBarHeight;
        // Inflating through a themed wrapper makes theme attributes in the layout resolve against
        // this style, not against whatever theme context carries.
        Context ctx = new ContextThemeWrapper(this.context, R.style.Theme_NavDemo);
        this.widgetBarView = LayoutInflater.from(ctx).inflate(R.layout.widget_bar, null);
        this.widgetRecycler = this.widgetBarView.findViewById(R.id.rv_widgets);
        // Orientation 0 is horizontal, so cards scroll sideways. With a null item animator, data
        // changes redraw without change animations.
        this.widgetRecycler.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        this.widgetRecycler.setItemAnimator(null);
        // Up to ten off-screen card views stay cached, so scrolling back to them does not rebind
        // them.
        this.widgetRecycler.setItemViewCacheSize(10);
        TextView doneBtn = this.widgetBarView.findViewById(R.id.btn_edit_done);
        doneBtn.setOnClickListener(new WidgetBarClickListener(this, 0));
        this.widgetAdapter = new WidgetCardAdapter();

        // Card height is a sixth of the screen height left after the system bars. For example, a
        // 1080 px screen with a 48 px status bar and a 72 px navigation bar gives (1080 - 48 - 72)
        // / 6 = 160 px. Either bar counts as 0 when its platform resource is absent, and a
        // non-positive result keeps the adapter's default height.
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        int statusH = 0;
        int sbId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (sbId > 0) statusH = this.context.getResources().getDimensionPixelSize(sbId);
        int navH = 0;
        int nbId = this.context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (nbId > 0) navH = this.context.getResources().getDimensionPixelSize(nbId);
        int cardH = (screenH - statusH - navH) / 6;
        if (cardH > 0) this.widgetAdapter.cardHeight = cardH;

        this.widgetAdapter.attachHost = new WidgetBarHost(this);
        this.widgetAdapter.editModeListener = new VehicleDelegateHolder(this);
        this.widgetRecycler.setAdapter(this.widgetAdapter);
        WidgetCardAdapter widgetAdapter2 = this.widgetAdapter;
        // Drag reordering is handled by this callback on the adapter. widgetAdapter2 and the field
        // point to the same object.
        WidgetTouchCallback callback = new WidgetTouchCallback(widgetAdapter2);
        this.dragHelper = new ItemTouchHelper(callback);
        this.dragHelper.attachToRecyclerView(this.widgetRecycler);

        // Load saved order from SharedPrefs and populate adapter data
        WidgetCardAdapter wca = widgetAdapter2;
        // The saved order is a JSON array of strings. A number string names a built-in type for
        // itemForType, and "app:package:label" names an app card. split with a limit of 3 keeps
        // colons inside the label: "app:pkg:A:B" yields package pkg and label A:B.
        SharedPreferences prefs = this.context.getSharedPreferences("widget_bar_prefs", 0);
        String orderJson = prefs.getString("widget_order", null);
        List items = new ArrayList();
        if (orderJson != null) {
            try {
                JSONArray arr = new JSONArray(orderJson);
                for (int i = 0; i < arr.length(); i++) {
                    String entry = arr.getString(i);
                    WidgetItem item = null;
                    if (entry.startsWith("app:")) {
                        if (entry.startsWith("app:")) {
                            String[] parts = entry.split(":", 3);
                            // An app entry with fewer than three parts leaves item null, so the
                            // entry is dropped.
                            if (parts.length >= 3) {
                                item = new WidgetItem(parts[1], parts[2]);
                            }
                        } else {
                            try { Integer.parseInt(entry); } catch (NumberFormatException ignored) {}
                        }
                    } else {
                        // Numbers that itemForType does not map, including 5 and 99, come back
                        // null and are skipped.
                        item = itemForType(Integer.parseInt(entry));
                    }
                    if (item != null) items.add(item);
                }
            } catch (JSONException e) {
                // A JSON error stops the reading, but the items read before it are kept.
                Logger.warn("WidgetBarMgr", "Failed to load widget order", e);
            }
        }
        // A missing order, an unreadable one, or one with no known entries all fall back to the
        // same five default cards.
        if (items.isEmpty()) {
            items.add(new WidgetItem(0, "地图导航"));
            items.add(new WidgetItem(1, "音乐播放"));
            items.add(new WidgetItem(2, "车辆控制"));
            items.add(new WidgetItem(3, "胎压监测"));
            items.add(new WidgetItem(4, "设置"));
        }
        // Add the "add widget" placeholder at the end
        items.add(new WidgetItem(99, "添加控件"));
        wca.items.clear();
        wca.items.addAll(items);
        wca.notifyDataSetChanged();

        // refreshObservers needs widgetRecycler and widgetAdapter to be set, so it can only run
        // after the adapter is attached above.
        refreshObservers();
        this.adapterObserver = new AdapterChangeObserver(this);
        this.widgetAdapter.registerAdapterDataObserver(this.adapterObserver);

        // Two global-layout listeners are added, and only this first one is kept in a field for
        // later removal.
        this.layoutListener = new GlobalLayoutListener(this, 0);
        this.widgetRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.widgetRecycler.addOnScrollListener(new ScrollUpdateListener(this));
        this.widgetRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 1));
        // The bar is 103 dp tall, and yPos puts its top that far above the navigation bar. For
        // example, screenHeight 1080, navBarHeight 96 and a 155 px bar give y = 829.
        int widgetBarHeight = dpToPx(103);
        int yPos = screenHeight - navBarHeight - widgetBarHeight;
        boolean embedded = this.embeddedContainer != null;
        WindowManager.LayoutParams params;
        if (embedded) {
            // Embedded mode: add directly to container FrameLayout
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, widgetBarHeight);
            // Emptying the container first means no previous bar or other child stays underneath
            // the new one.
            this.embeddedContainer.removeAllViews();
            this.embeddedContainer.addView(this.widgetBarView, flp);
            // Style the container: position at bottom, height = widget bar height
            if (this.embeddedContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                // The container's own params are reshaped only when its parent lays it out with
                // FrameLayout params. It is then pinned to the bottom centre at exactly the bar's
                // height.
                FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) this.embeddedContainer.getLayoutParams();
                cp.height = widgetBarHeight;
                cp.bottomMargin = 0;
                cp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                this.embeddedContainer.setLayoutParams(cp);
            }
            this.embeddedContainer.setVisibility(View.VISIBLE);
            Logger.info("WidgetBarMgr", "Widget bar shown embedded, navBarH=" + navBarHeight + " widgetBarH=" + widgetBarHeight);
        } else {
            // Overlay mode: add as WindowManager overlay above the nav bar
            params = new WindowManager.LayoutParams(-1, widgetBarHeight, 2032, 776, -3);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = yPos;
            try {
                this.windowManager.addView(this.widgetBarView, params);
                Logger.info("WidgetBarMgr", "Widget bar shown at y=" + yPos);
            } catch (Exception e) {
                Logger.error("WidgetBarMgr", "Failed to show widget bar", e);
                // Nulling the view means the guard at the top no longer blocks a later
                // showWidgetBar call.
                this.widgetBarView = null;
            }
        }
    }
    /**
     * Moves an existing bar into container, first removing it from its old parent because a view
     * can have only one parent. Passing the current container does nothing. With no bar yet, only
     * the reference is stored for showWidgetBar to use. The new container's visibility follows the
     * visible flag.
     */
    public final void attachToContainer(ViewGroup container) {
        if (container == embeddedContainer) return;
        if (widgetBarView != null) {
            try {
                // Remove from old parent
                if (widgetBarView.getParent() != null) {
                    ((ViewGroup) widgetBarView.getParent()).removeView(widgetBarView);
                }
            } catch (Exception ignored) {}
            int h = dpToPx(103);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(-1, h);
            container.removeAllViews();
            container.addView(widgetBarView, fp);
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        embeddedContainer = container;
    }
    /**
     * Layer type 2 is LAYER_TYPE_HARDWARE. Checking first avoids setting the layer again when it
     * is already hardware.
     */
    public final void enableHardwareLayer() {
        if (widgetBarView == null) return;
        if (widgetBarView.getLayerType() != 2) {
            widgetBarView.setLayerType(2, null);
        }
    }
    /**
     * Visibility 0 is VISIBLE. The alpha threshold treats a bar that is more than halfway through
     * a fade as not shown.
     */
    public final boolean isWidgetBarVisible() {
        return this.widgetBarView != null && this.widgetBarView.getVisibility() == 0 && this.widgetBarView.getAlpha() > 0.5f;
    }

    /**
     * Starts the slide-out of the given view, or of the picker, at most once. It then leaves edit
     * mode and saves the order, and that second step runs even when nothing is animated.
     */
    public final void hideWidgetBar(View anchorView) {
        // If anchorView is null, use current picker, or null if none
        View viewToChange = (anchorView != null) ? anchorView : this.pickerView;

        // dismissed stays true until removeWidgetBar, so repeated taps during the 650 ms animation
        // don't restart it.
        if (viewToChange != null && !this.dismissed) {
            this.dismissed = true;
            slideOut(viewToChange);
        }
        if (this.widgetAdapter != null && this.widgetAdapter.editMode) {
            this.widgetAdapter.setEditMode(false);
            saveWidgetOrder();
        }
    }
    /**
     * Slides v down by its own height while fading it out. The height falls back from laid-out
     * height to measured height to 400 dp, so even an unmeasured view leaves the screen. The end
     * action receives v and this manager.
     */
    public final void slideOut(View v) {
        if (v == null) return;
        // Cancelling first stops any entry animation still running, so the two animations don't
        // fight over translationY.
        v.animate().cancel();
        int viewHeight = v.getHeight();
        if (viewHeight <= 0) {
            viewHeight = v.getMeasuredHeight();
        }
        if (viewHeight <= 0) {
            viewHeight = dpToPx(400); // Fallback if view hasn't been measured yet
        }
        v.animate().translationY(viewHeight).alpha(0f).setDuration(650).setInterpolator(exitInterpolator).withLayer().withEndAction(new SettingsBinder(1, v, this)).start();
    }
    /**
     * Static entry point that takes the manager as an argument and does nothing without a bar. It
     * switches the bar's cards into edit mode, builds the picker with a service tab and an apps
     * tab, and slides it up from below.
     */
    public static void showWidgetPicker(WidgetBarManager manager) {
        if (manager.widgetBarView == null) return;
        if (manager.widgetAdapter != null) {
            manager.widgetAdapter.setEditMode(true);
        }

        final boolean light = ThemeUtils.isLightMode(manager.context);
        Context ctx = new ContextThemeWrapper(manager.context, R.style.Theme_NavDemo);
        View picker = LayoutInflater.from(ctx).inflate(R.layout.dialog_widget_picker, null);
        picker.findViewById(R.id.btn_picker_close).setOnClickListener(new ClickDispatcher2(9, manager, picker));
        TextView tabService = picker.findViewById(R.id.tab_service);
        TextView tabApps = picker.findViewById(R.id.tab_apps);
        View contentService = picker.findViewById(R.id.content_service);
        View contentApps = picker.findViewById(R.id.content_apps);
        int activeColor = light ? -14606047 : -1;
        int inactiveColor = light ? 1713447201 : 1728053247;
        tabService.setTextColor(activeColor);
        tabApps.setTextColor(inactiveColor);
        // Each tab listener gets its own tab as active, the other as inactive, and the two content
        // views in show-then-hide order, so the two listeners mirror each other.
        tabService.setOnClickListener(new TabClickListener(tabService, activeColor, tabApps, inactiveColor, contentService, contentApps, 2));
        tabApps.setOnClickListener(new TabClickListener(tabApps, activeColor, tabService, inactiveColor, contentApps, contentService, 3));

        RecyclerView rv = picker.findViewById(R.id.rv_picker);
        // Three spans in horizontal orientation (0), so the built-in widgets fill three rows and
        // scroll sideways.
        rv.setLayoutManager(new GridLayoutManager(ctx, 3, 0, false));
        List items = new ArrayList();
        items.add(new WidgetItem(0, "地图导航"));
        items.add(new WidgetItem(1, "音乐播放"));
        items.add(new WidgetItem(2, "车辆控制"));
        items.add(new WidgetItem(3, "胎压监测"));
        items.add(new WidgetItem(6, "本次行程"));
        items.add(new WidgetItem(11, "环境信息"));
        items.add(new WidgetItem(10, "原桌面"));
        items.add(new WidgetItem(4, "设置"));
        // getWidgetTypes passes the types already on the bar, so the picker adapter can tell which
        // of these eight are present.
        WidgetPickerAdapter pickerAdapter = new WidgetPickerAdapter(items, manager.getWidgetTypes(), light);
        pickerAdapter.itemListener = new WidgetPickerCallback(manager, picker, 2, pickerAdapter);
        rv.setItemAnimator(null);
        rv.setAdapter(pickerAdapter);
        manager.pickerAdapter = pickerAdapter;

        ViewPager2 viewPager = picker.findViewById(R.id.picker_apps_pager);
        LinearLayout indicator = picker.findViewById(R.id.picker_apps_indicator);
        // Installed apps are loaded on a separate thread named LoadApps, so the picker can open
        // before the app pages are filled.
        new Thread(new WidgetBarTask2(manager, viewPager, indicator, light, picker), "LoadApps").start();

        View panel = picker.findViewById(R.id.picker_panel);
        if (panel != null) {
            // With glass blur on, the panel uses a blur drawable built from the wallpaper bitmap
            // with a translucent overlay. It falls back to a solid colour when no usable bitmap or
            // drawable exists. With blur off, a nearly opaque colour is used.
            if (ThemeUtils.isGlassBlurEnabled(manager.context)) {
                Bitmap wpBm = WallpaperAdapter.fallbackBitmap;
                if (wpBm != null && !wpBm.isRecycled()) {
                    int overlay = light ? 0x80FFFFFF : 0x80000000;
                    LayerDrawable ld = BlurDrawableFactory.createBlurDrawable(wpBm, overlay);
                    if (ld != null) panel.setBackground(ld);
                    else panel.setBackgroundColor(light ? 0xFFF5F5F5 : 0xFF121212);
                } else {
                    panel.setBackgroundColor(light ? 0xFFF5F5F5 : 0xFF121212);
                }
            } else {
                int glassBg = light ? 0xF0FFFFFF : 0xF0000000;
                panel.setBackgroundColor(glassBg);
            }
            // Child 1 of the panel is recoloured as a divider only when it is a plain view and not
            // a group.
            if (panel instanceof ViewGroup) {
                View line = ((ViewGroup) panel).getChildAt(1);
                if (line != null && !(line instanceof ViewGroup)) {
                    line.setBackgroundColor(light ? 0x22000000 : 0x22FFFFFF);
                }
            }
        }
        if (light) {
            ImageView closeBtn = picker.findViewById(R.id.btn_picker_close);
            if (closeBtn != null) closeBtn.setColorFilter(0xFF424242, PorterDuff.Mode.SRC_IN);
        }

        // Picker height is the short side of the real display minus the navigation bar, the 103 dp
        // bar, an 8 dp gap and the status bar. For example, at density 1.5 on a 1920x1080 display
        // with a 96 px navigation bar and a 36 px status bar: 1080 - 96 - 155 - 12 - 36 = 781 px.
        int desiredH = -1;
        // From API 26 the overlay type is TYPE_APPLICATION_OVERLAY (2038); older releases use
        // TYPE_SYSTEM_ALERT (2003).
        int flags = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
        Point realSize = new Point();
        manager.windowManager.getDefaultDisplay().getRealSize(realSize);
        int bigSide = Math.min(realSize.x, realSize.y);
        int gap = manager.dpToPx(103);
        int gap2 = manager.dpToPx(8);
        int statusBarH = 0;
        int id = manager.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) statusBarH = manager.context.getResources().getDimensionPixelSize(id);
        desiredH = bigSide - manager.navBarHeight - gap - gap2 - statusBarH;
        // Flags 264 are FLAG_LAYOUT_IN_SCREEN plus FLAG_NOT_FOCUSABLE. params.y keeps the picker
        // below the status bar when it is added as an overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, desiredH, flags, 264, -3);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = statusBarH;
        try {
            // The picker starts one full height below its final place and fully transparent. The
            // animation below brings it to translation 0 and full alpha.
            picker.setTranslationY(desiredH);
            picker.setAlpha(0.0f);
            AppCompatActivity a = MainActivity.getInstance();
            ViewGroup pc = a != null ? (ViewGroup) a.findViewById(R.id.widget_picker_container) : null;
            // The home activity's picker container is used when present, and padding it by the
            // status bar height takes the place of params.y. Only without that container is the
            // picker added as a window overlay.
            if (pc != null) {
                pc.removeAllViews();
                pc.setPadding(0, statusBarH, 0, 0);
                pc.setClipToPadding(false);
                pc.addView(picker, new FrameLayout.LayoutParams(-1, desiredH));
                pc.setVisibility(View.VISIBLE);
            } else {
                manager.windowManager.addView(picker, params);
            }
            manager.pickerView = picker;
            // Once the picker is attached, the service is asked to refresh through the
            // NavBarClickListener that this callback is cast to.
            NavClickListener cb = manager.serviceCallback;
            if (cb != null) {
                ((NavBarClickListener) cb).service.refresh();
            }
            picker.animate().translationY(0f).alpha(1.0f).setDuration(650).setInterpolator(enterInterpolator).withLayer().start();
        } catch (Exception e) {
            Logger.error("WidgetBarMgr", "Failed to show picker", e);
        }
    }
    /**
     * Undoes whichever attach path showWidgetPicker took. A view whose parent is the home
     * container is cleared from it and the container is hidden; otherwise the view is removed from
     * the window manager, which throws when it was never added there. removeWidgetBar wraps this
     * call in a try.
     */
    public final void removePicker(View pv) {
        AppCompatActivity a = MainActivity.getInstance();
        ViewGroup pc = a != null ? (ViewGroup) a.findViewById(R.id.widget_picker_container) : null;
        if (pc != null && pv.getParent() == pc) {
            pc.removeAllViews();
            pc.setVisibility(View.GONE);
        } else {
            this.windowManager.removeView(pv);
        }
    }
    /**
     * Tears down in a set order. The settings overlay and picker go first, then edit mode is left
     * and the order saved, the service's hide is rescheduled and pending main-handler tasks are
     * dropped. Finally the bar's observers, drag helper and adapter are detached before the view
     * itself is removed.
     */
    public final void removeWidgetBar() {
        dismissSettings();
        if (this.pickerView != null) {
            this.pickerView.animate().cancel();
            try {
                removePicker(this.pickerView);
            } catch (Exception ignored) {}
            this.pickerView = null;
            this.pickerAdapter = null;
        }
        // Clearing dismissed lets the next picker's hideWidgetBar animate again.
        this.dismissed = false;
        if (this.widgetAdapter != null && this.widgetAdapter.editMode) {
            this.widgetAdapter.setEditMode(false);
            saveWidgetOrder();
        }

        // Any earlier pending hide is removed before a new one is posted 300 ms ahead, so at most
        // one is queued through this path.
        if (serviceCallback != null) {
            NavBarClickListener callback = (NavBarClickListener) serviceCallback;
            NavBarService service = callback.service;
            Runnable pending = service.pendingHide;
            if (pending != null) {
                service.handler.removeCallbacks(pending);
            }
            service.pendingHide = new BackgroundTask2(9, callback);
            service.handler.postDelayed(service.pendingHide, 300L);
        }

        if (this.mainHandler != null) {
            // A null token removes every callback and message, so refresh tasks posted by the
            // setters can't run against views that are being removed.
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.widgetRecycler != null && this.layoutListener != null) {
            this.widgetRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }
        if (this.widgetBarView != null) {
            try {
                this.widgetBarView.animate().cancel();
                // The order is saved before the adapter is nulled in the finally block, because
                // saveWidgetOrder reads widgetAdapter.items.
                saveWidgetOrder();
                if (this.dataObserver != null && this.widgetAdapter != null) {
                    try { this.widgetAdapter.unregisterAdapterDataObserver(this.dataObserver); } catch (Exception ignored) {}
                    this.dataObserver = null;
                }
                if (this.adapterObserver != null && this.widgetAdapter != null) {
                    try { this.widgetAdapter.unregisterAdapterDataObserver(this.adapterObserver); } catch (Exception ignored) {}
                    this.adapterObserver = null;
                }
                if (this.widgetAdapter != null) this.widgetAdapter.editModeListener = null;
                if (this.dragHelper != null && this.widgetRecycler != null) this.dragHelper.attachToRecyclerView(null);
                // A null adapter detaches the cards from the recycler before the view leaves its
                // container.
                if (this.widgetRecycler != null) this.widgetRecycler.setAdapter(null);
                if (this.embeddedContainer != null) {
                    this.embeddedContainer.removeAllViews();
                    this.embeddedContainer.setVisibility(View.GONE);
                } else {
                    this.windowManager.removeView(this.widgetBarView);
                }
            } catch (Exception e) {
                // When any step fails, removing the view is attempted once more and any further
                // error is ignored.
                Logger.warn("WidgetBarMgr", "Failed to remove widget bar", e);
                try {
                    if (this.embeddedContainer != null) {
                        this.embeddedContainer.removeAllViews();
                    } else {
                        this.windowManager.removeView(this.widgetBarView);
                    }
                } catch (Exception ignored) {}
            } finally {
                // These fields are nulled on every path, which is what lets showWidgetBar build a
                // new bar later.
                this.widgetBarView = null;
                this.widgetRecycler = null;
                this.widgetAdapter = null;
                this.dragHelper = null;
            }
        }
    }
    /**
     * Builds the full-screen settings overlay, but only while a bar exists. It cancels the
     * service's pending hide so the bar is not hidden while settings are open. It then colours
     * every known view for the current theme and adds the overlay to the window manager. Only
     * after that are the tabs, buttons and switches wired.
     */
    public final void showSettingsDialog() {
        if (this.widgetBarView == null) return;
        this.settingsLocked = false;
        Logger.info("WidgetBarMgr", "Settings dialog opened" + "");
        NavBarService service = NavBarService.instance;
        if (service != null) {
            Runnable pending = service.pendingHide;
            if (pending != null) {
                service.handler.removeCallbacks(pending);
                service.pendingHide = null;
            }
        }
        Context ctx = new ContextThemeWrapper(this.context, R.style.Theme_NavDemo);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        this.settingsView = inflater.inflate(R.layout.dialog_settings, null);
        final boolean light = ThemeUtils.isLightMode(this.context);
        // Each colour constant takes its light or dark value once here. Views missing from the
        // layout are skipped by the null checks below.
        final int C = light ? -1 : -13815486;
        final int C2 = light ? -657931 : -15065815;
        final int C3 = light ? -328966 : -14342090;
        final int C4 = light ? -15066598 : -1;
        final int C5 = light ? -10066330 : -3355444;
        final int C6 = light ? -6710887 : -5592406;
        final int C7 = light ? -13421773 : -2039584;
        final int C8 = light ? -7829368 : -5197648;
        if (light) {
            this.settingsView.setBackgroundColor(-1711276033);
        } else {
            this.settingsView.setBackgroundColor(-1728053248);
        }
        View mainContainer = this.settingsView.findViewById(R.id.settings_main_container);
        if (mainContainer != null) {
            GradientDrawable containerBg = new GradientDrawable();
            containerBg.setColor(C);
            containerBg.setCornerRadius(16.0f);
            mainContainer.setBackground(containerBg);
        }
        View navContainer = this.settingsView.findViewById(R.id.nav_menu_container);
        if (navContainer != null) navContainer.setBackgroundColor(C2);
        View contentContainer = this.settingsView.findViewById(R.id.settings_content_container);
        if (contentContainer != null) contentContainer.setBackgroundColor(C3);
        TextView settingsTitle = this.settingsView.findViewById(R.id.tv_settings_title);
        if (settingsTitle != null) settingsTitle.setTextColor(C4);
        int[] pageTitleIds = {
            R.id.tv_page_basic_title, R.id.tv_page_theme_title, R.id.tv_page_system_title,
            R.id.tv_page_about_title, R.id.tv_wallpaper_title, R.id.tv_car_model_title,
            R.id.tv_page_widget_title, R.id.tv_pip_title, R.id.tv_page_swc_title,
            R.id.tv_page_tts_title, R.id.tv_page_turn_signal_title
        };
        for (int id : pageTitleIds) {
            TextView tv = this.settingsView.findViewById(id);
            if (tv != null) tv.setTextColor(C4);
        }
        int[] labelIds = {
            R.id.tv_clock_label, R.id.tv_landscape_label, R.id.tv_instrument_label,
            R.id.tv_anim_label, R.id.tv_instrument_music_label, R.id.tv_wallpaper_label, R.id.tv_oem_statusbar_label, R.id.tv_oem_navbar_label, R.id.tv_oem_control_label, R.id.tv_launcher_label,
            R.id.tv_car_model_label, R.id.tv_map_select_label, R.id.tv_music_select_label, R.id.tv_pip_label,
            R.id.tv_fullscreen_apps_label, R.id.tv_statusbar_hidden_apps_label,
            R.id.tv_autostart_app_label, R.id.tv_autostart_return_home_label, R.id.tv_autostart_delay_label,
            R.id.tv_swc_enable_label, R.id.tv_swc_desc, R.id.tv_swc_360_label,
            R.id.tv_tts_volume_label2, R.id.tv_tts_gain_label2, R.id.tv_tts_channel_label2,
            R.id.tv_click_sound_label, R.id.tv_click_sound_volume_label,
            R.id.tv_turn_signal_camera_label, R.id.tv_turn_signal_window_adjust_label
        };
        for (int id : labelIds) {
            TextView tv = this.settingsView.findViewById(id);
            if (tv != null) tv.setTextColor(C7);
        }
        int[] navTextIds = {
            R.id.tv_nav_basic, R.id.tv_nav_theme, R.id.tv_nav_system, R.id.tv_nav_about, R.id.tv_nav_widget, R.id.tv_nav_swc, R.id.tv_nav_tts, R.id.tv_nav_turn_signal
        };
        for (int id : navTextIds) {
            TextView tv = this.settingsView.findViewById(id);
            if (tv != null) tv.setTextColor(C5);
        }
        TextView autostartVal = this.settingsView.findViewById(R.id.tv_autostart_app_value);
        if (autostartVal != null) autostartVal.setTextColor(C5);
        TextView delayVal = this.settingsView.findViewById(R.id.tv_autostart_delay_value);
        if (delayVal != null) delayVal.setTextColor(C5);
        TextView tv_tts_volume_value2 = this.settingsView.findViewById(R.id.tv_tts_volume_value2);
        if (tv_tts_volume_value2 != null) tv_tts_volume_value2.setTextColor(C5);
        TextView tv_tts_gain_value2 = this.settingsView.findViewById(R.id.tv_tts_gain_value2);
        if (tv_tts_gain_value2 != null) tv_tts_gain_value2.setTextColor(C5);
        TextView tv_click_sound_volume_value = this.settingsView.findViewById(R.id.tv_click_sound_volume_value);
        if (tv_click_sound_volume_value != null) tv_click_sound_volume_value.setTextColor(C5);
        TextView tv_tts_desc = this.settingsView.findViewById(R.id.tv_tts_desc);
        if (tv_tts_desc != null) tv_tts_desc.setTextColor(C5);
        TextView tv_turn_signal_desc = this.settingsView.findViewById(R.id.tv_turn_signal_desc);
        if (tv_turn_signal_desc != null) tv_turn_signal_desc.setTextColor(C5);
        EditText et_input = this.settingsView.findViewById(R.id.et_tts_input);
        if (et_input != null) {
            et_input.setTextColor(C7);
            et_input.setHintTextColor(C5);
            GradientDrawable eb = new GradientDrawable();
            eb.setColor(light ? -657931 : -14013910);
            float r = this.context.getResources().getDisplayMetrics().density * 8.0f;
            eb.setCornerRadius(r);
            eb.setStroke(1, light ? -3355444 : -11184811);
            et_input.setBackground(eb);
        }
        TextView aboutDesc = this.settingsView.findViewById(R.id.tv_about_desc);
        if (aboutDesc != null) {
            aboutDesc.setTextColor(C8);
        }
        TextView rewardText = this.settingsView.findViewById(R.id.tv_reward_text);
        if (rewardText != null) {
            rewardText.setTextColor(C6);
        }
        TextView aboutVersion = this.settingsView.findViewById(R.id.tv_about_version);
        if (aboutVersion != null) {
            aboutVersion.setTextColor(C7);
        }
        int lineColor = light ? -15066598 : -1;
        int[] indicatorIds = {
            R.id.nav_indicator_basic, R.id.nav_indicator_theme, R.id.nav_indicator_system, R.id.nav_indicator_about, R.id.nav_indicator_widget, R.id.nav_indicator_swc, R.id.nav_indicator_turn_signal
        };
        for (int indId : indicatorIds) {
            View indicator = this.settingsView.findViewById(indId);
            if (indicator != null) indicator.setBackgroundColor(lineColor);
        }
        // Taps on the dimmed backdrop reach this listener. The card (child 0) gets a listener of
        // its own, which makes it clickable, so taps inside the card are consumed there and don't
        // reach the backdrop.
        this.settingsView.setOnClickListener(new WidgetBarClickListener(this, 9));
        View cardView = ((ViewGroup) this.settingsView).getChildAt(0);
        if (cardView != null) {
            cardView.setOnClickListener(new ButtonClickListener(0));
        }
        // The overlay fills the screen as type 2032 (TYPE_ACCESSIBILITY_OVERLAY) with
        // FLAG_NOT_TOUCH_MODAL (32) and a translucent pixel format.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2032, 32, -3);
        params.gravity = Gravity.CENTER;
        try {
            this.windowManager.addView(this.settingsView, params);
            if (cardView != null) {
                // Fade in
                cardView.setAlpha(0.0f);
                cardView.animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            }
        } catch (Exception e) {
            // When the window can't be added, the method returns before any listener is wired.
            Logger.error("WidgetBarMgr", "Failed to show settings dialog", e);
            return;
        }
        View v = this.settingsView;
        int[] navItemIds = {
            R.id.nav_basic, R.id.nav_widget, R.id.nav_theme, R.id.nav_system, R.id.nav_about, R.id.nav_swc, R.id.nav_tts, R.id.nav_turn_signal
        };
        int[] pageIds = {
            R.id.page_basic, R.id.page_widget, R.id.page_theme, R.id.page_system, R.id.page_about, R.id.page_swc, R.id.page_tts, R.id.page_turn_signal
        };
        int[] navTextIds2 = {
            R.id.tv_nav_basic, R.id.tv_nav_widget, R.id.tv_nav_theme, R.id.tv_nav_system, R.id.tv_nav_about, R.id.tv_nav_swc, R.id.tv_nav_tts, R.id.tv_nav_turn_signal
        };
        int[] navIndicatorIds = {
            R.id.nav_indicator_basic, R.id.nav_indicator_widget, R.id.nav_indicator_theme, R.id.nav_indicator_system, R.id.nav_indicator_about, R.id.nav_indicator_swc, R.id.nav_indicator_tts, R.id.nav_indicator_turn_signal
        };
        // The theme is read again for the tab colours. Each nav item's listener receives all four
        // parallel arrays and its own index, so selecting one can update every page, label and
        // indicator.
        boolean lightNow = ThemeUtils.isLightMode(this.context);
        int selectedColor = lightNow ? -15066598 : -1;
        int unselectedColor = lightNow ? -10066330 : -3355444;
        for (int i = 0; i < navItemIds.length; i++) {
            View navItem = v.findViewById(navItemIds[i]);
            if (navItem != null) {
                final int index = i;
                navItem.setOnClickListener(new TabSelectionListener(navItemIds, v, pageIds, index, navTextIds2, selectedColor, unselectedColor, navIndicatorIds));
            }
        }
        // Only the basic tab's label is made bold when the dialog opens.
        TextView navBasic = v.findViewById(R.id.tv_nav_basic);
        if (navBasic != null) navBasic.getPaint().setFakeBoldText(true);

        View reqLauncherBtn = this.settingsView.findViewById(R.id.btn_request_launcher);
        if (reqLauncherBtn != null) {
            reqLauncherBtn.setOnClickListener(new WidgetBarClickListener(this, 11));
        }

        this.settingsView.findViewById(R.id.btn_refresh_wallpaper).setOnClickListener(new WidgetBarClickListener(this, 12));

        View wallpaperInfoBtn = this.settingsView.findViewById(R.id.btn_wallpaper_info);
        if (wallpaperInfoBtn != null) {
            wallpaperInfoBtn.setOnClickListener(new WidgetBarClickListener(this, 13));
        }

        // Each switch starts from its launcher_prefs key. Clock and instrument navigation default
        // to on, and the other keys read here default to off; the glass blur switch asks
        // ThemeUtils instead. Each switch gets a SettingsToggleListener with its own mode number.
        Switch sw = this.settingsView.findViewById(R.id.switch_force_landscape);
        sw.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("force_landscape", false));
        // A ColorStateList matches state sets in order, so the empty set placed after
        // state_checked acts as the fallback colour for the unchecked state.
        int[][] stateList = {{android.R.attr.state_checked}, {}};
        int[] thumbColors = {0xFF4FC3F7, 0xFFBBBBBB};
        int[] trackColors = {0xFF1976D2, 0xFF555555};
        sw.setThumbTintList(new ColorStateList(stateList, thumbColors));
        sw.setTrackTintList(new ColorStateList(stateList, trackColors));
        sw.setOnCheckedChangeListener(new SettingsToggleListener(this, 6));
        Switch sw2 = this.settingsView.findViewById(R.id.switch_clock);
        sw2.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("clock_visible", true));
        int[][] stateList2 = {{android.R.attr.state_checked}, {}};
        int[] sw2Thumb = {0xFF4FC3F7, 0xFFBBBBBB};
        int[] sw2Track = {0xFF1976D2, 0xFF555555};
        sw2.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw2.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw2.setOnCheckedChangeListener(new SettingsToggleListener(this, 7));
        Switch sw_instrument = this.settingsView.findViewById(R.id.switch_instrument_nav);
        sw_instrument.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("instrument_nav_auto_start", true));
        sw_instrument.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw_instrument.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw_instrument.setOnCheckedChangeListener(new SettingsToggleListener(this, 8));
        View infoBtn = this.settingsView.findViewById(R.id.btn_instrument_nav_info);
        if (infoBtn != null) {
            infoBtn.setOnClickListener(new WidgetBarClickListener(this, 14));
        }
        // These switches are looked up without a null check, so the layout must contain them; the
        // later optional ones are guarded.
        Switch sw_oem_status = this.settingsView.findViewById(R.id.switch_oem_statusbar);
        sw_oem_status.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("oem_statusbar_enabled", false));
        sw_oem_status.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw_oem_status.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw_oem_status.setOnCheckedChangeListener(new SettingsToggleListener(this, 9));
        Switch sw_oem_nav = this.settingsView.findViewById(R.id.switch_oem_navbar);
        sw_oem_nav.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("oem_navbar_enabled", false));
        sw_oem_nav.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw_oem_nav.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw_oem_nav.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        Switch sw_oem_real_status = this.settingsView.findViewById(R.id.switch_oem_real_statusbar);
        sw_oem_real_status.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("oem_real_statusbar_enabled", false));
        sw_oem_real_status.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw_oem_real_status.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw_oem_real_status.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        Switch sw_anim = this.settingsView.findViewById(R.id.switch_disable_anim);
        sw_anim.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("disable_animations", false));
        sw_anim.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
        sw_anim.setTrackTintList(new ColorStateList(stateList2, sw2Track));
        sw_anim.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));
        Switch sw_instrument_music = this.settingsView.findViewById(R.id.switch_instrument_music);
        if (sw_instrument_music != null) {
            sw_instrument_music.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("instrument_music_enabled", false));
            sw_instrument_music.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
            sw_instrument_music.setTrackTintList(new ColorStateList(stateList2, sw2Track));
            sw_instrument_music.setOnCheckedChangeListener(new SettingsToggleListener(this, 3));
        }
        View btnCarImage = this.settingsView.findViewById(R.id.btn_car_model_image);
        ImageView ivCarPreview = this.settingsView.findViewById(R.id.iv_car_model_preview);
        if (ivCarPreview != null) VehicleControlManager.loadCarModelImage(ivCarPreview);
        if (btnCarImage != null) btnCarImage.setOnClickListener(new WidgetBarClickListener(this, 10));
        Switch sw_glass_blur = this.settingsView.findViewById(R.id.switch_glass_blur);
        if (sw_glass_blur != null) {
            sw_glass_blur.setChecked(ThemeUtils.isGlassBlurEnabled(this.context));
            sw_glass_blur.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
            sw_glass_blur.setTrackTintList(new ColorStateList(stateList2, sw2Track));
            TextView tvGlassBlur = this.settingsView.findViewById(R.id.tv_glass_blur_label);
            if (tvGlassBlur != null) tvGlassBlur.setTextColor(light ? -14606047 : -2039584);
            sw_glass_blur.setOnCheckedChangeListener(new SettingsToggleListener(this, 4));
        }
        Switch sw_pip = this.settingsView.findViewById(R.id.switch_pip_enabled);
        if (sw_pip != null) {
            sw_pip.setChecked(this.context.getSharedPreferences("launcher_prefs", 0).getBoolean("pip_enabled", false));
            sw_pip.setThumbTintList(new ColorStateList(stateList2, sw2Thumb));
            sw_pip.setTrackTintList(new ColorStateList(stateList2, sw2Track));
            sw_pip.setOnCheckedChangeListener(new SettingsToggleListener(this, 5));
        }
        // Posted so it runs on a later turn of the main loop, after the overlay has been added and
        // every listener wired.
        mainHandler.post(new SettingsBinder(2, v, this));
    }
    /**
     * Fades the overlay's card out over 150 ms and hands the view to the end action. settingsView
     * is cleared first, so a second call during the fade does nothing. An overlay without a card
     * is removed straight away, and nothing at all happens while settingsLocked is set.
     */
    public final void dismissSettings() {
        if (settingsLocked) return;
        if (this.settingsView != null) {
            final View view = this.settingsView;
            this.settingsView = null;
            View cardView = ((ViewGroup) view).getChildAt(0);
            if (cardView != null) {
                // Fade out animation
                cardView.animate()
                    .alpha(0.0f)
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new SettingsBinder(0, view, this))
                    .start();
            } else {
                try { this.windowManager.removeView(view); } catch (Exception ignored) {}
            }
        }
    }
    /**
     * Recomputes, for each attached card tagged with a BlurDrawable, which part of the wallpaper
     * bitmap lies behind it. The bitmap is treated as centre-cropped to the screen: scale is the
     * larger of the two ratios and the overflow is split evenly on both sides. For example, a
     * 1280x720 bitmap on 1920x1080 gives scale 1.5 and offsets 0, so a 240x160 card at (300, 900)
     * crops at x 200, y 600, size 160x107.
     */
    public final void updateBlurCrops() {
        if (this.paused) return;
        long now = System.currentTimeMillis();
        // Bursts of calls cost at most one pass every 32 ms.
        if (now - this.lastBlurTime < 32) return;
        this.lastBlurTime = now;
        if (this.widgetRecycler == null) return;
        Bitmap bitmap = WallpaperAdapter.fallbackBitmap;
        if (bitmap == null || bitmap.isRecycled()) return;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Width and height are taken as the larger and smaller display sides, so the maths assumes
        // landscape whatever the current metrics report.
        int screenW = Math.max(dm.widthPixels, dm.heightPixels);
        int screenH = Math.min(dm.widthPixels, dm.heightPixels);
        float scaleX = (float) screenW / bw;
        float scaleY = (float) screenH / bh;
        float scale = Math.max(scaleX, scaleY);
        float offsetX = (bw * scale - screenW) / 2.0f;
        float offsetY = (bh * scale - screenH) / 2.0f;
        int[] loc = new int[2];
        for (int i = 0; i < this.widgetRecycler.getChildCount(); i++) {
            View child = this.widgetRecycler.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag(R.id.tag_blur_crop_drawable);
                if (tag instanceof BlurDrawable) {
                    child.getLocationOnScreen(loc);
                    BlurDrawable bd = (BlurDrawable) tag;
                    // Offsets are added before dividing by scale because screen positions fall
                    // inside the scaled, cropped image. Clamping keeps x and y non-negative and
                    // width and height at least 1.
                    int x = Math.max(0, Math.round((loc[0] + offsetX) / scale));
                    int y = Math.max(0, Math.round((loc[1] + offsetY) / scale));
                    int cw = Math.max(1, Math.round(child.getWidth() / scale));
                    int ch = Math.max(1, Math.round(child.getHeight() / scale));
                    bd.setCrop(x, y, cw, ch);
                    bd.bitmap = bitmap;
                    bd.invalidateSelf();
                }
            }
        }
    }
    /**
     * Stores the wanted state, then runs the WidgetBarTask (mode 2) directly on the main thread or
     * posts it from any other thread. An unchanged value does nothing.
     */
    public final void setBarVisible(boolean z) {
        if (this.widgetBarView == null) return;
        if (z == this.visible) return;
        this.visible = z;
        WidgetBarTask r = new WidgetBarTask(this, z, 2);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
    /**
     * The state is recorded even when no bar exists. The view refresh is always posted, never run
     * inline.
     */
    public final void setControlState(String controlKey, boolean active) {
        if (controlKey == null) return;
        this.toggleStates.put(controlKey, active);
        if (this.widgetRecycler == null) return;
        mainHandler.post(new ControlRefreshTask(1, this, controlKey));
    }
    /**
     * Every call clears the derived trip values and stamps tripUpdateTime with the current time,
     * whether or not data is given.
     */
    public final void setTripInfo(JSONObject data) {
        this.tripUpdateTime = System.currentTimeMillis();
        this.tripValid = false;
        this.tripAccumulator = 0.0;
        this.tripIndex = -1;
        this.tripEnergy = -1.0;
        if (data != null) {
            this.totalMileage = data.optDouble("totalMileage", 0.0);
            this.totalElecConsumption = data.optDouble("totalElecCon", 0.0);
            this.totalFuelConsumption = data.optDouble("totalFuelCon", 0.0);
        } else {
            this.totalMileage = -1.0;
            this.totalElecConsumption = -1.0;
            this.totalFuelConsumption = -1.0;
        }
    }
    /**
     * Nothing stores this value, so without a recycler the update is simply dropped.
     */
    public final void updateProgress(int slot, int value) {
        if (this.widgetRecycler == null) return;
        mainHandler.post(new UiUpdateTask3(this, value, slot, 3));
    }
    // --- RecyclerView holder bindings ---
    public final void bindHolder(RecyclerView.ViewHolder holder) {
        // Rebinds listeners and state for one card holder according to its concrete type. In edit
        // mode every tap listener is set to null, so cards can be dragged without triggering
        // actions. Outside edit mode each control gets a listener or dispatcher with its own mode
        // number. Holders of types not listed here are left untouched.
        boolean editMode = this.widgetAdapter != null && this.widgetAdapter.editMode;
        if (holder instanceof NavBarViewHolder) {
            NavBarViewHolder h = (NavBarViewHolder) holder;
            h.homeButton.setOnTouchListener(new TouchFeedbackListener(2));
            h.companyButton.setOnTouchListener(new TouchFeedbackListener(2));
            h.homeButton.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 1));
            h.companyButton.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 4));
        } else if (holder instanceof MusicViewHolder) {
            MusicViewHolder h = (MusicViewHolder) holder;
            // The favourite button is hidden only when the saved music app is the single package
            // named here.
            String app = getMusicApp(this.context);
            if (h.favButton != null) {
                h.favButton.setVisibility("com.fenvevia.mediacenter".equals(app) ? ImageView.GONE : ImageView.VISIBLE);
            }
            if (h.albumArt != null) {
                h.albumArt.setSoundEffectsEnabled(false);
                h.albumArt.setOnTouchListener(new TouchFeedbackListener(2));
                h.albumArt.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 5));
            }
            h.itemView.setSoundEffectsEnabled(false);
            h.titleText.setOnClickListener(null);
            if (editMode) {
                h.favButton.setOnClickListener(null);
                h.prevButton.setOnClickListener(null);
                h.playButton.setOnClickListener(null);
                h.nextButton.setOnClickListener(null);
            } else {
                // Each transport button keeps its current scale as its resting scale and gets its
                // action through setPressFeedback.
                setPressFeedback(h.favButton, new BrightnessRunnable(this, 4));
                setPressFeedback(h.prevButton, new BrightnessRunnable(this, 5));
                setPressFeedback(h.playButton, new BrightnessRunnable(this, 6));
                setPressFeedback(h.nextButton, new BrightnessRunnable(this, 7));
            }
            if (h.favButton != null) {
                h.favButton.setImageResource(this.favorite ? R.drawable.ic_music_favorite_filled : R.drawable.ic_music_favorite);
                // The theme comes from the service when it runs and from ThemeUtils otherwise. An
                // unfavourited heart is tinted in light mode, while a filled heart keeps its own
                // colours.
                boolean useNight = NavBarService.instance != null ? NavBarService.instance.lightMode : ThemeUtils.isLightMode(this.context);
                if (!this.favorite && useNight) {
                    h.favButton.setColorFilter(ThemeUtils.textColorFor(true), PorterDuff.Mode.SRC_IN);
                } else {
                    h.favButton.clearColorFilter();
                }
            }
        } else if (holder instanceof VehicleViewHolder) {
            VehicleViewHolder h = (VehicleViewHolder) holder;
            if (h.carView != null) {
                h.carView.setOnTouchListener(new TouchFeedbackListener(2));
                h.carView.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 6));
            }
            bindVehicleSlot(h, 0, editMode);
            bindVehicleSlot(h, 1, editMode);
        } else if (holder instanceof TyreViewHolder) {
            holder.itemView.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 7));
        } else if (holder instanceof TripViewHolder) {
            TripViewHolder h = (TripViewHolder) holder;
            if (h.switchView != null) h.switchView.setVisibility(View.GONE);
            NavBarService svc = NavBarService.instance;
            if (svc != null) {
                // Binding a trip card also asks the core service for fresh trip info; nothing is
                // sent while the service or the client is absent.
                CoreServiceClient scl = CoreServiceClient.getInstance();
                if (scl != null) {
                    scl.sendCommand("getTripInfo", null, new NavBarCallback(svc, 8));
                }
            }
            holder.itemView.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 8));
        } else if (holder instanceof EnvViewHolder) {
            // The card's values are asked for as a tap on it asks (NavBarAction 23).
            NavBarService svc = NavBarService.instance;
            if (svc != null) svc.mainHandler.post(new NavBarAction(svc, 23));
        } else if (holder instanceof DefaultTask) {
            holder.itemView.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 2));
        } else if (holder instanceof EmptyBase) {
            holder.itemView.setOnClickListener(editMode ? null : new WidgetBarClickListener(this, 3));
        } else if (holder instanceof AppViewHolder2) {
            if (!editMode) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < this.widgetAdapter.getItemCount()) {
                    WidgetItem item = (WidgetItem) new ArrayList(this.widgetAdapter.items).get(pos);
                    holder.itemView.setOnClickListener(new ClickDispatcher2(7, this, item));
                }
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }
    /**
     * Forces the show path when the bar isn't fully settled on screen. visible is cleared first
     * because setBarVisible ignores a value equal to the current flag. A bar that is VISIBLE, at
     * alpha 0.99 or more and at translation 0 is left alone, as is a paused bar that is meant to
     * be visible.
     */
    public final void refreshVisibility() {
        if (this.widgetBarView == null) return;
        if (this.paused && this.visible) return;
        if (this.visible && this.widgetBarView.getVisibility() == 0 && this.widgetBarView.getAlpha() >= 0.99f && this.widgetBarView.getTranslationY() == 0f)
            return;
        this.visible = false;
        setBarVisible(true);
    }
    /**
     * Works like setBarVisible but uses WidgetBarTask mode 0. The flag is stored even without a
     * recycler, for bindHolder to read on the next bind.
     */
    public final void setFavorite(boolean fav) {
        this.favorite = fav;
        if (this.widgetRecycler == null) return;
        WidgetBarTask r = new WidgetBarTask(this, fav, 0);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
    /**
     * Uses WidgetBarTask mode 1. The field is stored before the recycler check, so it holds the
     * latest request even when there is no bar.
     */
    public final void setEditMode(boolean on) {
        this.editMode = on;
        if (this.widgetRecycler == null) return;
        WidgetBarTask r = new WidgetBarTask(this, on, 1);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
    /**
     * Title and artist always overwrite the stored values, even with null, while a null bitmap
     * keeps the previous art.
     */
    public final void setNowPlaying(Bitmap art, String title, String artist) {
        this.songTitle = title;
        this.songArtist = artist;
        if (art != null) this.albumArt = art;
        if (this.widgetRecycler == null) return;
        MediaUpdateTask r = new MediaUpdateTask(this, title, artist, art, 7);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
    /**
     * Stores the state under the trunk key, which isControlActive reads from toggleStates, then
     * posts a refresh.
     */
    public final void setTrunkOpen(boolean open) {
        this.toggleStates.put("trunk", open);
        if (this.widgetRecycler == null) return;
        mainHandler.post(new BrightnessRunnable(this, 3));
    }
    /**
     * isControlActive takes the lock state from NavBarService.doorLocked, not from this map entry.
     */
    public final void setDoorLocked(boolean locked) {
        this.toggleStates.put("lock", locked);
        if (this.widgetRecycler == null) return;
        mainHandler.post(new BrightnessRunnable(this, 10));
    }
    /**
     * Posting through the recycler runs the refresh on the UI thread, and the task waits until the
     * recycler is attached if it isn't yet.
     */
    public final void scheduleRefresh() {
        if (this.widgetRecycler == null) return;
        this.widgetRecycler.post(new BrightnessRunnable(this, 2));
    }
    /**
     * Posts a refresh, then swaps the data observer for a new one. The old observer is
     * unregistered first, so repeated calls never leave two of them registered.
     */
    public final void refreshObservers() {
        if (this.widgetRecycler == null || this.widgetAdapter == null) return;
        this.mainHandler.post(new BrightnessRunnable(this, 1));
        if (this.dataObserver != null) {
            try { this.widgetAdapter.unregisterAdapterDataObserver(this.dataObserver); } catch (Exception ignored) {}
        }
        this.dataObserver = new ItemDataObserver(this);
        this.widgetAdapter.registerAdapterDataObserver(this.dataObserver);
    }
    /**
     * Updates only the vehicle cards currently attached, and only the slot or slots whose saved
     * key matches; both slots update when both hold the same key. Off-screen cards pick up the
     * state on their next bind.
     */
    public final void refreshControl(String controlKey) {
        if (this.widgetRecycler == null) return;
        ItemSpec spec = findControl(controlKey);
        if (spec == null) return;
        boolean active = isControlActive(spec);
        for (int i = 0; i < this.widgetRecycler.getChildCount(); i++) {
            View child = this.widgetRecycler.getChildAt(i);
            RecyclerView.ViewHolder holder = this.widgetRecycler.getChildViewHolder(child);
            if (holder instanceof VehicleViewHolder) {
                VehicleViewHolder vh = (VehicleViewHolder) holder;
                for (int slot = 0; slot < 2; slot++) {
                    if (controlKey.equals(getVehicleSlot(this.context, slot))) {
                        updateControlView(slot == 0 ? vh.lockIcon : vh.trunkIcon,
                                         slot == 0 ? vh.lockText : vh.trunkText,
                                         spec, active);
                    }
                }
            }
        }
    }
    /**
     * Uses three sources. The lock key reads NavBarService.doorLocked and is false without a
     * service, inside_light reads a flag in vehicle_ctrl_prefs, and every other key reads
     * toggleStates, where a missing entry counts as false.
     */
    public final boolean isControlActive(ItemSpec spec) {
        NavBarService svc = NavBarService.instance;
        if ("lock".equals(spec.key)) return svc != null && svc.doorLocked;
        if ("inside_light".equals(spec.key)) {
            return this.context.getSharedPreferences("vehicle_ctrl_prefs", 0).getBoolean("inside_light_active", false);
        }
        Boolean val = (Boolean) this.toggleStates.get(spec.key);
        return val != null && val.booleanValue();
    }
    /**
     * Slot 0 uses the lock views and slot 1 the trunk views, whatever control the slot shows. A
     * saved key that findControl can't resolve is replaced by the slot's default (lock or trunk)
     * and written back, so the next read finds a valid key.
     */
    public final void bindVehicleSlot(VehicleViewHolder h, int slot, boolean editMode) {
        View v = slot == 0 ? h.lockButton : h.trunkButton;
        ImageView icon = slot == 0 ? h.lockIcon : h.trunkIcon;
        TextView text = slot == 0 ? h.lockText : h.trunkText;
        if (v == null) return;
        Context ctx = this.context;
        String key = getVehicleSlot(ctx, slot);
        ItemSpec spec = findControl(key);
        if (spec == null) {
            String def = slot == 0 ? "lock" : "trunk";
            spec = findControl(def);
            key = spec.key;
            SharedPreferences prefs = ctx.getSharedPreferences("widget_bar_prefs", 0);
            prefs.edit().putString(slot == 0 ? "vehicle_slot_0" : "vehicle_slot_1", key).apply();
        }
        updateControlView(icon, text, spec, isControlActive(spec));
        v.setOnTouchListener(new TouchFeedbackListener(2));
        // Listeners are rebuilt on every bind, and in edit mode both the click and the long-click
        // listener are cleared.
        v.setOnClickListener(editMode ? null : new ClickDispatcher2(10, this, key));
        v.setOnLongClickListener(editMode ? null : new LongClickHandler2(this, slot, 9));
    }
    /**
     * The button's scale at bind time is passed to PressScaleListener, and clicks run the action
     * through ClickDispatcher2 mode 8. System click sounds are turned off for the button.
     */
    public final void setPressFeedback(ImageView v, BrightnessRunnable action) {
        float sx = v.getScaleX();
        float sy = v.getScaleY();
        v.setSoundEffectsEnabled(false);
        v.setOnTouchListener(new PressScaleListener(sx, sy));
        v.setOnClickListener(new ClickDispatcher2(8, this, action));
    }
    /**
     * Math.round rounds halves upward: 103 dp at density 1.5 is 154.5, which becomes 155 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * this.context.getResources().getDisplayMetrics().density);
    }
    /**
     * Adds 0.5 and then truncates toward zero. This matches dpToPx for positive values but not for
     * every negative one: -1 dp at density 1.3 gives 0 here and -1 in dpToPx.
     */
    public final int dpToPxHalfUp(int dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Hides the bar without animation. Running animations are cancelled so none of them finishes
     * by showing the bar again, and visibility 4 (INVISIBLE) keeps the view laid out. visible
     * becomes false, so a later setBarVisible(true) or refreshVisibility runs the show path.
     */
    public final void hideImmediately() {
        if (this.widgetBarView == null) return;
        this.visible = false;
        this.paused = false;
        this.widgetBarView.animate().cancel();
        try {
            this.widgetBarView.setVisibility(4);
            if (this.embeddedContainer != null) {
                this.embeddedContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {}
    }
    /**
     * Writes the adapter's current order. App cards (type 5) are stored as "app:package:label",
     * the placeholder (99) is skipped, and every other type is stored as its number, for example
     * ["0","app:com.x:Maps","4"]. apply updates the in-memory preferences at once, so a reload in
     * the same process sees the new order.
     */
    public final void saveWidgetOrder() {
        if (this.widgetAdapter == null) return;
        JSONArray arr = new JSONArray();
        List items = this.widgetAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            WidgetItem item = (WidgetItem) items.get(i);
            if (item.type == 99) continue; // Skip the "add" placeholder
            if (item.type == 5) {
                arr.put("app:" + item.packageName + ":" + item.label);
            } else {
                arr.put(String.valueOf(item.type));
            }
        }
        SharedPreferences prefs = this.context.getSharedPreferences("widget_bar_prefs", 0);
        prefs.edit().putString("widget_order", arr.toString()).apply();
    }
    /**
     * Shows a multi-select dialog of every launchable app, sorted by AppLabelComparator, with the
     * apps whose packages are stored under prefKey already checked.
     */
    @SuppressWarnings("ConstantConditions")
    public final void showAppPicker(String prefKey, String title) {
        final Context context = this.context;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : packages) {
            // Only packages that have a launch intent are listed, so packages without an entry
            // activity drop out.
            if (pm.getLaunchIntentForPackage(app.packageName) != null) {
                apps.add(app);
            }
        }
        Collections.sort(apps, new AppLabelComparator(0, pm));
        SharedPreferences prefs = context.getSharedPreferences("launcher_prefs", 0);
        // The stored set is copied before use, because a set returned by SharedPreferences must
        // not be modified in place.
        HashSet<String> selected = new HashSet<>(prefs.getStringSet(prefKey, new HashSet<>()));
        String[] appNames = new String[apps.size()];
        boolean[] checked = new boolean[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            // Each row shows the label with the package name on a second line. Index i of
            // appNames, checked and apps always refers to the same app.
            appNames[i] = pm.getApplicationLabel(apps.get(i)).toString() + "\n" + apps.get(i).packageName;
            checked[i] = selected.contains(apps.get(i).packageName);
        }
        boolean light = ThemeUtils.isLightMode(context);
        int theme = light ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setTitle(title);
        // checked is shared with both listeners: the multi-choice listener gets it as boxes
        // toggle, and the save listener reads it when the positive button is pressed.
        builder.setMultiChoiceItems(appNames, checked, new MultiChoiceListener(checked));
        builder.setPositiveButton("确定", new AppSelectionSaveListener(apps, checked, prefs, prefKey));
        builder.setNegativeButton("取消", null);
        final AlertDialog dlg = builder.create();
        // Window type 2032 gives the dialog its own overlay window instead of an activity window.
        if (dlg.getWindow() != null) dlg.getWindow().setType(2032);
        dlg.show();
    }
    /**
     * Rebuilds the whole list from prefs on each call. Each saved text gets one row with a 1-based
     * number, the text ellipsized to one line, and play and delete actions. A 1 px divider goes
     * above every row except the first, and when there are no texts a hint line is shown instead.
     */
    public final void buildBroadcastList(SharedPreferences prefs, LinearLayout listContainer) {
        listContainer.removeAllViews();
        ArrayList broadcastList = loadBroadcastList(prefs);
        Context ctx = this.context;
        final boolean light = ThemeUtils.isLightMode(ctx);
        float density = ctx.getResources().getDisplayMetrics().density;

        for (int i = 0; i < broadcastList.size(); i++) {
            String item = (String) broadcastList.get(i);
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int)(12*density), (int)(10*density), (int)(12*density), (int)(10*density));

            TextView idx = new TextView(ctx);
            idx.setText((i + 1) + ".");
            idx.setTextSize(14);
            idx.setTextColor(light ? -10066330 : -5592406);
            row.addView(idx, new LinearLayout.LayoutParams((int)(24*density), -2));

            TextView text = new TextView(ctx);
            text.setText(item);
            text.setTextSize(14);
            text.setTextColor(light ? -15066598 : -1);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setMaxLines(1);
            row.addView(text, new LinearLayout.LayoutParams(0, -2, 1));

            TextView playBtn = new TextView(ctx);
            playBtn.setText("播放");
            playBtn.setTextSize(12);
            playBtn.setTextColor(light ? -14776091 : -10177034);
            int pH = (int)(8*density); int pV = (int)(4*density);
            playBtn.setPadding(pH, pV, pH, pV);
            playBtn.setOnClickListener(new ClickDispatcher(3, item));
            row.addView(playBtn);

            TextView removeBtn = new TextView(ctx);
            removeBtn.setText("删除");
            removeBtn.setTextSize(12);
            removeBtn.setTextColor(0xFFE53935);
            removeBtn.setPadding(pH, pV, pH, pV);
            // The delete listener gets the row's index i, the prefs and the container, so that
            // index refers to the list exactly as it was built here.
            removeBtn.setOnClickListener(new SlotRemoveListener(this, prefs, i, listContainer));
            row.addView(removeBtn);

            if (i > 0) {
                View div = new View(ctx);
                div.setBackgroundColor(light ? 0x22000000 : 0x22FFFFFF);
                listContainer.addView(div, new LinearLayout.LayoutParams(-1, (int)(1)));
            }
            listContainer.addView(row);
        }
        if (broadcastList.isEmpty()) {
            TextView empty = new TextView(ctx);
            empty.setText("暂无播报文字，请在上方输入并添加");
            empty.setTextSize(13);
            empty.setTextColor(light ? -6710887 : -10066330);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, (int)(24*density), 0, 0);
            listContainer.addView(empty);
        }
    }
    /**
     * Formats minutes as hours and minutes. Values above 1440 are divided by 60 first, so 3000
     * reads as 50分钟. Other examples: 0 or less gives 0分钟, 0.3 gives <1分钟, 45 gives 45分钟, 120 gives
     * 2小时, and 90 gives 1小时30分钟.
     */
    public static String formatDuration(double minutes) {
        if (minutes <= 0) return "0分钟";
        int mins = (int) Math.round(minutes > 1440 ? minutes / 60.0 : minutes);
        if (mins < 1) return "<1分钟";
        if (mins < 60) return mins + "分钟";
        int hours = mins / 60;
        int m = mins % 60;
        if (m == 0) return hours + "小时";
        return hours + "小时" + m + "分钟";
    }
    /**
     * Scans a copy of the item list and returns true as soon as any card has type 11; false
     * without an adapter.
     */
    public final boolean hasEnvironmentWidget() {
        if (this.widgetAdapter == null) return false;
        for (Object entry : new ArrayList(this.widgetAdapter.items)) {
            WidgetItem item = (WidgetItem) entry;
            if (item.type == 11) return true;
        }
        return false;
    }
    /**
     * Collects every card type on the bar as boxed Integers, including the 99 placeholder; the set
     * is empty when no adapter exists.
     */
    public final HashSet getWidgetTypes() {
        HashSet types = new HashSet();
        if (this.widgetAdapter != null) {
            for (Object entry : new ArrayList(this.widgetAdapter.items)) {
                WidgetItem item = (WidgetItem) entry;
                types.add(item.type);
            }
        }
        return types;
    }
    // Flies a small dot from the given view towards the widget bar, then runs onComplete
    public static void animateDotToBar(WidgetBarManager mgr, View from, Runnable onComplete) {
        // Without a bar or a source view, or when the dot can't be added, onComplete runs at once,
        // so callers always get their callback.
        if (mgr.widgetBarView != null && from != null) {
            int[] fromLoc = new int[2];
            from.getLocationOnScreen(fromLoc);
            int[] barLoc = new int[2];
            mgr.widgetBarView.getLocationOnScreen(barLoc);
            float targetX = mgr.widgetBarView.getWidth() / 2.0f + barLoc[0];
            float targetY = mgr.widgetBarView.getHeight() / 2.0f + barLoc[1];
            View dot = new View(mgr.context);
            int size = mgr.dpToPx(16);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            dotBg.setColor(-2011597102);
            dot.setBackground(dotBg);
            // A 16 dp overlay of type 2038 or 2003 depending on API level. Flags 280 are
            // FLAG_LAYOUT_IN_SCREEN, FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE, so the dot never
            // takes input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                    Build.VERSION.SDK_INT >= 26 ? 2038 : 2003, 280, -3);
            params.gravity = Gravity.TOP | Gravity.START;
            // params place the dot's top-left corner so that its centre sits on the source view's
            // centre.
            int half = size / 2;
            params.x = from.getWidth() / 2 + fromLoc[0] - half;
            params.y = from.getHeight() / 2 + fromLoc[1] - half;
            try {
                mgr.windowManager.addView(dot, params);
            } catch (Exception e) {
                onComplete.run();
                return;
            }
            // Translation is measured from the dot's centre to the bar's centre. For example, a 24
            // px dot centred at (200, 300) has params (188, 288), and with the bar centred at
            // (960, 1000) it moves by 760 and 700.
            float radius = size / 2.0f;
            float dy = targetY - (params.y + radius);
            dot.animate().translationX(targetX - (params.x + radius)).translationY(dy).scaleX(0.3f).scaleY(0.3f).alpha(0.3f)
                    .setDuration(650L).setInterpolator(exitInterpolator).withLayer()
                    .withEndAction(new DispatchRunnable(mgr, dot, 11, onComplete)).start();
            return;
        }
        onComplete.run();
    }
    /**
     * Runs bindHolder on every child currently attached to the recycler; cached off-screen views
     * are not touched.
     */
    public static void rebindVisibleHolders(WidgetBarManager mgr) {
        if (mgr.widgetRecycler != null) {
            for (int i = 0; i < mgr.widgetRecycler.getChildCount(); i++) {
                RecyclerView rv = mgr.widgetRecycler;
                mgr.bindHolder(rv.getChildViewHolder(rv.getChildAt(i)));
            }
        }
    }
    /**
     * Returns the cached holder while its view is still a child of widgetRecycler. Otherwise it
     * scans the attached children for the first MusicViewHolder and caches that. It returns null
     * when none is on screen.
     */
    public final MusicViewHolder getMusicHolder() {
        WeakReference ref = this.cachedHolder;
        MusicViewHolder cached = ref != null ? (MusicViewHolder) ref.get() : null;
        if (cached != null && cached.itemView.getParent() == this.widgetRecycler) {
            return cached;
        }
        if (this.widgetRecycler == null) return null;
        for (int i = 0; i < this.widgetRecycler.getChildCount(); i++) {
            RecyclerView rv = this.widgetRecycler;
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            if (holder instanceof MusicViewHolder) {
                MusicViewHolder found = (MusicViewHolder) holder;
                this.cachedHolder = new WeakReference<>(found);
                return found;
            }
        }
        return null;
    }
    /**
     * A view attached to a window gives a scale-up launch from its bounds; otherwise a custom zoom
     * animation is used. Any Throwable from ActivityOptionsHelper is ignored, so options are
     * returned either way.
     */
    public final Bundle buildLaunchOptions(View view) {
        ActivityOptions options;
        if (view != null && view.isAttachedToWindow()) {
            options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        } else {
            options = ActivityOptions.makeCustomAnimation(this.context, R.anim.zoom_enter, R.anim.no_anim);
        }
        try {
            ActivityOptionsHelper.configure(options);
        } catch (Throwable ignored) {}
        return options.toBundle();
    }
    /**
     * Returns early when the service reports this package's window as the active one. Otherwise it
     * calls suppressFor(2000), hides the bar at once and notifies the service, then resolves and
     * starts the package. Any exception is logged and swallowed.
     */
    public final void launchApp(View view, String packageName) {
        NavBarService service = NavBarService.instance;
        if (service != null) {
            AppWindowState state = service.appWindowState;
            // Skip if this app is already the one being shown
            boolean alreadyShown = state != null && state.active
                    && state.packageName != null && state.packageName.equals(packageName);
            if (alreadyShown) return;
        }
        try {
            NavBarService.suppressFor(2000);
            hideImmediately();
            if (service != null) {
                service.onAppLaunched();
            }
            PackageManager pm = this.context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            // Without a launch intent, the first activity in the package that answers ACTION_MAIN
            // is used; if there is none, nothing is started.
            if (launchIntent == null) {
                Intent query = new Intent(Intent.ACTION_MAIN);
                query.setPackage(packageName);
                List<ResolveInfo> matches = pm.queryIntentActivities(query, 0);
                if (!matches.isEmpty()) {
                    ActivityInfo info = matches.get(0).activityInfo;
                    launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setComponent(new ComponentName(info.packageName, info.name));
                }
            }
            if (launchIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
                // an activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = buildLaunchOptions(view);
                this.context.startActivity(launchIntent, bundle);
            }
        } catch (Exception e) {
            Logger.warn("WidgetBarMgr", "Launch app failed: " + packageName, e);
        }
    }
    /**
     * In light mode the three transport buttons get the text-colour tint; otherwise their tint is
     * cleared. The favourite icon is tinted only when light mode is on and the song is not
     * favourited.
     */
    public final void applyMusicTint(MusicViewHolder h) {
        NavBarService service = NavBarService.instance;
        boolean light = service != null ? service.lightMode : ThemeUtils.isLightMode(this.context);
        ImageView[] buttons = {h.prevButton, h.playButton, h.nextButton};
        for (int i = 0; i < 3; i++) {
            ImageView button = buttons[i];
            if (button != null) {
                if (light) {
                    button.setColorFilter(ThemeUtils.textColorFor(true), PorterDuff.Mode.SRC_IN);
                } else {
                    button.clearColorFilter();
                }
            }
        }
        ImageView fav = h.favButton;
        if (fav != null) {
            if (this.favorite || !light) {
                fav.clearColorFilter();
            } else {
                fav.setColorFilter(ThemeUtils.textColorFor(true), PorterDuff.Mode.SRC_IN);
            }
        }
    }
    /**
     * Maps a saved number back to a built-in card. 5 (app cards), 99 (the placeholder) and any
     * other unknown number have no case and give null.
     */
    public static WidgetItem itemForType(int type) {
        switch (type) {
            case 0: return new WidgetItem(0, "地图导航");
            case 1: return new WidgetItem(1, "音乐播放");
            case 2: return new WidgetItem(2, "车辆控制");
            case 3: return new WidgetItem(3, "胎压监测");
            case 4: return new WidgetItem(4, "设置");
            case 6: return new WidgetItem(6, "本次行程");
            case 10: return new WidgetItem(10, "原桌面");
            case 11: return new WidgetItem(11, "环境信息");
            default: return null;
        }
    }
    /**
     * Linear search of VEHICLE_CONTROLS; a null or unknown key gives null.
     */
    public static ItemSpec findControl(String key) {
        if (key == null) return null;
        for (ItemSpec spec : VEHICLE_CONTROLS) {
            if (spec.key.equals(key)) return spec;
        }
        return null;
    }
    /**
     * Icon and label are set separately, and each step is skipped when its view is null. When
     * active, the icon is icon2 and the text is offLabel; otherwise icon1 and onLabel. The title
     * is used when the chosen label is null. Keys not listed in the switch keep a scale of 1.0.
     */
    public static void updateControlView(ImageView icon, TextView text, ItemSpec spec, boolean active) {
        if (icon != null) {
            icon.setImageResource(active ? spec.icon2 : spec.icon1);
            float scale = 1.0f;
            switch (spec.key) {
                case "inside_light": scale = 1.2f; break;
                case "lock": case "trunk": case "engine_voice": scale = 0.9f; break;
                case "energy_feedback": scale = 1.2f; break;
                case "daylight": scale = 1.3f; break;
            }
            icon.setScaleX(scale);
            icon.setScaleY(scale);
        }
        if (text != null) {
            String label = active
                    ? (spec.offLabel != null ? spec.offLabel : spec.title)
                    : (spec.onLabel != null ? spec.onLabel : spec.title);
            text.setText(label);
        }
    }
    public static String getMusicApp(Context ctx) {
        return ctx.getSharedPreferences("launcher_prefs", 0).getString("music_app_package", "");
    }
    /**
     * Slot 0 defaults to lock and slot 1 to trunk when nothing is saved; any slot number other
     * than 0 reads slot 1's key.
     */
    public static String getVehicleSlot(Context ctx, int slot) {
        SharedPreferences prefs = ctx.getSharedPreferences("widget_bar_prefs", 0);
        return prefs.getString(slot == 0 ? "vehicle_slot_0" : "vehicle_slot_1",
                slot == 0 ? "lock" : "trunk");
    }
    /**
     * A missing pref gives an empty list. If parsing fails part-way, the entries read before the
     * error are kept and the rest are dropped.
     */
    public static ArrayList loadBroadcastList(SharedPreferences prefs) {
        String json = prefs.getString("tts_broadcast_list", "[]");
        ArrayList list = new ArrayList();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        } catch (Exception ignored) {}
        return list;
    }
    /**
     * Every element must be a String, because each one is cast. The list is stored as a JSON array
     * under the key that loadBroadcastList reads.
     */
    public static void saveBroadcastList(SharedPreferences prefs, ArrayList list) {
        JSONArray arr = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arr.put((String) it.next());
        }
        prefs.edit().putString("tts_broadcast_list", arr.toString()).apply();
    }
}
