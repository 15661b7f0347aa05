/*
 * Runnable with three jobs chosen by kind: record a named switch state on the NavBarService (0),
 * build a blurred background for a quick-settings view (1), or show a message (any other kind). A
 * message prefers an overlay TextView added through the NavBarService instance's WindowManager. It
 * falls back to a system Toast when there is no instance, no WindowManager, or adding the view
 * fails. The overlay is kept in Toaster's shared textView, and any earlier one is removed first,
 * so at most one overlay is shown at a time.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.launcher.NavBarService;

import java.util.HashMap;

public final class ToastTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    /**
     * Used for kind 0, where context must be a NavBarService and message is the switch key, and
     * for the message kind.
     */
    public ToastTask(Context context, String message, boolean flag, int kind) {
        this.kind = kind;
        this.target = context;
        this.argument = message;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NavBarService service = (NavBarService) this.target;
                String key = (String) this.argument;
                HashMap states = service.switchStates;
                // Writes the value and pushes it to the widget bar even when it has not changed.
                states.put(key, this.flag);
                if (service.widgetBar != null) {
                    service.widgetBar.setControlState(key, this.flag);
                }

                break;
            case 1:
                QuickSettingsManager manager = (QuickSettingsManager) this.target;
                boolean lightTint = this.flag;
                View targetView = (View) this.argument;
                Bitmap bitmap = WallpaperAdapter.fallbackBitmap;
                int blendColor;
                LayerDrawable result;
                // Only a live fallback bitmap is blurred, and lightTint picks one of two blend
                // colors.
                if (bitmap != null && !bitmap.isRecycled()) {
                    blendColor = lightTint ? -2130706433 : Integer.MIN_VALUE;
                    result = BlurDrawableFactory.createBlurDrawable(bitmap, blendColor);
                    if (result != null) {
                        // The blurred drawable is applied to the target view through the main
                        // handler.
                        manager.mainHandler.post(new NavBarTask6(targetView, result));
                        return;
                    }
                }

                // On failure a CoreServiceTask(16) is posted, then this thread waits 300 ms before
                // one retry; if the retry also fails, nothing is applied.
                manager.mainHandler.post(new CoreServiceTask(16));

                // Try once more after a short pause when no drawable could be built.
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ignored) {
                }

                bitmap = WallpaperAdapter.fallbackBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    blendColor = !lightTint ? Integer.MIN_VALUE : -2130706433;
                    result = BlurDrawableFactory.createBlurDrawable(bitmap, blendColor);
                    if (result != null) {
                        manager.mainHandler.post(new NavBarTask6(targetView, result));
                    }
                }

                return;
            default:
                Context context = (Context) this.target;
                String message = (String) this.argument;
                // A true flag maps to Toast.LENGTH_LONG (1) and false to LENGTH_SHORT (0).
                int duration = this.flag ? 1 : 0;
                Handler handler = Toaster.handler;
                Context ctx = NavBarService.instance;
                Object toast;
                // Without NavBarService.instance, a plain system toast is shown with the given
                // context.
                if (ctx == null) {
                    toast = Toast.makeText(context, message, duration);
                } else {
                    try {
                        WindowManager windowManager = (WindowManager) ctx.getSystemService("window");
                        if (windowManager == null) {
                            // Falls back to a short toast whatever duration was requested.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Replace any overlay toast that is still showing.
                        Toaster.handler.removeCallbacks(Toaster.pendingToasts);
                        if (Toaster.textView != null) {
                            try {
                                // Removal errors are ignored, and the shared reference is cleared
                                // either way.
                                windowManager.removeView(Toaster.textView);
                            } catch (Exception ignored) {
                            }

                            Toaster.textView = null;
                        }

                        float density = ctx.getResources().getDisplayMetrics().density;
                        int hPad = (int) (16.0F * density);
                        int vPad = (int) (10.0F * density);
                        TextView tv = new TextView(ctx);
                        tv.setText(message);
                        tv.setTextColor(-1);
                        tv.setTextSize(14.0F);
                        tv.setPadding(hPad, vPad, hPad, vPad);
                        tv.setGravity(Gravity.CENTER);
                        GradientDrawable bg = new GradientDrawable();
                        bg.setColor(-869059789);
                        bg.setCornerRadius((int) (20.0F * density));
                        tv.setBackground(bg);
                        // Sized to its text (-2 on both axes); the remaining arguments set the
                        // window type, flags and pixel format.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-2, -2, 2032, 24, -3);
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        // Placed at bottom centre, lifted 120 dp from the edge.
                        lp.y = (int) (120.0F * density);
                        windowManager.addView(tv, lp);
                        Toaster.textView = tv;
                        // Schedules Toaster.pendingToasts after 3500 ms for a long message or 2000
                        // ms for a short one; the removeCallbacks above cancels any earlier
                        // schedule.
                        Toaster.handler.postDelayed(Toaster.pendingToasts, duration != 0 ? 3500L : 2000L);
                        return;
                    } catch (Exception e) {
                        // Any failure while building or adding the overlay ends in a short system
                        // toast.
                        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    }
                }

                ((Toast) toast).show();
        }
    }

    /**
     * Constructor for kind 1; the view becomes the argument that receives the blurred background.
     */
    public ToastTask(QuickSettingsManager manager, boolean flag, View view) {
        this.kind = 1;
        this.target = manager;
        this.flag = flag;
        this.argument = view;
    }
}
