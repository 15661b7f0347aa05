package app.launcher;

import android.view.Surface;
import android.view.Window;

/** Window and surface calls that exist from SDK 30 on; callers check the SDK level. */
public final class WindowUtils {
    /** Lets the content draw behind the (transparent) status and navigation bars. */
    public static void setTransparentBars(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /** Asks for 60 fps on the surface a virtual display renders into. */
    public static void configureSurface(Surface surface) {
        surface.setFrameRate(60f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }
}
