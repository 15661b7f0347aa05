package app.launcher;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

/**
 * Follows the attached session: new metadata updates the track, a state change the play state, and
 * a destroyed session detaches it and clears the display. Failures are logged, never thrown back
 * into the media framework.
 */
public final class SafeMediaControllerCallback extends MediaController.Callback {
    public final MusicSessionManager owner;

    public SafeMediaControllerCallback(MusicSessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onMetadataChanged(MediaMetadata metadata) {
        try {
            if (metadata != null) owner.updateFromMetadata(metadata);
        } catch (Exception e) {
            Logger.warn("MusicCtrlMgr", "onMetadataChanged failed: " + e.getMessage());
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState state) {
        try {
            if (owner.callback != null) owner.callback.onMediaStateChanged(state != null && state.getState() == PlaybackState.STATE_PLAYING);
        } catch (Exception e) {
            Logger.warn("MusicCtrlMgr", "onPlaybackStateChanged failed: " + e.getMessage());
        }
    }

    @Override
    public final void onSessionDestroyed() {
        owner.detachController();
        if (owner.callback != null) owner.callback.clearNowPlaying();
        owner.refreshSessions();
    }
}
