/*
 * Forwards every change in the active media session list to the MusicSessionManager's
 * attachBestController.
 */
package app.launcher;

import android.media.session.MediaSessionManager;

import java.util.List;

public final class MediaSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final MusicSessionManager owner;

    public MediaSessionsListener(MusicSessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onActiveSessionsChanged(List list) {
        owner.attachBestController(list);
    }
}
