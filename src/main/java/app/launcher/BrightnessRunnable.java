package app.launcher;

import android.view.View;

import com.fenvevia.launcher.NavBarService;

/**
 * Widget bar jobs on the main thread, chosen by kind: 1 rebinds the visible cards, 2 places the
 * blur crops, 3 and 10 show the trunk and lock state, 4 to 7 are the music card's favourite,
 * previous, play/pause and next buttons, 8 and 9 end the show and hide animations, 11 refreshes the
 * service after the original launcher was opened.
 */
public final class BrightnessRunnable implements Runnable {
    public final WidgetBarManager owner;
    public final int kind;

    public BrightnessRunnable(WidgetBarManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WidgetBarManager m = this.owner;
        NavBarService svc = NavBarService.instance;
        switch (kind) {
            case 1:
                WidgetBarManager.rebindVisibleHolders(m);
                return;
            case 2:
                m.lastBlurTime = 0;
                m.updateBlurCrops();
                return;
            case 3:
                m.refreshControl("trunk");
                return;
            case 4:
                if (svc != null) NavBarService.toggleFavorite(svc);
                return;
            case 5:
            case 6:
            case 7: {
                MusicSessionManager msm = svc != null ? svc.musicSessionManager : null;
                if (msm == null) return;
                RefreshRunnable command = new RefreshRunnable(msm, kind);
                if (msm.mediaController != null) {
                    command.run();
                    return;
                }
                // No player has a session yet: the music app is started and the command waits for
                // its session, in place of a command still waiting.
                msm.launchMusicApp();
                msm.mainHandler.removeCallbacks(msm.pendingRunnable);
                msm.unusedState = 0;
                msm.pendingRunnable = new AutoCommandRunnable(msm, command);
                msm.mainHandler.post(msm.pendingRunnable);
                return;
            }
            case 8:
            case 9: {
                View bar = m.widgetBarView;
                if (bar == null) return;
                if (kind == 8) {
                    m.paused = false;
                } else if (!m.visible) {
                    bar.setVisibility(View.INVISIBLE);
                    if (m.embeddedContainer != null) m.embeddedContainer.setVisibility(View.INVISIBLE);
                }
                bar.setLayerType(View.LAYER_TYPE_NONE, null);
                bar.setHasTransientState(false);
                return;
            }
            case 10:
                m.refreshControl("lock");
                return;
            default:
                if (m.serviceCallback != null) ((NavBarClickListener) m.serviceCallback).service.refresh();
        }
    }
}
