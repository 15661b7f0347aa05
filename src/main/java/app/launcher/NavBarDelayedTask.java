/*
 * Runnable posted on a NavBarService timer. Mode 0 refreshes media sessions and schedules a mode-1
 * check 500 ms later on the service handler. Mode 1 polls playback state and, if no media
 * controller remains, clears the now-playing display. Both modes do nothing when the service has
 * no music session manager.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;

public final class NavBarDelayedTask implements Runnable {
    public final NavBarTimer holder;
    public final int mode;

    public NavBarDelayedTask(NavBarTimer navBarTimer, int mode) {
        this.mode = mode;
        this.holder = navBarTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                NavBarTimer timer = this.holder;
                NavBarService service = timer.service;
                if (service.musicSessionManager != null) {
                    service.musicSessionManager.refreshSessions();
                    // Chains the follow-up: a new mode-1 task runs 500 ms after this refresh, on
                    // the same handler.
                    timer.service.handler.postDelayed(new NavBarDelayedTask(timer, 1), 500L);
                    return;
                }
                return;
            default:
                NavBarTimer timer2 = this.holder;
                NavBarService service2 = timer2.service;
                if (service2.musicSessionManager != null) {
                    service2.musicSessionManager.pollPlaybackState();
                    boolean active = service2.musicSessionManager.mediaController != null;
                    // A null mediaController after polling counts as inactive. The playback flag
                    // is cleared, the widget bar gets fixed text and leaves edit mode, the cover
                    // is cleared and the cover view is hidden. When a controller is still present,
                    // nothing else changes.
                    if (!active) {
                        service2.playbackActive = false;
                        // The widget bar and the cover view may be absent, so each is null-checked
                        // separately.
                        if (service2.widgetBar != null) {
                            service2.widgetBar.setNowPlaying(null, "等待播放", "");
                            service2.widgetBar.setEditMode(false);
                        }
                        service2.updateCover(null);
                        if (service2.coverView != null) {
                            service2.coverView.setVisibility(8);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
