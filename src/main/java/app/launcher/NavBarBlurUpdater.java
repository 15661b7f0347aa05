/*
 * Runnable that delivers the result of one blur pass to the nav bar and the widget bar. It first
 * checks the pass against the activity's current blurGeneration. It then refreshes the widget
 * cards when glass blur is on, caches the blurred bitmap on the service and posts it to the
 * service handler. A new background is swapped in with its caches cleared, and finally the nav bar
 * is refreshed.
 */
package app.launcher;

import android.graphics.Bitmap;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

public final class NavBarBlurUpdater implements Runnable {
    public final MainActivity activity;
    public final int expectedId;
    public final NavBarService service;
    public final Bitmap blurredBitmap;
    public final Bitmap backgroundBitmap;

    public NavBarBlurUpdater(MainActivity mainActivity, int i, NavBarService navBarService, Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
        this.activity = mainActivity;
        this.expectedId = i;
        this.service = navBarService;
        this.blurredBitmap = bitmap2;
        this.backgroundBitmap = bitmap3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        NavBarService service = this.service;
        Bitmap blurred = this.blurredBitmap;
        Bitmap background = this.backgroundBitmap;
        // Results of an outdated blur pass are dropped
        if (this.expectedId != activity.blurGeneration) {
            return;
        }
        if (service != null) {
            WidgetBarManager widgetBar = service.widgetBar;
            if (widgetBar != null && widgetBar.widgetRecycler != null && widgetBar.widgetAdapter != null
                    && ThemeUtils.isGlassBlurEnabled(widgetBar.context)) {
                WidgetCardAdapter widgetAdapter = widgetBar.widgetAdapter;
                // Marks every card, from position 0 through getItemCount() - 1, as changed with
                // the "blur" payload; the rebind is posted to the recycler so it runs after this
                // call returns.
                widgetAdapter.notifyItemRangeChanged(0, widgetAdapter.getItemCount(), "blur");
                widgetBar.widgetRecycler.post(new RebindRunnable(widgetBar, 0));
            }
        }
        if (service != null) {
            Logger.info("NavBarSvc",
                    new StringBuilder("updateNavBarBlur: blurred=")
                    .append(blurred != null ? blurred.getWidth() + "x" + blurred.getHeight() : "null").append(" navBarView=")
                    .append(service.navBarView != null).append(" glassEnabled=").append(ThemeUtils.isGlassBlurEnabled(service))
                    .toString());
            // A null or recycled bitmap is not cached, but the post below still receives it as is.
            if (blurred != null && !blurred.isRecycled()) {
                service.cachedBlurBitmap = blurred;
            }
            service.serviceHandler.post(new TaskRunner(6, service, blurred));
        }
        if (service != null && background != null) {
            service.navBackgroundBitmap = background;
            // Both caches are nulled together with the background swap, so no value made before
            // the swap is kept.
            service.navBlurCache = null;
            service.navBackgroundCache = null;
            service.serviceHandler.post(new ServiceTask(service, 7));
        }
        if (service != null) {
            // Called directly, so it does not wait for the tasks posted to serviceHandler above.
            service.refreshNavBar();
        }
    }
}
