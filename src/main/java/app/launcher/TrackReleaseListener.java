/*
 * When a playback marker is reached, stops and releases the track this listener was built with and
 * ignores any failure. It then clears the owner's audioTrack only if it still points to that
 * track, so a newer track set in the meantime is kept.
 */
package app.launcher;

import android.media.AudioTrack;

// ══════════════════════════════════════════════════════════════
// AudioTrack.OnPlaybackPositionUpdateListener (安全释放旧 AudioTrack)
// ══════════════════════════════════════════════════════════════
public final class TrackReleaseListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final SherpaTtsManager owner;
    public final AudioTrack track;

    public TrackReleaseListener(SherpaTtsManager owner, AudioTrack track) {
        this.owner = owner;
        this.track = track;
    }

    @Override // android.media.AudioTrack.OnPlaybackPositionUpdateListener
    public final void onMarkerReached(AudioTrack ref) {
        try {
            this.track.stop();
            this.track.release();
        } catch (Exception e) {
        }
        if (owner.audioTrack == this.track) {
            owner.audioTrack = null;
        }
    }

    @Override // android.media.AudioTrack.OnPlaybackPositionUpdateListener
    public final void onPeriodicNotification(AudioTrack ref) {
    }
}
