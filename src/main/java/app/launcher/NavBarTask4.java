/*
 * Runnable whose mode selects one of four jobs run on the service's handler: mode 0 keeps the bar
 * and side panels hidden, mode 1 polls media playback, mode 2 is a watchdog, and any other mode
 * waits for the service to become ready before rebuilding panels. Each job re-posts this same
 * instance, so one object drives its loop until that loop's stop condition holds.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class NavBarTask4 implements Runnable {
    public final NavBarService service;
    public final int mode;

    public NavBarTask4(NavBarService navBarService, int mode) {
        this.mode = mode;
        this.service = navBarService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Repeats every 300 ms only while running is set; once it clears, the loop ends
                // and the views stay as they were last set.
                if (this.service.running) {
                    View navBarView = this.service.navBarView;
                    if (navBarView != null && navBarView.getVisibility() != 8) {
                        this.service.navBarView.setVisibility(8);
                        this.service.navBarView.setAlpha(0.0f);
                    }
                    View leftPanelView = this.service.leftPanelView;
                    // The left panel is hidden by alpha rather than visibility, and
                    // setBarVisible(false) is called only on that change, not on every tick.
                    if (leftPanelView != null && leftPanelView.getAlpha() != 0.0f) {
                        this.service.leftPanelView.setAlpha(0.0f);
                        this.service.setBarVisible(false);
                    }
                    View rightPanelView = this.service.rightPanelView;
                    if (rightPanelView != null && rightPanelView.getVisibility() != 8) {
                        this.service.rightPanelView.setVisibility(8);
                    }
                    this.service.handler.postDelayed(this, 300L);
                }
                return;
            case 1:
                if (!this.service.destroyed) {
                    // With "com.fenvevia.mediacenter" and a live session, the media center is
                    // refreshed. Otherwise the music manager, if present, is polled. This repeats
                    // every 5 s.
                    if ("com.fenvevia.mediacenter".equals(WidgetBarManager.getMusicApp(this.service)) && this.service.mediaSession != null) {
                        this.service.refreshMediaCenter();
                    } else {
                        MusicSessionManager musicSessionManager = this.service.musicSessionManager;
                        if (musicSessionManager != null) {
                            musicSessionManager.pollPlaybackState();
                        }
                    }
                    // Checked again so a service destroyed during the refresh does not keep the 5
                    // s loop alive.
                    if (!this.service.destroyed) {
                        this.service.handler.postDelayed(this, 5000L);
                    }
                }
                return;
            case 2:
                // Stops the watchdog once the service is destroyed or the static instance is
                // cleared.
                if (this.service.destroyed || NavBarService.instance == null) {
                    return;
                }
                // A missing left panel is treated as the bar being lost and showNavBar is called;
                // a missing widget bar is only logged. The checks repeat every 60 s.
                if (this.service.leftPanelView == null) {
                    Logger.warn("NavBarSvc", "Watchdog: 导航栏丢失，重新显示");
                    this.service.showNavBar();
                }
                if (this.service.widgetBar == null) {
                    Logger.warn("NavBarSvc", "Watchdog: WidgetBarManager 丢失");
                }
                if (!this.service.destroyed) {
                    this.service.handler.postDelayed(this, 60000L);
                }
                return;
            default:
                if (!this.service.destroyed) {
                    // Retries every 500 ms until isReady returns true. Once ready, panels are
                    // rebuilt only if the widget bar exists, the service is not hidden, and
                    // pipManager is absent or not showing; otherwise the task ends without
                    // rebuilding or posting again.
                    boolean ready = this.service.isReady();
                    if (ready && this.service.widgetBar != null && !this.service.hidden) {
                        PipManager pipManager = this.service.pipManager;
                        if (pipManager == null || !pipManager.showing) {
                            this.service.rebuildPanels();
                            return;
                        }
                    }
                    if (!ready) {
                        this.service.handler.postDelayed(this, 500L);
                    }
                }
                return;
        }
    }
}
