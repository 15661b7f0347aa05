package app.launcher;

import android.view.View;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

/** Jobs on NavBarService or on the activity waiting for it, chosen by mode. */
public final class ServiceTask implements Runnable {
    public final Object target;
    public final int mode;
    public int attempts;

    public ServiceTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2: {
                // Polls every 100 ms, within the activity's 5 s safety timeout, until the service is up.
                MainActivity activity = (MainActivity) this.target;
                if (activity.destroyed) {
                    return;
                }
                NavBarService svc = NavBarService.instance;
                if (svc != null && NavBarService.isRunning()) {
                    activity.loadingProgress.setVisibility(View.GONE);
                    svc.refreshBar();
                    // The bars were blurred without a service: blur them again now.
                    activity.clearLastBitmap();
                    return;
                }
                if (++this.attempts < 50) {
                    activity.handler.postDelayed(this, 100);
                }
                return;
            }
            case 4: {
                // 350 ms after NavBarCallback.onNavigationEnd: the cover and the nav state follow
                // the ended navigation.
                NavBarService svc = (NavBarService) this.target;
                svc.updateVisibility();
                svc.refreshNavState();
                return;
            }
            case 7: {
                // A new nav background bitmap (both caches cleared): the bar's blur is built again
                // from it.
                NavBarService svc = (NavBarService) this.target;
                View blurView = svc.navBarView == null ? null : svc.navBarView.findViewById(Ids.iv_nav_blur_bg);
                if (blurView == null || !ThemeUtils.isGlassBlurEnabled(svc) || svc.blurLoading) {
                    return;
                }
                svc.blurLoading = true;
                svc.runOnBlurThread(new DispatchRunnable(svc, svc.navBackgroundBitmap, 1, blurView));
                return;
            }
            default:
                return;
        }
    }
}
