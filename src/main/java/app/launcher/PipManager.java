/*
 * Shows a full-screen overlay window split into a left panel (tyre, trip, music and
 * vehicle-control cards) and a right panel whose SurfaceView mirrors a VirtualDisplay running
 * another app. show() builds the view tree, fills and themes the control grid, adds the mirror
 * surface, registers a night-mode observer, adds the window and then sets up input injection and
 * queues two tasks on a single-thread executor. onDisplayCreated() picks the app for the right
 * panel. setTemporarilyHidden() hides and restores the window without releasing the display.
 * stop() undoes all of this in order. The showing flag gates most entry points, and packetBuffer
 * doubles as the lock around the socket and stream.
 */
package app.launcher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.TypedValue;
import android.view.InputEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.R;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.pip.DualPipLayout;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Nearly all state is held in public mutable fields that are read and written from the main
 * looper, the executor and other helper objects. Only active and temporarilyHidden are volatile.
 */
public final class PipManager {
    /**
     * Ordered fallback list for onDisplayCreated: the first package that has a launch intent
     * becomes the right-panel app.
     */
    public static final String[] navPackages = {"com.fenvevia.automap", "com.autonavi.amapauto", "com.autonavi.minimap"};
    /**
     * Static cache shared by every instance. It maps a drawable name to its resource id, and
     * stores 0 for names that were not found so a miss is looked up only once.
     */
    public static final HashMap drawableIdCache = new HashMap();
    /**
     * Set true by the constructor and by show(), and false in stop() just before the virtual
     * display is released. It is volatile because other threads read it.
     */
    public volatile boolean active;
    public PiPDeathRecipient deathRecipient;
    /**
     * -1 means no virtual display. onDisplayCreated sets it from the display, and stop() puts it
     * back to -1.
     */
    public int displayId;
    public AlertDialog pickerDialog;
    public final ExecutorService executor;
    public final Handler hideHandler;
    public FrameLayout pipFrame;
    public View rootView;
    /**
     * Guard flag: show() returns at once while it is true, and stop(), postPointerEvent and the
     * grid retry loop do nothing while it is false.
     */
    public boolean showing;
    public VirtualDisplay virtualDisplay;
    public final WindowManager windowManager;

    public DualPipLayout dualPipLayout;
    public FrameLayout containerLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView distanceText;
    public TextView statusText;
    public TextView leftLabelText;
    public TextView rightLabelText;
    public TextView tripLabelText;
    public TextView tripValueText;
    public TextView tripUnitText;
    public ImageView albumArtView;
    public ImageView prevButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView favoriteButton;
    public SurfaceView mirrorSurface;
    public int windowType;
    public SettingsObserver settingsObserver;
    /**
     * The stream and socket below are cleared in stop() while the packetBuffer monitor is held.
     */
    public OutputStream outputStream;
    public Socket socket;
    public IBinder serviceBinder;
    public String currentPackage;
    public NavBarCallback navBarController;
    public NavBarCallback musicController;
    /**
     * Runs synchronously at the end of un-hiding in setTemporarilyHidden(false), before the
     * slide-in animation has finished.
     */
    public Runnable onShownCallback;
    public ViewGroup hostContainer;
    public FrameLayout coverLayout;
    public View transitionCover;
    public InputManager inputManager;
    public Method injectEventMethod;
    public Method setDisplayIdMethod;
    public Method syncInputMethod;
    public Object windowManagerService;
    public Matrix cropMatrix;
    public Matrix scaleMatrix;
    public PreDrawListener preDrawListener;
    public View attachedView;
    public final Handler mainHandler;
    /**
     * A 28-byte scratch array. It is wrapped by packetWriter, and stop() also uses it as the
     * monitor while it tears down the socket.
     */
    public final byte[] packetBuffer;
    public final ByteBuffer packetWriter;
    /**
     * Ten pointer slots. The constructor fills every slot, so indices 0 to 9 are never null.
     */
    public final MotionEvent.PointerProperties[] pointerProperties;
    public final MotionEvent.PointerCoords[] pointerCoords;
    public boolean usingEmbedded;
    /**
     * Only meaningful while showing; isTemporarilyHidden() ANDs it with showing, so a stale true
     * after stop() is not reported.
     */
    public volatile boolean temporarilyHidden;
    /**
     * Reset to 0 in onDisplayCreated just before retryRunnable is rescheduled.
     */
    public int retryCount;
    /**
     * A single instance, so hideHandler.removeCallbacks(retryRunnable) can find and cancel the
     * copy posted earlier.
     */
    public final PeriodicTask retryRunnable;
    public long lastShowTime;
    public long lastEventTime;
    public float scaleX;
    public float scaleY;
    public int offsetX;
    public int offsetY;
    public int targetWidth;
    public int targetHeight;
    /**
     * Timestamp for logErrorThrottled, which allows at most one log per 1000 ms.
     */
    public long lastErrorLogTime;
    /**
     * Set by initInputInjection: true only when a probe event went through
     * InputManager.injectInputEvent without throwing.
     */
    public boolean directInjection;
    public long lastTouchTime;
    /**
     * Timestamp for updateBlurBackground, which skips calls that come within 32 ms of the last
     * one.
     */
    public long lastBlurTime;
    /**
     * Counts reconnect attempts in queryWindowStates, up to 5. It is reset by show() and by a
     * successful connection.
     */
    public int syncRetries;
    public final Context context;
    public final DisplayManager displayManager;

    /**
     * Only allocates helpers and sets defaults; no view or window exists until show() runs.
     */
    public PipManager(Context context, WindowManager windowManager) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // -1 is the no-display sentinel that stop() also restores.
        this.displayId = -1;

        this.usingEmbedded = false;
        this.active = true;
        this.temporarilyHidden = false;
        this.retryCount = 0;

        this.lastShowTime = 0L;
        this.lastEventTime = 0L;

        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.offsetX = 0;
        this.offsetY = 0;
        this.targetWidth = 0;
        this.targetHeight = 0;
        this.lastErrorLogTime = 0L;
        this.directInjection = false;
        this.lastTouchTime = 0L;
        this.lastBlurTime = 0L;
        this.syncRetries = 0;
        this.executor = Executors.newSingleThreadExecutor();
        this.packetBuffer = new byte[28];
        // The buffer wraps the same array, so writes through packetWriter land directly in
        // packetBuffer, in little-endian byte order.
        this.packetWriter = ByteBuffer.wrap(this.packetBuffer).order(ByteOrder.LITTLE_ENDIAN);
        this.pointerProperties = new MotionEvent.PointerProperties[10];
        this.pointerCoords = new MotionEvent.PointerCoords[10];
        // A second main-looper handler, separate from mainHandler, so retryRunnable can be removed
        // on its own. stop() clears both handlers.
        this.hideHandler = new Handler(Looper.getMainLooper());
        this.retryRunnable = new PeriodicTask(4, this);

        for(int i = 0; i < 10; ++i) {
            this.pointerProperties[i] = new MotionEvent.PointerProperties();
            this.pointerCoords[i] = new MotionEvent.PointerCoords();
        }

        this.context = context;
        this.windowManager = windowManager;
        // "display" is the value of Context.DISPLAY_SERVICE.
        this.displayManager = (DisplayManager)context.getSystemService("display");
    }

    /**
     * Static helper that covers the mirror with an opaque placeholder showing the current app's
     * icon. It does nothing until show() has set containerLayout.
     */
    public static void showCoverPlaceholder(PipManager manager) {
        if (manager.containerLayout == null) {
            return;
        }

        // Any earlier cover is detached first, so at most one placeholder sits in the container.
        if (manager.coverLayout != null && manager.coverLayout.getParent() != null) {
            ((ViewGroup)manager.coverLayout.getParent()).removeView(manager.coverLayout);
        }

        Context context = manager.context;
        FrameLayout cover = new FrameLayout(context);
        int bgColor = ThemeUtils.isLightMode(context) ? 0xFFF5F5F5 : 0xFF1A1A1A;
        cover.setBackgroundColor(bgColor);

        ImageView appIcon = new ImageView(context);
        boolean iconLoaded = false;
        // The icon falls back to nav_apps when no package is known or when getApplicationIcon
        // throws, for example for an uninstalled package.
        if (manager.currentPackage != null) {
            try {
                PackageManager pm = context.getPackageManager();
                appIcon.setImageDrawable(pm.getApplicationIcon(manager.currentPackage));
                iconLoaded = true;
            } catch (Exception ignored) {
            }
        }
        if (!iconLoaded) {
            appIcon.setImageResource(DrawableIds.nav_apps);
        }

        // 64 dp in pixels; with density 2.0 this gives a 128 x 128 px icon. Gravity 17 is
        // Gravity.CENTER.
        int size = (int)(64.0f * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(size, size);
        frameParams.gravity = 17;
        cover.addView(appIcon, frameParams);

        manager.coverLayout = cover;
        manager.containerLayout.addView(cover, new FrameLayout.LayoutParams(-1, -1));
        manager.coverLayout.setVisibility(View.VISIBLE);

        // The mirror SurfaceView is shrunk to 1 x 1 px instead of being removed, so it stays in
        // the hierarchy while the cover is visible.
        if (manager.mirrorSurface != null) {
            ViewGroup.LayoutParams mirrorParams = manager.mirrorSurface.getLayoutParams();
            mirrorParams.width = 1;
            mirrorParams.height = 1;
            manager.mirrorSurface.setLayoutParams(mirrorParams);
        }

        // Moves the cover to the end of the container's child order so it draws above the mirror,
        // which addMirrorSurface placed at index 0.
        manager.coverLayout.bringToFront();
    }

    /**
     * Looks up the hidden injectInputEvent and setDisplayId methods by reflection, then proves
     * they work by injecting a harmless event. Any failure on the outer path leaves
     * directInjection false.
     */
    public final void initInputInjection() {
        try {
            this.inputManager = (InputManager)this.context.getSystemService("input");
            this.injectEventMethod = InputManager.class.getMethod("injectInputEvent", InputEvent.class, Integer.TYPE);
            this.setDisplayIdMethod = InputEvent.class.getMethod("setDisplayId", Integer.TYPE);

            // The lookup for WindowManagerGlobal and syncInputTransactions is allowed to fail
            // without stopping the injection probe. syncInputTransactions() retries this lookup
            // later.
            try {
                Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
                Method getInstanceMethod = wmgClass.getMethod("getInstance");
                Object wmgInstance = getInstanceMethod.invoke(null);
                Method getServiceMethod = wmgClass.getMethod("getWindowManagerService");
                this.windowManagerService = getServiceMethod.invoke(wmgInstance);
                this.syncInputMethod = this.windowManagerService.getClass().getMethod("syncInputTransactions");
            } catch (Exception e) {
                e.getMessage();
            }

            // Action 3 is MotionEvent.ACTION_CANCEL. It is sent to display 0 with injection mode
            // 0, so the probe exercises the real call path without producing a tap.
            MotionEvent testEvent = MotionEvent.obtain(0L, 0L, 3, 0.0f, 0.0f, 0);
            this.setDisplayIdMethod.invoke(testEvent, 0);
            this.injectEventMethod.invoke(this.inputManager, testEvent, 0);
            testEvent.recycle();

            this.directInjection = true;
            Logger.info("PiPManager", "Direct InputManager injection available (mode=ASYNC, Binder fallback uses mode=2)");
        } catch (Exception e) {
            this.directInjection = false;
            ErrorLog.log(e, new StringBuilder("Direct InputManager not available, using Binder IPC: "), "PiPManager");
        }
    }

    /**
     * Recolors the panel tree for light or dark mode, rounds its panels, tints the control grid
     * and music buttons, and, when glass blur is on, replaces the panel backgrounds with
     * BlurDrawables. It reads light or dark mode once at the start.
     */
    public final void applyTheme(View v) {
        // Background colors
        boolean isDark = !ThemeUtils.isLightMode(this.context);
        LinearLayout leftInner = (LinearLayout) v.findViewById(Ids.pip_left_container);
        RelativeLayout tyreLayout = (RelativeLayout) v.findViewById(Ids.pip_tyre_area);
        LinearLayout musicCardLayout = (LinearLayout) v.findViewById(Ids.pip_music_area);
        View panelRight = v.findViewById(Ids.pip_right_panel);

        // panelRight gets a drawable here, but setBackgroundColor near the end replaces it, and
        // the blur section replaces that in turn when blur is active.
        if (isDark) {
            if (leftInner != null) leftInner.setBackgroundResource(DrawableIds.pip_left_bg_dark);
            if (tyreLayout != null) tyreLayout.setBackgroundResource(DrawableIds.pip_tyre_bg_dark);
            if (musicCardLayout != null) musicCardLayout.setBackgroundResource(DrawableIds.pip_music_bg_dark);
            if (panelRight != null) panelRight.setBackgroundResource(DrawableIds.pip_right_bg_dark);
        } else {
            if (leftInner != null) leftInner.setBackgroundResource(DrawableIds.pip_left_bg_light);
            if (tyreLayout != null) tyreLayout.setBackgroundResource(DrawableIds.pip_tyre_bg_light);
            if (musicCardLayout != null) musicCardLayout.setBackgroundResource(DrawableIds.pip_music_bg_light);
            if (panelRight != null) panelRight.setBackgroundResource(DrawableIds.pip_right_bg_light);
        }

        // Divider handle
        View dividerHandle = v.findViewById(Ids.pip_divider_handle);
        if (dividerHandle != null) {
            android.graphics.drawable.GradientDrawable dw = new android.graphics.drawable.GradientDrawable();
            dw.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            dw.setColor(0xAABBBBBB); // Translucent grey pill
            // A 2 dp radius, for example 4 px at density 2.0, gives the translucent handle a pill
            // shape.
            dw.setCornerRadius(2f * this.context.getResources().getDisplayMetrics().density);
            dividerHandle.setBackground(dw);
        }

        // Rounded corners for left panel
        if (leftInner != null) leftInner.setClipToOutline(true);
        
        View leftPanel = v.findViewById(Ids.pip_left_panel);
        if (leftPanel != null) {
            final float radius = 12f * this.context.getResources().getDisplayMetrics().density;
            // The left and right panels share the 12 dp radius but pass 0 and 1 as the third
            // argument to RoundedOutlineProvider.
            leftPanel.setOutlineProvider(new RoundedOutlineProvider(this, radius, 0));
            leftPanel.setClipToOutline(true);
        }

        // Rounded corners for right panel
        if (panelRight != null) {
            panelRight.setClipToOutline(true);
            final float radius = 12f * this.context.getResources().getDisplayMetrics().density;
            panelRight.setOutlineProvider(new RoundedOutlineProvider(this, radius, 1));
        }

        // Text colors
        int textColor = isDark ? 0xFFFFFFFF : 0xFF000000;

        if (this.titleText != null) this.titleText.setTextColor(textColor);
        if (this.subtitleText != null) this.subtitleText.setTextColor(textColor);
        if (this.timeText != null) this.timeText.setTextColor(textColor);
        if (this.distanceText != null) this.distanceText.setTextColor(textColor);
        if (this.leftLabelText != null) this.leftLabelText.setTextColor(textColor);
        if (this.rightLabelText != null) this.rightLabelText.setTextColor(textColor);

        // Trip texts use 0x99 alpha, about 60 % opacity, over the primary text color.
        if (this.tripLabelText != null) this.tripLabelText.setTextColor(isDark ? 0x99FFFFFF : 0x99000000);
        if (this.tripValueText != null) this.tripValueText.setTextColor(isDark ? 0x99FFFFFF : 0x99000000);
        if (this.tripUnitText != null) this.tripUnitText.setTextColor(isDark ? 0x99FFFFFF : 0x99000000);

        // show() binds pip_trip_label to tripLabelText, so this later call replaces that view's
        // 0x99 color with 0xAA.
        TextView tripLabTxt = v.findViewById(Ids.pip_trip_label);
        if (tripLabTxt != null) tripLabTxt.setTextColor(isDark ? 0xAAFFFFFF : 0xAA000000);

        View tripArea = v.findViewById(Ids.pip_trip_area);
        if (tripArea != null) tripArea.setBackgroundResource(isDark ? DrawableIds.pip_trip_bg_dark : DrawableIds.pip_trip_bg_light);

        View tripDivider = v.findViewById(Ids.pip_trip_divider);
        if (tripDivider != null) tripDivider.setBackgroundColor(isDark ? 0x22FFFFFF : 0x22000000);

        // The same view as tripUnitText, which was already given this color above.
        TextView tripUnitTxt = v.findViewById(Ids.pip_trip_unit);
        if (tripUnitTxt != null) tripUnitTxt.setTextColor(isDark ? 0x99FFFFFF : 0x99000000);

        int sepColor = isDark ? 0x15FFFFFF : 0x15000000;
        int[] sepIds = {Ids.pip_sep_1, Ids.pip_sep_2, Ids.pip_sep_3};
        for (int sid : sepIds) {
            View sep = v.findViewById(sid);
            if (sep != null) sep.setBackgroundColor(sepColor);
        }

        // Control Grid Buttons
        GridLayout controlGrid = (GridLayout) v.findViewById(Ids.pip_control_grid);
        if (controlGrid != null) {
            int btnBg = isDark ? DrawableIds.pip_control_btn_bg_dark : DrawableIds.pip_control_btn_bg_light;
            int btnActiveText = isDark ? 0xFFFFFFFF : 0xFF000000;
            int btnInactiveText = isDark ? 0xFFFFFFFF : 0xFF000000;

            // With glass blur on, the static button background is skipped because the blur section
            // below gives each button its own BlurDrawable.
            boolean isFlat = ThemeUtils.isGlassBlurEnabled(this.context);
            for (int i = 0; i < controlGrid.getChildCount(); i++) {
                View child = controlGrid.getChildAt(i);
                if (child instanceof LinearLayout) {
                    LinearLayout item = (LinearLayout) child;
                    if (!isFlat) item.setBackgroundResource(btnBg);
                    boolean isActive = item.isActivated();

                    // Icon and text tints
                    for (int j = 0; j < item.getChildCount(); j++) {
                        View sub = item.getChildAt(j);
                        // This relies on populateControlGrid's child order: index 0 is the icon, 1
                        // the label and 2 the status. Activated items get white tints whatever the
                        // theme.
                        if (sub instanceof android.widget.ImageView && j == 0) {
                            ((android.widget.ImageView) sub).setImageTintList(
                                    android.content.res.ColorStateList.valueOf(isActive ? 0xFFFFFFFF : btnInactiveText));
                        } else if (sub instanceof TextView) {
                            if (j == 1) { // Label
                                ((TextView) sub).setTextColor(isActive ? 0xFFFFFFFF : btnActiveText);
                            } else if (j == 2) { // Status text
                                ((TextView) sub).setTextColor(isActive ? 0xCCFFFFFF : (isDark ? 0x66FFFFFF : 0x66000000));
                            }
                        }
                    }
                }
            }
        }

        // Status text
        if (this.statusText != null) {
            this.statusText.setTextColor(textColor);
        }

        // Tint music player controls
        int accentColor = isDark ? 0xFFFFFFFF : 0xFF000000;
        android.content.res.ColorStateList tint = android.content.res.ColorStateList.valueOf(accentColor);
        if (this.prevButton != null) this.prevButton.setImageTintList(tint);
        if (this.playButton != null) this.playButton.setImageTintList(tint);
        if (this.nextButton != null) this.nextButton.setImageTintList(tint);

        // The favorite state comes from the nav service's widget bar and counts as false when that
        // bar is null.
        if (this.musicController != null) {
            WidgetBarManager wb = this.musicController.navService.widgetBar;
            this.updateFavoriteIcon(wb != null && wb.favorite);
        }

        if (this.albumArtView != null) {
            android.graphics.drawable.GradientDrawable artBg = new android.graphics.drawable.GradientDrawable();
            artBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            artBg.setCornerRadius(8f * this.context.getResources().getDisplayMetrics().density);
            artBg.setColor(isDark ? 0xFF333333 : 0xFFDDDDDD);
            this.albumArtView.setBackground(artBg);
            this.albumArtView.setClipToOutline(true);
        }

        View divider = v.findViewById(Ids.pip_divider);
        v.findViewById(Ids.pip_divider_handle);
        if (divider != null) divider.setBackgroundColor(0);

        View cover = v.findViewById(Ids.pip_right_cover);
        // The right-panel cover and panel background are solid black in dark mode and white in
        // light mode.
        if (cover != null) cover.setBackgroundColor(isDark ? 0xFF000000 : 0xFFFFFFFF);
        if (panelRight != null) {
            panelRight.setBackgroundColor(isDark ? 0xFF000000 : 0xFFFFFFFF);
        }

        // Menu button tint
        View menuBtn = v.findViewById(Ids.pip_btn_menu);
        // Only the first child of the menu button is tinted, and only when the button is a
        // ViewGroup that has children.
        if (menuBtn instanceof ViewGroup && ((ViewGroup) menuBtn).getChildCount() > 0) {
            View icon = ((ViewGroup) menuBtn).getChildAt(0);
            icon.setBackgroundTintList(android.content.res.ColorStateList.valueOf(isDark ? 0xAAFFFFFF : 0xAA666666));
        }

        // Attach blur drawables and entry animations when glass blur is enabled
        if (ThemeUtils.isGlassBlurEnabled(this.context)) {
            Bitmap blurSource = WallpaperAdapter.fallbackBitmap;
            if (blurSource != null && !blurSource.isRecycled()) {
                int overlay = isDark ? 0x66000000 : 0x66FFFFFF;
                float density = this.context.getResources().getDisplayMetrics().density;
                float cornerRadius = 12f * density;

                int[] panelIds = {Ids.pip_left_container, Ids.pip_tyre_area,
                                  Ids.pip_music_area, Ids.pip_right_panel, Ids.pip_trip_area};
                for (int pid : panelIds) {
                    View panel = v.findViewById(pid);
                    if (panel != null) {
                        BlurDrawable bd = new BlurDrawable(blurSource, overlay, cornerRadius);
                        panel.setBackground(bd);
                        // Each panel keeps its own BlurDrawable under tag_blur_crop_drawable.
                        // updateBlurBackground finds drawables only through this tag and re-crops
                        // them.
                        panel.setTag(Ids.tag_blur_crop_drawable, bd);
                    }
                }

                GridLayout blurCtrlGrid = (GridLayout) v.findViewById(Ids.pip_control_grid);
                if (blurCtrlGrid != null) {
                    float btnRadius = 8f * density;
                    for (int bi = 0; bi < blurCtrlGrid.getChildCount(); bi++) {
                        View childBtn = blurCtrlGrid.getChildAt(bi);
                        if (childBtn instanceof LinearLayout) {
                            BlurDrawable btnBd = new BlurDrawable(blurSource, overlay, btnRadius);
                            childBtn.setBackground(btnBd);
                            childBtn.setTag(Ids.tag_blur_crop_drawable, btnBd);
                        }
                    }
                }

                // Removes the listener from the previously themed view before one is added to the
                // new view. The catch covers an observer that is no longer alive, which throws.
                if (this.attachedView != null && this.preDrawListener != null) {
                    try { this.attachedView.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener); } catch (Throwable ex) { }
                }
                this.attachedView = v;
                this.preDrawListener = new PreDrawListener(this, v);
                v.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);

                // Two ViewAnimRunnable steps are queued: mode 0 on the next frame and mode 1 100
                // ms later.
                v.post(new ViewAnimRunnable(this, v, 0));
                v.postDelayed(new ViewAnimRunnable(this, v, 1), 100);
            }
        }
    }

    /**
     * Builds the PiP window: the left info panel, the divider and the right panel whose surface
     * mirrors the virtual display. Does nothing while already showing.
     */
    public final void show() {
        if (this.showing) {
            return;
        }
        // Resets per-session state so a window shown again starts unhidden and with a fresh
        // reconnect budget.
        this.showing = true;
        this.active = true;
        this.temporarilyHidden = false;
        this.syncRetries = 0;
        NavBarService service = NavBarService.instance;
        if (service != null) {
            // One NavBarCallback serves as both nav and music controller. When
            // NavBarService.instance is null, both fields keep whatever they held before.
            this.navBarController = new NavBarCallback(service, 7);
            this.musicController = this.navBarController;
        }
        // 2032 is WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY. showAppPicker reuses the
        // same type for its dialog.
        this.windowType = 2032;

        // The panels are inflated, then moved into a DualPipLayout made without XML attributes.
        View panels = LayoutInflater.from(this.context).inflate(LayoutRes.pip_dual, null);
        this.dualPipLayout = new DualPipLayout(this.context, null);
        this.dualPipLayout.setId(Ids.pip_dual_root);
        for (int id : new int[]{Ids.pip_left_panel, Ids.pip_divider, Ids.pip_right_panel}) {
            View panel = panels.findViewById(id);
            // The divider keeps its XML width. The other two panels get width 0 and height -1
            // (match parent) inside the ConstraintLayout-based DualPipLayout.
            int width = id == Ids.pip_divider ? panel.getLayoutParams().width : 0;
            ((ViewGroup) panels).removeView(panel);
            this.dualPipLayout.addView(panel, new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(width, -1));
        }
        View v = this.dualPipLayout;
        this.rootView = v;
        // findViewById now searches the panels that were moved into dualPipLayout. Several fields
        // are bound to ids whose names differ from the field names, for example titleText holds
        // pip_tyre_fl.
        this.containerLayout = (FrameLayout) v.findViewById(Ids.pip_container);
        this.titleText = (TextView) v.findViewById(Ids.pip_tyre_fl);
        this.subtitleText = (TextView) v.findViewById(Ids.pip_tyre_fr);
        this.timeText = (TextView) v.findViewById(Ids.pip_tyre_rl);
        this.distanceText = (TextView) v.findViewById(Ids.pip_tyre_rr);
        this.statusText = (TextView) v.findViewById(Ids.pip_music_title);
        this.tripLabelText = (TextView) v.findViewById(Ids.pip_trip_label);
        this.tripValueText = (TextView) v.findViewById(Ids.pip_trip_value);
        this.tripUnitText = (TextView) v.findViewById(Ids.pip_trip_unit);
        this.leftLabelText = (TextView) v.findViewById(Ids.pip_trip_energy);
        this.rightLabelText = (TextView) v.findViewById(Ids.pip_trip_fuel);
        this.albumArtView = (ImageView) v.findViewById(Ids.pip_album_art);
        this.prevButton = (ImageView) v.findViewById(Ids.pip_btn_prev);
        this.playButton = (ImageView) v.findViewById(Ids.pip_btn_play);
        this.nextButton = (ImageView) v.findViewById(Ids.pip_btn_next);
        this.favoriteButton = (ImageView) v.findViewById(Ids.pip_btn_fav);
        // Each click handler does nothing while musicController is null. The play button sends
        // pause or play depending on the current playing state.
        this.prevButton.setOnClickListener(x -> { if (this.musicController != null) this.musicController.onCommand("prev"); });
        this.playButton.setOnClickListener(x -> { if (this.musicController != null) this.musicController.onCommand(this.musicController.isPlaying() ? "pause" : "play"); });
        this.nextButton.setOnClickListener(x -> { if (this.musicController != null) this.musicController.onCommand("next"); });
        this.favoriteButton.setOnClickListener(x -> { if (this.musicController != null) this.musicController.onCommand("fav"); });

        // A divider tap shows the controls for 3 s; the handle shows while they are hidden.
        View controls = v.findViewById(R.id.pip_controls);
        View handle = v.findViewById(Ids.pip_divider_handle);
        // A one-element array shared by DividerClickHandler and ActionClickListener, so both work
        // on the same hide task.
        Runnable[] hideRunnables = {new TaskRunner(24, controls, handle)};
        // One BitmapCallback instance is registered both as the drag-state listener and as the
        // swap listener.
        BitmapCallback listener = new BitmapCallback(this);
        this.dualPipLayout.setOnDividerClickListener(new DividerClickHandler(this, controls, handle, hideRunnables));
        this.dualPipLayout.setOnDragStateChangedListener(listener);
        this.dualPipLayout.setOnSwapListener(listener);
        v.findViewById(Ids.pip_btn_divider_swap).setOnClickListener(x -> this.dualPipLayout.animateSwap());
        View menu = v.findViewById(Ids.pip_btn_menu);
        menu.setOnClickListener(new ActionClickListener(this, hideRunnables, controls, handle, 0));
        menu.setOnLongClickListener(new IndexedLongClickListener(1, this));
        v.findViewById(Ids.pip_left_panel).setOnTouchListener(new TwoFingerSwipeListener(this));

        // Order matters: the grid children must exist before applyTheme tints them and adds blur,
        // and addMirrorSurface needs the containerLayout found above.
        populateControlGrid(v);
        applyTheme(v);
        addMirrorSurface();
        this.settingsObserver = new SettingsObserver(this, this.mainHandler, 1);
        // Watches the secure ui_night_mode setting. stop() unregisters the observer.
        this.context.getContentResolver().registerContentObserver(android.provider.Settings.Secure.getUriFor("ui_night_mode"), false, this.settingsObserver);

        // The window spans the screen above the nav bar and slides in from 80 dp higher.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, this.windowType, 288, -3);
        params.gravity = 8388659;
        this.windowManager.addView(v, params);
        float density = this.context.getResources().getDisplayMetrics().density;
        // With density 2.0 the window starts 160 px higher and fully transparent, then eases down
        // over 300 ms.
        v.setTranslationY(-80.0f * density);
        v.setAlpha(0.0f);
        v.animate().translationY(0).alpha(1.0f).setDuration(300).setInterpolator(new DecelerateInterpolator(1.5f)).start();

        // Injection is probed only after the window is added. The two PipTouchTask steps (modes 3
        // then 4) run one after the other on the single-thread executor.
        initInputInjection();
        this.executor.execute(new PipTouchTask(this, 3));
        this.executor.execute(new PipTouchTask(this, 4));
    }

    /**
     * Inserts the mirror SurfaceView at child index 0 so the container's other children draw over
     * it. It needs containerLayout to be set, so only show() calls it.
     */
    public final void addMirrorSurface() {
        this.mirrorSurface = new SurfaceView(this.context);
        // PipSurfaceCallback receives the surface lifecycle, and PipTouchListener receives touches
        // on the mirror.
        this.mirrorSurface.getHolder().addCallback(new PipSurfaceCallback(this));
        this.mirrorSurface.setOnTouchListener(new PipTouchListener(this));
        this.containerLayout.addView(this.mirrorSurface, 0, new FrameLayout.LayoutParams(-1, -1));

        if (this.musicController != null) {
            BitmapCallback artCb = new BitmapCallback(this);
            // Replaces any earlier album-art callback on the nav service with one bound to this
            // manager.
            this.musicController.navService.bitmapCallback = artCb;
            if (this.playButton != null) {
                // The play icon and the title's selected state follow isPlaying() at the moment of
                // the call. The closing "poll" command then asks the controller for fresh state.
                this.playButton.setImageResource(this.musicController.isPlaying() ? DrawableIds.widget_music_btn_play : DrawableIds.widget_music_btn_pause);
            }
            if (this.statusText != null) {
                this.statusText.setSelected(this.musicController.isPlaying());
            }
            WidgetBarManager swb = this.musicController.navService.widgetBar;
            this.updateFavoriteIcon(swb != null && swb.favorite);
            this.musicController.onCommand("poll");
        }
    }

    public final int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * getIdentifier returns 0 for an unknown name. That 0 is cached too, and callers such as
     * populateControlGrid skip setting an image when the id is 0.
     */
    public final int getDrawableResId(String name) {
        Object cached = drawableIdCache.get(name);
        if (cached != null) return ((Integer) cached).intValue();
        int id = this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName());
        drawableIdCache.put(name, id);
        return id;
    }

    /**
     * Tears down in a fixed order: pending callbacks, binder death link, socket, settings
     * observer, virtual display, then the window. The display id is captured before reset so the
     * exit animation's end action still receives it.
     */
    public final void stop() {
        if (!this.showing) {
            return;
        }
        this.showing = false;

        // Removes every pending message on both handlers, including retryRunnable and any queued
        // grid retry or transition-cover task.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.hideHandler.removeCallbacksAndMessages(null);

        // The fields are nulled before unlinkToDeath, so a later stop() or death callback does not
        // see them. unlink errors are ignored.
        IBinder binder = this.serviceBinder;
        PiPDeathRecipient recipient = this.deathRecipient;
        this.serviceBinder = null;
        this.deathRecipient = null;
        if (binder != null && recipient != null) {
            try {
                binder.unlinkToDeath(recipient, 0);
            } catch (Exception ignored) {
            }
        }

        // Holding the packetBuffer monitor while the stream and socket are dropped lets any code
        // that synchronizes on the same buffer finish first.
        synchronized (this.packetBuffer) {
            this.outputStream = null;
            Socket sock = this.socket;
            if (sock != null) {
                try {
                    sock.close();
                } catch (Exception ignored) {
                }
                this.socket = null;
            }
        }

        if (this.settingsObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
            } catch (Exception ignored) {
            }
            this.settingsObserver = null;
        }

        this.active = false;
        try {
            VirtualDisplay vd = this.virtualDisplay;
            if (vd != null) {
                vd.release();
                this.virtualDisplay = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        int vdId = this.displayId;
        this.displayId = -1;

        try {
            Intent intent = new Intent(this.context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
            // CLEAR_TOP brings MainActivity forward without stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
        } catch (Exception ignored) {
        }

        View overlay = this.rootView;
        if (overlay != null) {
            this.rootView = null;
            float density = this.context.getResources().getDisplayMetrics().density;
            float exitDistance = density * 80.0f;

            // A hardware layer for the 300 ms exit animation, which moves the window up 80 dp
            // while fading it out.
            overlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            NavBarCallback bridge = this.navBarController;
            if (bridge != null) {
                NavBarService service = bridge.navService;
                service.restoreNavBar();
                // The nav bar is restored at once, and NavBarTask2 follows 500 ms later on the
                // service's own handler.
                service.handler.postDelayed(new NavBarTask2(bridge, 0), 500L);
            }

            // Animate out
            overlay.animate()
                    .translationY(-exitDistance)
                    .alpha(0.0f)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator(1.2f))
                    .withEndAction(new BackgroundTask(this, overlay, vdId, 8))
                    .start();
        } else {
            // With no window to animate, the controller is notified directly and PipTouchTask mode
            // 1 runs on a new thread rather than on the executor.
            if (this.navBarController != null) {
                this.navBarController.onNavigationStart();
            }
            new Thread(new PipTouchTask(this, 1)).start();
        }
    }

    /**
     * Returns true when a process name starts with the given string (so "com.a" also matches
     * "com.a:svc" and "com.ab") or when any process's package list contains it exactly. A missing
     * service, a null list or any Throwable gives false.
     */
    public final boolean isProcessRunning(String processName) {
        try {
            ActivityManager am = (ActivityManager)this.context.getSystemService("activity");
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.processName != null && proc.processName.startsWith(processName)) {
                    return true;
                }
                if (proc.pkgList != null) {
                    for (String pkg : proc.pkgList) {
                        if (processName.equals(pkg)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * False whenever the window is not showing, even if temporarilyHidden was left true.
     */
    public final boolean isTemporarilyHidden() {
        return this.showing && this.temporarilyHidden;
    }

    /**
     * Errors that arrive within 1000 ms of the last logged one are dropped entirely, not queued.
     * The parameter named context shadows the field.
     */
    public final void logErrorThrottled(String context, Exception e) {
        long now = System.currentTimeMillis();
        if (now - this.lastErrorLogTime > 1000) {
            this.lastErrorLogTime = now;
            ErrorLog.log(e, ErrorLog.prefix(context, ": "), "PiPManager");
        }
    }

    /**
     * Must be called after virtualDisplay is set, because it reads the id from it. It resets the
     * target size and offsets, asks the core service for an IME policy on the new display, then
     * chooses and schedules the right-panel app.
     */
    public final void onDisplayCreated(int w, int h) {
        this.displayId = this.virtualDisplay.getDisplay().getDisplayId();
        this.targetWidth = w;
        this.targetHeight = h;
        this.offsetX = 0;
        this.offsetY = 0;

        try {
            // With displayId 5 this sends
            // {"command":"setDisplayImePolicy","params":{"displayId":5,"policy":0}}. A failure is
            // only logged.
            String policyCmd = "{\"command\":\"setDisplayImePolicy\",\"params\":{\"displayId\":" + this.displayId + ",\"policy\":0}}";
            CoreServiceClient.getInstance().sendRaw(policyCmd);
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("Failed to request IME policy: "), "PiPManager");
        }

        Context context = this.context;
        SharedPreferences prefs = context.getSharedPreferences("pip_manager_prefs", 0);
        String app = prefs.getString("pip_right_app", null);
        if (app != null && !app.isEmpty()) {
            // The saved value is a "package/activity" string. getPackageInfo throws for an
            // uninstalled package, and in that case the stale preference is removed.
            String pkg = app.split("/")[0];
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
                Logger.warn("PiPManager", "Saved app " + pkg + " not installed, finding alternative");
                prefs.edit().remove("pip_right_app").apply();
                app = null;
            }
        }

        if (app == null || app.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            app = null;
            for (int i = 0; i < navPackages.length; ++i) {
                Intent intent = pm.getLaunchIntentForPackage(navPackages[i]);
                if (intent != null && intent.getComponent() != null) {
                    // flattenToShortString gives "pkg/.Activity" or "pkg/full.Class", the same
                    // shape as the saved preference.
                    app = intent.getComponent().flattenToShortString();
                    break;
                }
            }
        }

        if (app == null || app.isEmpty()) {
            app = "com.fenvevia.automap/com.fenvevia.automap.activity.StartupActivity";
        }

        // Keeps only the part before '/'. A value without a slash is used whole.
        this.currentPackage = app.contains("/") ? app.split("/")[0] : app;
        this.mainHandler.postDelayed(new TaskRunner(27, this, app), 50);
        this.retryCount = 0;
        // The earlier copy is removed before the post, so only one retryRunnable is pending,
        // firing 5000 ms after the display was created.
        this.hideHandler.removeCallbacks(this.retryRunnable);
        this.hideHandler.postDelayed(this.retryRunnable, 5000);
    }

    /**
     * Builds one tappable card per row of the controls table in a four-column GridLayout, then
     * asks the core service for each card's current state. Dark mode here comes from the
     * Configuration uiMode, and applyTheme re-tints the cards afterwards from ThemeUtils.
     */
    public final void populateControlGrid(View v) {
        GridLayout grid = (GridLayout) v.findViewById(Ids.pip_control_grid);
        if (grid == null) return;

        boolean isDark = (this.context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        // Column 0 is the feature key, 1 the label, 2 and 3 are drawable names, 4 is the command
        // name that sendControlCommand matches, and 5 is the query command, where an empty string
        // means no query.
        String[][] controls = {
            {"window_lf", "左前窗", "control_window_lf0", "control_window_lf1", "setBodyWindowCtrlState", "getWindowState"},
            {"window_rf", "右前窗", "control_window_rf0", "control_window_rf1", "setBodyWindowCtrlState", "getWindowState"},
            {"window_lr", "左后窗", "control_window_lr0", "control_window_lr1", "setBodyWindowCtrlState", "getWindowState"},
            {"window_rr", "右后窗", "control_window_rr0", "control_window_rr1", "setBodyWindowCtrlState", "getWindowState"},
            {"moonroof_breath", "天窗透气", "control_moonroof0", "control_moonroof1", "setMoonRoofBreath", "getSunroofState"},
            {"moonroof_vent", "天窗通风", "control_moonroof0", "control_moonroof1", "setMoonRoofVentilate", "getSunroofState"},
            {"daylight", "日行灯", "control_daylight2", "control_daylight1", "setDayTimeLightState", "getDayTimeLightState"},
            {"inside_light", "室内灯", "control_inside_light1", "control_inside_light2", "setInsideLightDoorState", "getInsideLightDoorState"},
            {"trunk", "后备箱", "control_trunck0", "control_trunck1", "openTrunk", "getTrunkState"},
            {"energy_feedback", "动能回收", "control_energy_recycle1", "control_energy_recycle2", "setEnergyFeedback", "getEnergyFeedback"},
            {"screen_off", "息屏", "control_ac_power0", "control_ac_power1", "setScreenOff", ""},
            {"engine_voice", "模拟音", "ic_qs_volume", "ic_qs_volume", "setEngineVoiceSimulatorState", "getEngineVoiceSimulatorState"}
        };

        float density = this.context.getResources().getDisplayMetrics().density;

        int btnBg = isDark ? DrawableIds.pip_control_btn_bg_dark : DrawableIds.pip_control_btn_bg_light;
        int labelColor = isDark ? 0xFFFFFFFF : 0xFF000000;
        int iconColor = isDark ? 0xFFFFFFFF : 0xFF000000;

        // One shared array for all cards. Every FeatureToggleListener and every query callback
        // gets the same instance, each using its own row index.
        boolean[] states = new boolean[controls.length];

        for (int i = 0; i < controls.length; i++) {
            final String[] ctrl = controls[i];

            LinearLayout item = new LinearLayout(this.context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(17);
            item.setBackgroundResource(btnBg);
            item.setPadding((int)(4 * density), (int)(4 * density), (int)(4 * density), (int)(4 * density));

            GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
            glp.width = 0;
            glp.height = 0;
            // Width and height of 0 with weight 1 split the grid evenly. Row i goes to column i %
            // 4 and row i / 4, so the 12 entries fill 3 rows, and for example i = 6 lands at
            // column 2, row 1.
            glp.columnSpec = GridLayout.spec(i % 4, 1, 1f);
            glp.rowSpec = GridLayout.spec(i / 4, 1, 1f);
            int margin = (int)(2 * density);
            glp.setMargins(margin, margin, margin, margin);
            item.setLayoutParams(glp);

            ImageView icon = new ImageView(this.context);
            int iconSize = (int)(28 * density);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only the icon from column 2 is loaded here. When the name does not resolve, the
            // ImageView stays empty but is still tinted.
            int iconResId = getDrawableResId(ctrl[2]);
            if (iconResId != 0) icon.setImageResource(iconResId);
            icon.setImageTintList(android.content.res.ColorStateList.valueOf(iconColor));
            item.addView(icon);

            TextView label = new TextView(this.context);
            label.setText(ctrl[1]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            label.setTextColor(labelColor);
            label.setGravity(17);
            label.setMaxLines(1);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
            llp.topMargin = (int)(1 * density);
            label.setLayoutParams(llp);
            item.addView(label);

            TextView status = new TextView(this.context);
            // The status shows "--" until a query answers. screen_off has no query command, so it
            // starts blank.
            String initialStatus = ctrl[0].equals("screen_off") ? "" : "--";
            status.setText(initialStatus);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            status.setTextColor(isDark ? 0x66FFFFFF : 0x66000000);
            status.setGravity(17);
            status.setMaxLines(1);
            LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(-2, -2);
            status.setLayoutParams(slp);
            item.addView(status);

            final int idx = i;
            final boolean dark = isDark;
            final int fLabelColor = labelColor;
            final int fIconColor = iconColor;
            // The listener receives the whole table row and references to this card's three child
            // views, so it can update them in place.
            item.setOnClickListener(new FeatureToggleListener(this, ctrl, states, idx, item, icon, label, status, fIconColor, fLabelColor, dark));

            grid.addView(item);
        }

        queryWindowStates(controls, states, grid, iconColor, -1);
    }

    /**
     * Sends every non-empty query command in column 5 and routes each reply to a
     * GridSelectionCallback that knows its row index. While disconnected, it schedules
     * GridRefreshTask every 2000 ms, at most 5 times and only while showing, which means giving up
     * after about 10 s.
     */
    public final void queryWindowStates(final String[][] controls, final boolean[] states, final GridLayout grid, final int iconColor, final int labelColor) {
        final CoreServiceClient client = CoreServiceClient.getInstance();
        if (client == null || !client.isConnected()) {
            if (this.showing && this.syncRetries < 5) {
                ++this.syncRetries;
                this.mainHandler.postDelayed(new GridRefreshTask(this, controls, states, grid, iconColor, labelColor), 2000);
            }
            return;
        }
        // The counter is reset on a successful connection, so a later disconnect gets a fresh five
        // tries.
        this.syncRetries = 0;

        for (int i = 0; i < controls.length; i++) {
            String cmd = controls[i][5];
            if (cmd == null || cmd.isEmpty()) continue;

            JSONObject params = null;
            if ("getWindowState".equals(cmd)) {
                params = new JSONObject();
                try {
                    // Maps lf, rf and lr to 1, 2 and 3. Any other key falls to 4, which covers
                    // window_rr.
                    params.put("window", "window_lf".equals(controls[i][0]) ? 1
                            : "window_rf".equals(controls[i][0]) ? 2
                            : "window_lr".equals(controls[i][0]) ? 3 : 4);
                } catch (Exception ignored) {}
            }

            client.sendCommand(cmd, params, new GridSelectionCallback(this, controls, i, states, grid, labelColor, iconColor));
        }
    }

    /**
     * Converts a card toggle into one core-service command. Each case confirms the name with
     * equals, and when that fails the code falls through the later cases and reaches the default,
     * which sends {"value": 1 or 0}.
     */
    public final void sendControlCommand(String featureKey, String cmdName, boolean turnOn) {
        try {
            CoreServiceClient client = CoreServiceClient.getInstance();
            if (client == null || !client.isConnected()) return;

            switch (cmdName.hashCode()) {
                // For windows, turnOn sends state 1 and off sends state 2, with the window index
                // mapped the same way as in queryWindowStates.
                case -1320292078: if (cmdName.equals("setBodyWindowCtrlState")) { client.sendCommand(cmdName, new JSONObject().put("window", "window_lf".equals(featureKey) ? 1 : "window_rf".equals(featureKey) ? 2 : "window_lr".equals(featureKey) ? 3 : 4).put("state", turnOn ? 1 : 2), null); break; }
                // Both moonroof modes send the shared setMoonRoofState command: breath uses 253
                // and vent uses 252, and both use 0 for off.
                case -1145141961: if (cmdName.equals("setMoonRoofBreath")) { client.sendCommand("setMoonRoofState", new JSONObject().put("value", turnOn ? 253 : 0), null); break; }
                // Inside light and energy feedback use inverted values: turnOn sends 2 and off
                // sends 1. The daylight case sends 1 for on.
                case -928452693: if (cmdName.equals("setInsideLightDoorState")) { client.sendCommand(cmdName, new JSONObject().put("value", !turnOn ? 1 : 2), null); break; }
                case -56709329: if (cmdName.equals("setEnergyFeedback")) { client.sendCommand(cmdName, new JSONObject().put("value", !turnOn ? 1 : 2), null); break; }
                case 20681282: if (cmdName.equals("setDayTimeLightState")) { client.sendCommand(cmdName, new JSONObject().put("value", turnOn ? 1 : 2), null); break; }
                case 1256600259: if (cmdName.equals("setMoonRoofVentilate")) { client.sendCommand("setMoonRoofState", new JSONObject().put("value", turnOn ? 252 : 0), null); break; }
                // Opening is blocked only when the gear reading is positive and not 1. An unknown
                // gear (-1, when the manager is missing or throws) or 0 lets it through. A
                // permitted open is posted to the main thread, while closing is sent directly.
                case 1536132490: if (cmdName.equals("openTrunk")) { if (turnOn) { int gearLevel = -1; try { if (CoreService.gearboxManager != null) gearLevel = CoreService.gearboxManager.getCurrentGear(); } catch (Exception ignored) {} if (gearLevel != 1 && gearLevel > 0) { Toast.makeText(this.context, "请先挂入P档再操作后备箱", Toast.LENGTH_SHORT).show(); return; } this.mainHandler.post(new TaskRunner(25, this, client)); } else { client.sendCommand("closeTrunk", null, null); } break; }
                // Sends a different command name with no parameters, whatever turnOn is.
                case 1664466721: if (cmdName.equals("setScreenOff")) { client.sendCommand("bydScreenOff", null, null); break; }
                default: { client.sendCommand(cmdName, new JSONObject().put("value", turnOn ? 1 : 0), null); break; }
            }
        } catch (Exception e) {
            // A JSONException or a client failure is swallowed, and no command is sent.
            e.getMessage();
        }
    }

    /**
     * Hides or restores the window without releasing the virtual display. It acts only on a real
     * state change, so repeated calls with the same value just log.
     */
    public final void setTemporarilyHidden(boolean hide) {
        Logger.info("PiPManager", "setTemporarilyHidden(" + hide + ")"
                + " rootView=" + (this.rootView != null)
                + " isShowing=" + this.showing
                + " temporarilyHidden=" + this.temporarilyHidden
                + " usingEmbedded=" + this.usingEmbedded);

        if (this.rootView == null) {
            return;
        }
        if (!this.showing) {
            return;
        }

        if (hide && !this.temporarilyHidden) {
            this.temporarilyHidden = true;
            // Cancels any running show or un-hide animation so it cannot make the window visible
            // again after this.
            this.rootView.animate().cancel();

            ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) params;
                // FLAG_NOT_TOUCHABLE lets touches pass through to windows below while the overlay
                // is invisible.
                wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                try {
                    ((WindowManager) this.context.getSystemService("window")).updateViewLayout(this.rootView, wmParams);
                } catch (Exception e) {
                }
            }
            this.rootView.setVisibility(View.INVISIBLE);
            if (this.virtualDisplay != null) {
                try {
                    // Detaching the output surface stops frames from being drawn while the display
                    // and the app on it keep running.
                    this.virtualDisplay.setSurface(null);
                    Logger.info("PiPManager", "setTemporarilyHidden(true) -> VD.setSurface(null) (map stays alive)");
                } catch (Throwable t) {
                    ErrorLog.logWarn(t, new StringBuilder("setTemporarilyHidden(true) VD.setSurface(null) failed: "), "PiPManager");
                }
            }
            Logger.info("PiPManager", "setTemporarilyHidden(true) -> rootView INVISIBLE (VD kept alive)");

        } else if (!hide && this.temporarilyHidden) {
            this.temporarilyHidden = false;

            ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) params;
                wmParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                try {
                    ((WindowManager) this.context.getSystemService("window")).updateViewLayout(this.rootView, wmParams);
                } catch (Exception e) {
                }
            }
            this.rootView.setVisibility(View.VISIBLE);

            if (this.virtualDisplay != null && this.mirrorSurface != null) {
                try {
                    SurfaceHolder holder = this.mirrorSurface.getHolder();
                    // The surface is reattached only when the holder's surface is still valid.
                    // Otherwise the display stays without an output here.
                    if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                        this.virtualDisplay.setSurface(holder.getSurface());
                        Logger.info("PiPManager", "setTemporarilyHidden(false) -> VD.setSurface(reattach)");
                    }
                } catch (Throwable t) {
                    ErrorLog.logWarn(t, new StringBuilder("setTemporarilyHidden(false) VD.setSurface(reattach) failed: "), "PiPManager");
                }
            }
            if (this.containerLayout != null) {
                // Replaces any leftover transition cover, so only one sits over the container at a
                // time.
                if (this.transitionCover != null && this.transitionCover.getParent() != null) {
                    ((ViewGroup) this.transitionCover.getParent()).removeView(this.transitionCover);
                    this.transitionCover = null;
                }

                Context ctx = this.context;
                boolean isLight = ThemeUtils.isLightMode(ctx);
                View coverView = new View(ctx);
                coverView.setBackgroundColor(isLight ? 0xFFF5F5F5 : 0xFF1A1A1A);
                this.containerLayout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
                this.transitionCover = coverView;

                // ViewAnimRunnable mode 2 receives the new cover 320 ms later, which is just after
                // the 300 ms slide-in.
                this.mainHandler.postDelayed(new ViewAnimRunnable(this, coverView, 2), 320);
            }

            Logger.info("PiPManager", "setTemporarilyHidden(false) -> rootView VISIBLE");
            // The window rises 25 dp from below while fading in; with density 2.0 it starts 50 px
            // low. PipTouchTask mode 2 runs when the animation ends.
            float slideDist = this.context.getResources().getDisplayMetrics().density * 25.0f;
            this.rootView.setTranslationY(slideDist);
            this.rootView.setAlpha(0.0f);
            this.rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.rootView.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .withEndAction(new PipTouchTask(this, 2))
                    .start();

            if (this.onShownCallback != null) {
                this.onShownCallback.run();
            }
        }
    }

    /**
     * Toggles a dialog grid of launcher apps for the right panel. When the picker is already open,
     * a call only dismisses it.
     */
    public final void showAppPicker() {
        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
            this.pickerDialog.dismiss();
            this.pickerDialog = null;
            return;
        }

        Context context = this.context;
        PackageManager pm = context.getPackageManager();

        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        // Copied into an ArrayList so entries can be removed and the list sorted in place.
        ArrayList<ResolveInfo> allApps = new ArrayList<ResolveInfo>(pm.queryIntentActivities(launcherIntent, 0));

        HashMap labels = new HashMap();
        HashMap icons = new HashMap();
        // Labels and icons are keyed by package, so when a package has several launcher activities
        // the last one loaded wins for all of them.
        for (ResolveInfo ri : allApps) {
            String pkg = ri.activityInfo.packageName;
            labels.put(pkg, ri.loadLabel(pm).toString());
            icons.put(pkg, ri.loadIcon(pm));
        }

        String myPkg = context.getPackageName();
        // The launcher's own package is removed first, then any entry that ResizableActivityFilter
        // rejects. The list is then sorted by its label.
        allApps.removeIf(new PackageNamePredicate(myPkg));
        allApps.removeIf(new ResizableActivityFilter());

        Collections.sort(allApps, new AppLabelComparator(2, labels));

        boolean isDark = (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        View dialogView = LayoutInflater.from(context).inflate(LayoutRes.pip_app_picker, null);
        dialogView.setBackgroundColor(isDark ? 0xE6222222 : 0xE6FFFFFF);

        GridView grid = (GridView) dialogView.findViewById(Ids.pip_app_grid);

        TextView title = (TextView) dialogView.findViewById(Ids.pip_picker_title);
        if (title != null) {
            title.setText("\u9009\u62e9\u53f3\u4fa7\u5e94\u7528");
            title.setTextColor(isDark ? 0xFFFFFFFF : 0xFF222222);
        }

        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                .setView(dialogView).create();

        if (dialog.getWindow() != null) {
            // The dialog gets the overlay's window type (2032) rather than an application window
            // type.
            dialog.getWindow().setType(this.windowType);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The adapter and the click listener receive the same filtered, sorted list, so a clicked
        // position maps to the entry shown there.
        grid.setAdapter(new AppPickerAdapter(this, allApps, icons, labels, isDark));
        grid.setOnItemClickListener(new PipAppPickerListener(this, allApps, dialog));

        this.pickerDialog = dialog;
        dialog.setOnDismissListener(new PipDismissListener(this));
        dialog.show();
    }

    /**
     * Calls the hidden syncInputTransactions through cached reflection handles and looks them up
     * on the first call. Failures are ignored, and because syncInputMethod then stays null, the
     * next call tries the lookup again.
     */
    public final void syncInputTransactions() {
        try {
            if (this.syncInputMethod != null && this.windowManagerService != null) {
                this.syncInputMethod.invoke(this.windowManagerService);
                return;
            }
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = wmgClass.getMethod("getInstance");
            Object wmgInstance = getInstanceMethod.invoke(null);
            Method getServiceMethod = wmgClass.getMethod("getWindowManagerService");
            this.windowManagerService = getServiceMethod.invoke(wmgInstance);
            this.syncInputMethod = this.windowManagerService.getClass().getMethod("syncInputTransactions");
            this.syncInputMethod.invoke(this.windowManagerService);
        } catch (Exception ignored) {
        }
    }

    /**
     * Filled icon for a favorite and outline icon otherwise. The icon is tinted only in light mode
     * when not a favorite; in every other case any color filter is cleared.
     */
    public final void updateFavoriteIcon(boolean isFav) {
        if (this.favoriteButton == null) return;
        this.favoriteButton.setImageResource(isFav ? DrawableIds.ic_music_favorite_filled : DrawableIds.ic_music_favorite);
        if (isFav || !ThemeUtils.isLightMode(this.context)) {
            this.favoriteButton.clearColorFilter();
        } else {
            this.favoriteButton.setColorFilter(ThemeUtils.iconColorFor(true), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Re-crops every tagged BlurDrawable so each panel shows the part of the wallpaper behind it.
     * Calls within 32 ms of the last one are skipped, which limits the work to about 30 updates
     * per second.
     */
    public final void updateBlurBackground(View v) {
        long now = System.currentTimeMillis();
        if (now - this.lastBlurTime < 32) return;
        this.lastBlurTime = now;

        Bitmap bmp = WallpaperAdapter.fallbackBitmap;
        if (bmp == null || bmp.isRecycled()) return;

        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        android.util.DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // The larger display dimension is treated as the width, so the mapping always assumes a
        // landscape screen.
        int screenW = Math.max(dm.widthPixels, dm.heightPixels);
        int screenH = Math.min(dm.widthPixels, dm.heightPixels);

        // Wallpaper is center-cropped to the landscape screen; map view positions into bitmap space
        float scale = Math.max((float) screenW / bw, (float) screenH / bh);
        float cropStartX = (bw * scale - screenW) / 2.0f;
        float cropStartY = (bh * scale - screenH) / 2.0f;

        int[] panelIds = {Ids.pip_left_container, Ids.pip_tyre_area,
                           Ids.pip_music_area, Ids.pip_right_panel,
                           Ids.pip_trip_area};
        int[] loc = new int[2];

        for (int pid : panelIds) {
            View panel = v.findViewById(pid);
            if (panel == null) continue;

            Object tag = panel.getTag(Ids.tag_blur_crop_drawable);
            if (!(tag instanceof BlurDrawable)) continue;

            panel.getLocationOnScreen(loc);

            // Continuing that example, a 400 x 300 px panel at (100, 200) maps to left 52, top
            // round(320 / 1.92) = 167, width 208 and height 156 in bitmap pixels. The floors keep
            // the left and top at least 0 and the width and height at least 1.
            int pl = Math.max(0, Math.round((loc[0] + cropStartX) / scale));
            int pt = Math.max(0, Math.round((loc[1] + cropStartY) / scale));
            int pw = Math.max(1, Math.round(panel.getWidth() / scale));
            int ph = Math.max(1, Math.round(panel.getHeight() / scale));

            BlurDrawable pbd = (BlurDrawable) tag;
            pbd.setCrop(pl, pt, pw, ph);
            // The bitmap is reassigned on every pass, so a replaced fallbackBitmap is picked up
            // without rebuilding the drawables.
            pbd.bitmap = bmp;
            pbd.invalidateSelf();
        }

        GridLayout grid = (GridLayout) v.findViewById(Ids.pip_control_grid);
        if (grid == null) return;

        // Only control cards that applyTheme tagged with a BlurDrawable are updated, using the
        // same mapping as the panels.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child == null) continue;
            Object tag = child.getTag(Ids.tag_blur_crop_drawable);
            if (!(tag instanceof BlurDrawable)) continue;

            child.getLocationOnScreen(loc);

            int cl = Math.max(0, Math.round((loc[0] + cropStartX) / scale));
            int ct = Math.max(0, Math.round((loc[1] + cropStartY) / scale));
            int cw = Math.max(1, Math.round(child.getWidth() / scale));
            int ch = Math.max(1, Math.round(child.getHeight() / scale));

            BlurDrawable bd = (BlurDrawable) tag;
            bd.setCrop(cl, ct, cw, ch);
            bd.bitmap = bmp;
            bd.invalidateSelf();
        }
    }

    /**
     * Ignored unless showing. The work runs on the main thread as UiUpdateTask3 mode 2, which
     * receives the pointer id before the event type.
     */
    public final void postPointerEvent(int eventType, int pointerId) {
        if (!this.showing) {
            return;
        }
        this.mainHandler.post(new UiUpdateTask3(this, pointerId, eventType, 2));
    }
}
