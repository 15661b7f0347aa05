package app.launcher;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

/**
 * Kind 2 re-reads the current track; kinds 5 to 7 send the music card's previous, play/pause and
 * next to the current session; any other kind rescans the media sessions.
 */
public final class RefreshRunnable implements Runnable {
    public final MusicSessionManager owner;
    public final int kind;

    public RefreshRunnable(MusicSessionManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            owner.refreshMetadata();
        } else if (kind >= 5 && kind <= 7) {
            MediaController c = owner.mediaController;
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
        } else {
            owner.refreshSessions();
        }
    }
}
