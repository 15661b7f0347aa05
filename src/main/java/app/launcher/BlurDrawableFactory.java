package app.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import kotlin.jvm.functions.Function1;

/**
 * Blurred wallpaper backgrounds, plus the shared markers and helpers of the coroutine classes.
 */
public class BlurDrawableFactory {
    /** Blur is done on a bitmap this many times smaller, which also widens it. */
    static final int DOWNSCALE = 4;
    static final int RADIUS = 8;

    public static final Intercepted RESUME_TOKEN = new Intercepted("RESUME_TOKEN");
    public static final Intercepted UNLOCKED = new Intercepted("UNLOCKED");
    public static final Intercepted UNLOCK_FAILED = new Intercepted("UNLOCK_FAIL");
    public static final Intercepted offerSuccess = new Intercepted("OFFER_SUCCESS");
    public static final Intercepted offerFailed = new Intercepted("OFFER_FAILED");

    public static Boolean screenOnEnabled;

    /**
     * The strip [top, top + stripHeight) of src scaled to width x height, blurred.
     */
    public static Bitmap blur(Bitmap src, int width, int height, int top, int stripHeight) {
        if (src == null || src.isRecycled() || width <= 0 || height <= 0 || stripHeight <= 0) {
            return null;
        }
        Bitmap screen = Bitmap.createScaledBitmap(src, width, height, true);
        int y = Math.max(0, Math.min(top, height - 1));
        int h = Math.min(stripHeight, height - y);
        Bitmap strip = Bitmap.createBitmap(screen, 0, y, width, h);
        Bitmap small = Bitmap.createScaledBitmap(strip, Math.max(1, width / DOWNSCALE), Math.max(1, h / DOWNSCALE), true);
        return Bitmap.createScaledBitmap(boxBlur(small, RADIUS), width, h, true);
    }

    /**
     * The bitmap blurred, under a layer of overlayColor; null without a usable bitmap.
     */
    public static LayerDrawable createBlurDrawable(Bitmap bitmap, int overlayColor) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / DOWNSCALE),
                Math.max(1, bitmap.getHeight() / DOWNSCALE), true);
        return new LayerDrawable(new Drawable[] {
                new BitmapDrawable(Resources.getSystem(), boxBlur(small, RADIUS)), new ColorDrawable(overlayColor)});
    }

    /**
     * Each pixel becomes the mean of the (2 * radius + 1) square around it; edges repeat.
     */
    static Bitmap boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, rows, w, h, 1, w, radius);
        blurLines(rows, pixels, h, w, w, 1, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages along `lines` lines of `len` pixels; pixels of a line are `stride` apart, lines `lineStep`.
    private static void blurLines(int[] in, int[] out, int len, int lines, int stride, int lineStep, int radius) {
        int n = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                addPixel(sum, in[base + Math.max(0, Math.min(i, len - 1)) * stride], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * stride] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                addPixel(sum, in[base + Math.min(i + radius + 1, len - 1) * stride], 1);
                addPixel(sum, in[base + Math.max(i - radius, 0) * stride], -1);
            }
        }
    }

    private static void addPixel(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    public static ContextElement contextGet(ContextElement element, ContextKey key) {
        return element.getKey() == key ? element : null;
    }

    public static ContextElement2 contextMinusKey(ContextElement element, ContextKey key) {
        return element.getKey() == key ? EmptyContext2.INSTANCE : element;
    }

    /**
     * context's elements added to base; a later element replaces one with the same key.
     */
    public static ContextElement2 contextPlus(ContextElement2 base, ContextElement2 context) {
        if (context == EmptyContext2.INSTANCE) {
            return base;
        }
        return (ContextElement2) context.fold(base, ContextCombiner.PLUS_WITH_INTERCEPTOR);
    }

    public static Object failure(Throwable exception) {
        return new FailureResult(exception);
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Runs onUndeliveredElement for an element that never reached a receiver; a failure of it goes
     * to the context's exception handlers.
     */
    public static void callUndeliveredElement(Function1 onUndeliveredElement, Object element, ContextElement2 context) {
        UndeliveredElementFailure failure = invokeUndelivered(onUndeliveredElement, element, null);
        if (failure != null) {
            ExceptionHandlers.handleCoroutineException(context, failure);
        }
    }

    /**
     * Runs the handler; a failure is added to previous, or becomes the returned failure.
     */
    public static UndeliveredElementFailure invokeUndelivered(Function1 onUndeliveredElement, Object element,
            UndeliveredElementFailure previous) {
        try {
            onUndeliveredElement.invoke(element);
        } catch (Throwable e) {
            if (previous == null || previous.getCause() == e) {
                return new UndeliveredElementFailure("Exception in undelivered element handler for " + element, e);
            }
            previous.addSuppressed(e);
        }
        return previous;
    }

    /**
     * The long value of system property name, def when unset; outside min..max it is an error.
     */
    public static long systemProp(long def, long min, long max, String name) {
        String text;
        try {
            text = System.getProperty(name);
        } catch (SecurityException e) {
            text = null;
        }
        if (text == null) {
            return def;
        }
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + text + "'");
        }
        if (value < min || value > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max
                    + ", but is '" + value + "'");
        }
        return value;
    }

    /** Ends a CoreService left from an earlier start (by the pid it recorded), so a new one can take its port. */
    public static void prepareCoreService() {
        String pidFile = com.fenvevia.launcher.CoreService.PID_FILE;
        AdbShell.execAdbCmd("[ -f " + pidFile + " ] && kill $(cat " + pidFile + "); rm -f " + pidFile, 3000);
    }

    /** Starts CoreService from this app's APK as a shell-privileged app_process program; true when the shell took the command. */
    public static boolean startCoreService(android.content.Context context) {
        String cmd = "CLASSPATH=" + context.getApplicationInfo().sourceDir + " nohup app_process /system/bin "
                + com.fenvevia.launcher.CoreService.class.getName() + " >/dev/null 2>&1 &";
        return AdbShell.execAdbCmd(cmd, 5000) != null;
    }
}
