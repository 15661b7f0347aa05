/*
 * A Runnable whose action code picks one job to perform on a shared TurnSignalCamera: refreshing
 * the overlay with the cached frame, dismissing when AVC comes to the foreground, releasing the
 * camera and its surfaces, ending the overlay when the tick fires, starting the AVM camera
 * preview, or opening the window-adjust overlay. It reads and writes the camera's fields directly,
 * so it relies on that object's state instead of its own. Starting wires a SurfaceTexture-backed
 * Surface and a frame callback into AVMCameraHelper. Closing undoes those steps and nulls each
 * field, so a later start can rebuild them.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TurnSignalTask implements Runnable {
    /**
     * 0 refreshes the image, 1 dismisses on AVC foreground, 2 closes the camera, 3 is the tick
     * timeout, 4 starts the camera, and any other value opens the window-adjust overlay.
     */
    public final int action;
    public final TurnSignalCamera camera;

    public TurnSignalTask(TurnSignalCamera turnSignalCamera, int i) {
        this.action = i;
        this.camera = turnSignalCamera;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                TurnSignalCamera turnSignalCamera = this.camera;
                turnSignalCamera.cameraClosed = false;
                // The cached frame is pushed only while the overlay exists, is visible and is not
                // running its exit animation, so a closing overlay is left as it is.
                if (turnSignalCamera.overlayView != null && turnSignalCamera.overlayShowing && !turnSignalCamera.playExitAnim) {
                    Bitmap bitmap = turnSignalCamera.cachedBitmap;
                    // A recycled bitmap cannot be drawn, so it is skipped rather than handed to
                    // the ImageView.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        turnSignalCamera.overlayView.setImageBitmap(bitmap);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TurnSignalCamera turnSignalCamera2 = this.camera;
                Logger.info("TurnSignalCamera", "AVC entered foreground, dismissing turn signal overlay");
                TurnSignalTask turnSignalTask = turnSignalCamera2.pendingTickTask;
                // The pending tick must be removed from the handler first; otherwise it could
                // still run after this dismissal and close the camera a second time.
                if (turnSignalTask != null) {
                    turnSignalCamera2.mainHandler.removeCallbacks(turnSignalTask);
                    turnSignalCamera2.pendingTickTask = null;
                }
                turnSignalCamera2.dismissOverlay();
                turnSignalCamera2.closeCamera();
                // -1 marks that no camera is selected once the overlay and camera are gone.
                turnSignalCamera2.currentCameraId = -1;
                return;
            case 2:
                TurnSignalCamera turnSignalCamera3 = this.camera;
                try {
                    AVMCameraHelper aVMCameraHelper = turnSignalCamera3.aVMCameraHelper;
                    if (aVMCameraHelper != null) {
                        try {
                            // The play callback is cleared before stopping, so no frame is
                            // delivered into resources that are about to be released; a failure
                            // here is ignored so teardown continues.
                            aVMCameraHelper.setCameraPlayCallBack(null);
                        } catch (Exception unused) {
                        }
                        AVMCameraHelper aVMCameraHelper2 = turnSignalCamera3.aVMCameraHelper;
                        Object obj = aVMCameraHelper2.cameraObject;
                        // stopPreview and close are called by reflection on the helper's camera
                        // object, each step only while that object is still non-null.
                        if (obj != null) {
                            try {
                                // The reflected call is expected to return a Boolean
                                ((Boolean) aVMCameraHelper2.cameraClass.getMethod("stopPreview", new Class[0]).invoke(obj, new Object[0])).booleanValue();
                            } catch (Throwable th) {
                                Log.e("AVMCameraHelper", "stopPreview failed", th);
                            }
                        }
                        AVMCameraHelper aVMCameraHelper3 = turnSignalCamera3.aVMCameraHelper;
                        Object obj2 = aVMCameraHelper3.cameraObject;
                        if (obj2 != null) {
                            try {
                                aVMCameraHelper3.cameraClass.getMethod("close", new Class[0]).invoke(obj2, new Object[0]);
                            } catch (Throwable unused2) {
                            }
                            // Clearing these means a later stopPreview or close finds no object
                            // and does nothing.
                            aVMCameraHelper3.cameraObject = null;
                            aVMCameraHelper3.cameraPlayCallBack = null;
                        }
                    }
                    // The Surface wraps the SurfaceTexture, so the Surface is released before its
                    // texture.
                    Surface surface = turnSignalCamera3.parentSurface;
                    if (surface != null) {
                        surface.release();
                        turnSignalCamera3.parentSurface = null;
                    }
                    SurfaceTexture surfaceTexture = turnSignalCamera3.surfaceTexture;
                    if (surfaceTexture != null) {
                        // The frame listener is detached before the texture is released, so no
                        // frame event arrives for a released texture.
                        surfaceTexture.setOnFrameAvailableListener(null);
                        turnSignalCamera3.surfaceTexture.release();
                        turnSignalCamera3.surfaceTexture = null;
                    }
                    turnSignalCamera3.releaseEgl();
                    // pendingBitmap and cachedBitmap are changed only while holding bitmapLock,
                    // the lock other code takes around these bitmaps.
                    synchronized (turnSignalCamera3.bitmapLock) {
                        Bitmap bitmap2 = turnSignalCamera3.pendingBitmap;
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            turnSignalCamera3.pendingBitmap.recycle();
                            turnSignalCamera3.pendingBitmap = null;
                        }
                        turnSignalCamera3.cachedBitmap = null;
                    }
                    turnSignalCamera3.neonArgbBuffer = null;
                    Logger.info("TurnSignalCamera", "Camera closed and resources released");
                    return;
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("closeCamera error: "), "TurnSignalCamera");
                    return;
                }
            case 3:
                TurnSignalCamera turnSignalCamera4 = this.camera;
                // This task is itself the scheduled tick, so the reference is only cleared; unlike
                // action 1, there is nothing to remove from the handler.
                turnSignalCamera4.pendingTickTask = null;
                turnSignalCamera4.dismissOverlay();
                turnSignalCamera4.closeCamera();
                turnSignalCamera4.currentCameraId = -1;
                return;
            case 4:
                TurnSignalCamera turnSignalCamera5 = this.camera;
                try {
                    // The helper is built only on the first start, and the AVM support check runs
                    // only at that point; if support is missing, the start stops here.
                    if (turnSignalCamera5.aVMCameraHelper == null && !(turnSignalCamera5.aVMCameraHelper = new AVMCameraHelper(turnSignalCamera5.context)).isSupportAVMStartCamera) {
                        Logger.warn("TurnSignalCamera", "AVMCamera not available");
                        return;
                    }
                    // isActive prevents opening the camera twice; it is set only once every step
                    // below has succeeded.
                    if (turnSignalCamera5.isActive) {
                        return;
                    }
                    turnSignalCamera5.prepareCamera();
                    AVMCameraHelper aVMCameraHelper4 = turnSignalCamera5.aVMCameraHelper;
                    // Camera id fallback: cameraId if it is not negative, else selectedCameraId,
                    // else 0. For example, cameraId -1 with selectedCameraId 2 opens camera 2, and
                    // both at -1 opens camera 0.
                    int i = aVMCameraHelper4.cameraId;
                    if (i < 0) {
                        i = aVMCameraHelper4.selectedCameraId;
                        if (i < 0) {
                            i = 0;
                        }
                    }
                    if (!aVMCameraHelper4.startCamera(i)) {
                        Logger.warn("TurnSignalCamera", "Failed to open camera " + i);
                        return;
                    }
                    turnSignalCamera5.aVMCameraHelper.setLayoutValue();
                    AVMCameraHelper aVMCameraHelper5 = turnSignalCamera5.aVMCameraHelper;
                    Object obj3 = aVMCameraHelper5.cameraObject;
                    // The frame rate is requested as 25 by reflection; any failure, including a
                    // null result, is ignored, so the camera keeps its default rate.
                    if (obj3 != null) {
                        try {
                            ((Boolean) aVMCameraHelper5.cameraClass.getMethod("setCameraFps", Integer.TYPE).invoke(obj3, 25)).booleanValue();
                        } catch (Throwable unused3) {
                        }
                    }
                    turnSignalCamera5.initEgl();
                    // EGL is set up before the SurfaceTexture is created on texture name 0. Its
                    // Surface is kept in parentSurface so action 2 can release it.
                    turnSignalCamera5.surfaceTexture = new SurfaceTexture(0);
                    turnSignalCamera5.surfaceTexture.setOnFrameAvailableListener(new FrameUpdateListener());
                    Surface surface2 = new Surface(turnSignalCamera5.surfaceTexture);
                    turnSignalCamera5.parentSurface = surface2;
                    turnSignalCamera5.aVMCameraHelper.setParentSurface(surface2);
                    // The surface and play callback are attached before playCamera and
                    // startPreview, so frames have somewhere to go from the first one.
                    turnSignalCamera5.aVMCameraHelper.setCameraPlayCallBack(new AdapterWrapper(1, turnSignalCamera5));
                    turnSignalCamera5.aVMCameraHelper.playCamera();
                    Logger.info("TurnSignalCamera", "Using native NEON CPU path (GPU unavailable)");
                    // The frame timing state is reset to a 16 ms interval and no previous frame
                    // before preview starts, so stale values from an earlier session are not
                    // reused.
                    turnSignalCamera5.lastFrameTimeMs = 0L;
                    turnSignalCamera5.frameRateInterval = 16L;
                    AVMCameraHelper aVMCameraHelper6 = turnSignalCamera5.aVMCameraHelper;
                    Object obj4 = aVMCameraHelper6.cameraObject;
                    if (obj4 != null) {
                        try {
                            ((Boolean) aVMCameraHelper6.cameraClass.getMethod("startPreview", new Class[0]).invoke(obj4, new Object[0])).booleanValue();
                        } catch (Throwable th2) {
                            Log.e("AVMCameraHelper", "startPreview failed", th2);
                        }
                    }
                    turnSignalCamera5.isActive = true;
                    Logger.info("TurnSignalCamera", "Camera started");
                    return;
                } catch (Exception e2) {
                    ErrorLog.logFailure(e2, new StringBuilder("startCamera error: "), "TurnSignalCamera");
                    return;
                }
            default:
                TurnSignalCamera turnSignalCamera6 = this.camera;
                Context context = turnSignalCamera6.context;
                try {
                    final FrameLayout frameLayout = new FrameLayout(context);
                    // Integer.MIN_VALUE is 0x80000000, a half-transparent black that dims the
                    // screen behind the overlay.
                    frameLayout.setBackgroundColor(Integer.MIN_VALUE);
                    View view = new View(context);
                    view.setBackgroundColor(1711319807);
                    // The preview rectangle takes its size and position from the stored dp width,
                    // height, x and y values, converted to pixels, with the position set through
                    // its left and top margins.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(turnSignalCamera6.dpToPx(turnSignalCamera6.overlayWidthDp), turnSignalCamera6.dpToPx(turnSignalCamera6.overlayHeightDp));
                    layoutParams.leftMargin = turnSignalCamera6.dpToPx(turnSignalCamera6.overlayXDp);
                    layoutParams.topMargin = turnSignalCamera6.dpToPx(turnSignalCamera6.overlayYDp);
                    view.setLayoutParams(layoutParams);
                    final TextView textView = new TextView(context);
                    textView.setTextColor(-1);
                    textView.setTextSize(14.0f);
                    textView.setBackgroundColor(Integer.MIN_VALUE);
                    textView.setPadding(turnSignalCamera6.dpToPx(8), turnSignalCamera6.dpToPx(4), turnSignalCamera6.dpToPx(8), turnSignalCamera6.dpToPx(4));
                    TurnSignalCamera.showSizeLabel(textView, turnSignalCamera6.overlayWidthDp, turnSignalCamera6.overlayHeightDp);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                    // Gravity 49 is top with horizontal centering, so the size label sits centered
                    // 8 dp below the top of the screen.
                    layoutParams2.gravity = 49;
                    layoutParams2.topMargin = turnSignalCamera6.dpToPx(8);
                    textView.setLayoutParams(layoutParams2);
                    final LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(0);
                    linearLayout.setGravity(17);
                    // The button bar fills the width, is 56 dp tall and is pinned to the bottom
                    // (gravity 80), with its buttons laid out horizontally and centered.
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, turnSignalCamera6.dpToPx(56));
                    layoutParams3.gravity = 80;
                    linearLayout.setLayoutParams(layoutParams3);
                    linearLayout.setBackgroundColor(-870704614);
                    View createLabelView = turnSignalCamera6.createLabelView("缩小");
                    View createLabelView2 = turnSignalCamera6.createLabelView("放大");
                    View createLabelView3 = turnSignalCamera6.createLabelView("保存");
                    View createLabelView4 = turnSignalCamera6.createLabelView("取消");
                    linearLayout.addView(createLabelView);
                    linearLayout.addView(createLabelView2);
                    linearLayout.addView(createLabelView3);
                    linearLayout.addView(createLabelView4);
                    // Children are added in this order so the button bar is drawn over the label,
                    // and the label over the preview rectangle.
                    frameLayout.addView(view);
                    frameLayout.addView(textView);
                    frameLayout.addView(linearLayout);
                    // The window fills the screen (-1 is MATCH_PARENT) and uses a translucent
                    // pixel format (-3), so the dimmed background shows through.
                    WindowManager.LayoutParams layoutParams4 = new WindowManager.LayoutParams(-1, -1, 2032, 288, -3);
                    layoutParams4.gravity = 8388659;
                    turnSignalCamera6.windowManager.addView(frameLayout, layoutParams4);
                    // These two-element arrays give the drag listener mutable state that lasts
                    // between separate touch events.
                    final int[] iArr = new int[2];
                    final int[] iArr2 = new int[2];
                    view.setOnTouchListener(new DragTouchListener(iArr, iArr2));
                    // The shrink and grow buttons share one listener class, told apart by modes 0
                    // and 1. Save and cancel receive the root frameLayout, so each can act on the
                    // whole overlay window.
                    createLabelView.setOnClickListener(new PanelResizeListener(turnSignalCamera6, view, textView, 0));
                    createLabelView2.setOnClickListener(new PanelResizeListener(turnSignalCamera6, view, textView, 1));
                    createLabelView3.setOnClickListener(new ConfirmClickListener(turnSignalCamera6, view, 0, frameLayout));
                    createLabelView4.setOnClickListener(new ClickDispatcher2(3, turnSignalCamera6, frameLayout));
                    return;
                } catch (Exception e3) {
                    ErrorLog.log(e3, new StringBuilder("showWindowAdjustMode error: "), "TurnSignalCamera");
                    return;
                }
        }
    }
}
