package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.WindowManager;

import com.fenvevia.launcher.camera.NativeYuvConverter;

import java.nio.ShortBuffer;

/**
 * Shows the side camera of an active turn signal in an overlay window. Frames arrive as NV21 and
 * are turned into rotated RGB565 by the "keyvault" library, or by the same conversion in Java when
 * the library cannot be loaded. Position and size are kept in dp in launcher_prefs.
 */
public final class TurnSignalCamera {
    public static final boolean nativeAvailable;

    static {
        boolean loaded;
        try {
            System.loadLibrary("keyvault");
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
        nativeAvailable = loaded;
    }

    public final Context context;
    public final WindowManager windowManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public boolean enabled;
    /** 0 is left, 1 is right, -1 none yet. */
    public int currentSignal = -1;
    public int currentCameraId = -1;
    public ImageView overlayView;
    public boolean overlayShowing;
    public boolean playExitAnim;
    public int overlayXDp;
    public int overlayYDp;
    public int overlayWidthDp;
    public int overlayHeightDp;
    public TurnSignalTask pendingTickTask;
    public AVMCameraHelper aVMCameraHelper;
    public volatile boolean isActive;
    public volatile boolean cameraClosed;
    public final Object bitmapLock = new Object();
    public Bitmap pendingBitmap;
    public Bitmap cachedBitmap;
    public short[] neonArgbBuffer;
    public long lastFrameTimeMs;
    public long frameRateInterval = 16L;
    public Surface parentSurface;
    public SurfaceTexture surfaceTexture;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    public TurnSignalCamera(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
        this.prefs = context.getSharedPreferences("launcher_prefs", 0);
        this.enabled = this.prefs.getBoolean("turn_signal_camera_enabled", false);
        this.overlayXDp = this.prefs.getInt("turn_signal_x", 20);
        this.overlayYDp = this.prefs.getInt("turn_signal_y", 80);
        this.overlayWidthDp = this.prefs.getInt("turn_signal_width", 300);
        this.overlayHeightDp = this.prefs.getInt("turn_signal_height", 400);
    }

    /** direction 0 is left, 1 is right; on false ends the signal. Ignored while switched off. */
    public final void notifyTurnSignal(int direction, boolean on) {
        if (!this.enabled) {
            return;
        }
        this.mainHandler.post(new ActionRunnable(this, on, direction, 1));
    }

    /** Saves the overlay's position and size, given in dp. */
    public final void saveOverlayBounds(int xDp, int yDp, int widthDp, int heightDp) {
        this.overlayXDp = xDp;
        this.overlayYDp = yDp;
        this.overlayWidthDp = widthDp;
        this.overlayHeightDp = heightDp;
        this.prefs.edit().putInt("turn_signal_x", xDp).putInt("turn_signal_y", yDp)
                .putInt("turn_signal_width", widthDp).putInt("turn_signal_height", heightDp).apply();
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * this.context.getResources().getDisplayMetrics().density);
    }

    public final int pxToDp(int px) {
        return Math.round(px / this.context.getResources().getDisplayMetrics().density);
    }

    public static void showSizeLabel(TextView label, int widthDp, int heightDp) {
        label.setText(widthDp + " × " + heightDp + " dp");
    }

    /** A button of the adjust screen's bar: white text, equal share of the bar. */
    public final View createLabelView(String text) {
        TextView view = new TextView(this.context);
        view.setText(text);
        view.setTextColor(-1);
        view.setTextSize(16.0f);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        return view;
    }

    /** Chooses the camera on the signal's side: AVM camera 2 is left, 3 is right. */
    public final void prepareCamera() {
        this.cameraClosed = false;
        this.currentCameraId = this.currentSignal == 0 ? 2 : 3;
        this.aVMCameraHelper.cameraId = this.currentCameraId;
    }

    /** Fades the overlay out; TaskRunner 12 removes it and clears playExitAnim. */
    public final void dismissOverlay() {
        ImageView view = this.overlayView;
        this.overlayShowing = false;
        this.overlayView = null;
        this.currentSignal = -1;
        if (view == null) {
            return;
        }
        this.playExitAnim = true;
        view.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration(150L)
                .withEndAction(new TaskRunner(12, this, view)).start();
    }

    /** Stops the camera on its own thread; TurnSignalTask 2 releases everything. */
    public final void closeCamera() {
        this.cameraClosed = true;
        if (!this.isActive && this.aVMCameraHelper == null) {
            return;
        }
        this.isActive = false;
        new Thread(new TurnSignalTask(this, 2), "turn-signal-close").start();
    }

    /** An EGL context on a 1x1 pbuffer, current on the camera thread for the SurfaceTexture. */
    public final void initEgl() {
        try {
            this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(this.eglDisplay, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            this.eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
        } catch (Throwable t) {
            Logger.warn("TurnSignalCamera", "EGL unavailable: " + t);
        }
    }

    public final void releaseEgl() {
        try {
            if (this.eglDisplay != null) {
                EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (this.eglSurface != null) EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
                if (this.eglContext != null) EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
                EGL14.eglTerminate(this.eglDisplay);
            }
        } catch (Throwable t) {
            Logger.warn("TurnSignalCamera", "EGL release failed: " + t);
        }
        this.eglDisplay = null;
        this.eglContext = null;
        this.eglSurface = null;
    }

    /**
     * One NV21 camera frame: rotated a quarter turn clockwise and cropped to the overlay's 3:4,
     * then shown by TurnSignalTask 0. Frames closer than frameRateInterval are dropped.
     */
    public final void onFrame(byte[] nv21, int width, int height) {
        if (!this.isActive || this.cameraClosed) {
            return;
        }
        long now = System.currentTimeMillis();
        if (this.lastFrameTimeMs != 0L && now - this.lastFrameTimeMs < this.frameRateInterval) {
            return;
        }
        this.lastFrameTimeMs = now;
        int outWidth = height;
        int outHeight = Math.min(width, height * 4 / 3);
        int startX = (width - outHeight) / 2;
        if (this.neonArgbBuffer == null || this.neonArgbBuffer.length != outWidth * outHeight) {
            this.neonArgbBuffer = new short[outWidth * outHeight];
        }
        if (nativeAvailable) {
            NativeYuvConverter.nv21ToRgb565Rotated(nv21, width, height, 90, startX, this.neonArgbBuffer, outWidth, outHeight);
        } else {
            nv21ToRgb565Rotated(nv21, width, height, 90, startX, this.neonArgbBuffer, outWidth, outHeight);
        }
        synchronized (this.bitmapLock) {
            if (this.pendingBitmap == null || this.pendingBitmap.getWidth() != outWidth || this.pendingBitmap.getHeight() != outHeight) {
                this.pendingBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            }
            this.pendingBitmap.copyPixelsFromBuffer(ShortBuffer.wrap(this.neonArgbBuffer));
            // The filled bitmap is shown; the one shown before is refilled next time.
            Bitmap shown = this.cachedBitmap;
            this.cachedBitmap = this.pendingBitmap;
            this.pendingBitmap = shown;
        }
        this.mainHandler.post(new TurnSignalTask(this, 0));
    }

    /** The Java form of NativeYuvConverter.nv21ToRgb565Rotated, pixel for pixel (see keyvault.c). */
    public static void nv21ToRgb565Rotated(byte[] nv21, int width, int height, int rotation, int startX, short[] out, int outWidth, int outHeight) {
        if (nv21.length < width * height * 3 / 2 || out.length < outWidth * outHeight) return;
        for (int oy = 0; oy < outHeight; oy++) {
            for (int ox = 0; ox < outWidth; ox++) {
                int sx;
                int sy;
                switch (rotation) {
                    case 90: sx = startX + oy; sy = height - 1 - ox; break;
                    case 180: sx = startX + outWidth - 1 - ox; sy = height - 1 - oy; break;
                    case 270: sx = startX + outHeight - 1 - oy; sy = ox; break;
                    default: sx = startX + ox; sy = oy; break;
                }
                short p = 0;
                if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
                    int c = (nv21[sy * width + sx] & 0xFF) - 16;
                    int uv = width * height + (sy >> 1) * width + (sx & ~1);
                    int e = (nv21[uv] & 0xFF) - 128;
                    int d = (nv21[uv + 1] & 0xFF) - 128;
                    int r = clamp8(298 * c + 409 * e + 128);
                    int g = clamp8(298 * c - 100 * d - 208 * e + 128);
                    int b = clamp8(298 * c + 516 * d + 128);
                    p = (short) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3));
                }
                out[oy * outWidth + ox] = p;
            }
        }
    }

    public static int clamp8(int v) {
        if (v < 0) return 0;
        v >>= 8;
        return v > 255 ? 255 : v;
    }
}
