package app.launcher;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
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
                MediaController c = svc != null && svc.musicSessionManager != null ? svc.musicSessionManager.mediaController : null;
                if (c == null) return;
                MediaController.TransportControls t = c.getTransportControls();
                if (kind == 5) {
                    t.skipToPrevious();
                } else if (kind == 7) {
                    t.skipToNext();
                } else {
                    PlaybackState st = c.getPlaybackState();
                    if (st != null && st.getState() == PlaybackState.STATE_PLAYING) t.pause();
                    else t.play();
                }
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
