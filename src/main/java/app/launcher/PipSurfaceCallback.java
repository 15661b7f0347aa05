/*
 * Ties a surface's lifecycle to the VirtualDisplay held by the shared PipManager. On creation it
 * reattaches the new surface to an existing display when it can; otherwise it tries a series of
 * flag sets with fewer flags each time and then a reflective call, and calls onDisplayCreated on
 * the first success. Size changes resize the display and reset the manager's offsets. On
 * destruction it detaches the surface while the manager is active, keeping the display alive, and
 * releases the display otherwise. All state lives on the manager: virtualDisplay, the target size,
 * the offsets and active.
 */
package app.launcher;

import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class PipSurfaceCallback implements SurfaceHolder.Callback {
    public final PipManager manager;

    public PipSurfaceCallback(PipManager pipManager) {
        this.manager = pipManager;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Rect surfaceFrame = holder.getSurfaceFrame();
        int w = surfaceFrame.width();
        int h = surfaceFrame.height();
        if (manager.virtualDisplay != null) {
            try {
                manager.virtualDisplay.setSurface(holder.getSurface());
                // Frames below 100 in either dimension skip the resize but still reattach and
                // record the size; for example, an 80x600 frame keeps the old display size while
                // targetWidth becomes 80.
                if (w >= 100 && h >= 100) {
                    manager.virtualDisplay.resize(w, h, manager.getDensityDpi());
                }
                manager.targetWidth = w;
                manager.targetHeight = h;
                Logger.info("PiPManager", "surfaceCreated -> reattach Surface to existing VD " + w + "x" + h);
                return;
            } catch (Throwable e) {
                ErrorLog.logFailure(e, new StringBuilder("surfaceCreated reattach failed, fallback to recreate: "), "PiPManager");
                if (manager.virtualDisplay != null) {
                    try {
                        manager.virtualDisplay.release();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                    manager.virtualDisplay = null;
                }
            }
        }
        Surface surface = holder.getSurface();
        int dpi = manager.getDensityDpi();
        // configureSurface is attempted only on API 30 and above, and its exceptions are ignored
        // so creation still proceeds.
        boolean release = Build.VERSION.SDK_INT >= 30;
        if (release) {
            try {
                WindowUtils.configureSurface(surface);
            } catch (Exception e3) {
            }
        }
        // Flags: PUBLIC | PRESENTATION | OWN_CONTENT_ONLY | TRUSTED | OWN_DISPLAY_GROUP | ALWAYS_UNLOCKED
        try {
            // Each attempt either returns after onDisplayCreated or falls through to the next flag
            // set on a null result or an exception; the log text of each names what it drops.
            manager.virtualDisplay = manager.displayManager.createVirtualDisplay("BYD-PiP-Map", w, h, dpi, surface, 7179);
            if (manager.virtualDisplay != null) {
                Logger.info("PiPManager", "VD created via Try1 (full flags incl. OWN_DISPLAY_GROUP)");
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e4) {
            ErrorLog.logException(e4, new StringBuilder("VD creation with full flags failed: "), "PiPManager");
        }
        try {
            manager.virtualDisplay = manager.displayManager.createVirtualDisplay("BYD-PiP-Map", w, h, dpi, surface, 3083);
            if (manager.virtualDisplay != null) {
                Logger.info("PiPManager", "VD created via Try1.5 (no ALWAYS_UNLOCKED)");
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e5) {
            ErrorLog.logException(e5, new StringBuilder("VD creation Try1.5 failed: "), "PiPManager");
        }
        try {
            manager.virtualDisplay = manager.displayManager.createVirtualDisplay("BYD-PiP-Map", w, h, dpi, surface, 2059);
            if (manager.virtualDisplay != null) {
                Logger.info("PiPManager", "VD created via Try1.7 (no TRUSTED)");
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e6) {
            ErrorLog.logException(e6, new StringBuilder("VD creation Try1.7 failed: "), "PiPManager");
        }
        try {
            manager.virtualDisplay = manager.displayManager.createVirtualDisplay("BYD-PiP-Map", w, h, dpi, surface, 2058);
            if (manager.virtualDisplay != null) {
                Logger.info("PiPManager", "VD created via Try1.8 (private + OWN_DISPLAY_GROUP)");
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e7) {
            ErrorLog.logException(e7, new StringBuilder("VD creation Try1.8 failed: "), "PiPManager");
        }
        try {
            // This is the last direct attempt; its warning notes that without its own display
            // group, a tap may move the PiP to the default display.
            manager.virtualDisplay = manager.displayManager.createVirtualDisplay("BYD-PiP-Map", w, h, dpi, surface, 10);
            if (manager.virtualDisplay != null) {
                Logger.warn("PiPManager", "VD created via Try2 WITHOUT OWN_DISPLAY_GROUP \u2014 PiP may be relocated to default display on tap");
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e8) {
            ErrorLog.logException(e8, new StringBuilder("VD creation with PRESENTATION flag failed: "), "PiPManager");
        }
        try {
            // The final attempt looks up the six-argument createVirtualDisplay by reflection and
            // invokes it with flags 0.
            Class<DisplayManager> dm = DisplayManager.class;
            Class[] paramTypes = new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Surface.class, Integer.TYPE};
            manager.virtualDisplay = (VirtualDisplay) dm.getMethod("createVirtualDisplay", paramTypes).invoke(manager.displayManager, "BYD-PiP-Map", Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(dpi), surface, Integer.valueOf(0));
            if (manager.virtualDisplay != null) {
                manager.onDisplayCreated(w, h);
                return;
            }
        } catch (Exception e9) {
            ErrorLog.logException(e9, new StringBuilder("VD creation via reflection failed: "), "PiPManager");
        }
        // Reached only after every attempt failed; virtualDisplay is null here because each
        // attempt either threw before assigning or assigned null.
        Logger.error("PiPManager", "All VD creation methods failed", null);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Unlike surfaceCreated, nothing is recorded when no display exists or either size is
        // below 100; a valid change also resets offsetX and offsetY to 0.
        if (manager.virtualDisplay != null && w >= 100 && h >= 100) {
            manager.virtualDisplay.resize(w, h, manager.getDensityDpi());
            manager.targetWidth = w;
            manager.targetHeight = h;
            manager.offsetX = 0;
            manager.offsetY = 0;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // While active, only the surface is detached, so the next surfaceCreated can reattach to
        // the same display; if detaching throws, execution falls through to release.
        if (manager.active && manager.virtualDisplay != null) {
            try {
                manager.virtualDisplay.setSurface(null);
                Logger.info("PiPManager", "surfaceDestroyed -> detach Surface (VD kept alive)");
                return;
            } catch (Throwable e) {
                ErrorLog.logFailure(e, new StringBuilder("surfaceDestroyed setSurface(null) failed: "), "PiPManager");
            }
        }
        // When inactive or after a failed detach, the display is released with release errors
        // ignored, and the field is cleared so the next surfaceCreated builds a new display.
        if (manager.virtualDisplay != null) {
            try {
                manager.virtualDisplay.release();
            } catch (Exception e2) {
                e2.getMessage();
            }
            manager.virtualDisplay = null;
        }
    }
}
