package app.launcher;

import android.graphics.Bitmap;

/**
 * Kinds 0, 1 and 3 show the track's title and artist at once (the art follows or stays as it was).
 * Kind 2 runs on the loader thread and looks for art in the session, which it then shows.
 */
public final class TrackInfoRunnable implements Runnable {
    public final MusicSessionManager owner;
    public final String title;
    public final String artist;
    public final int kind;

    public TrackInfoRunnable(MusicSessionManager owner, String title, String artist, int kind) {
        this.owner = owner;
        this.title = title;
        this.artist = artist;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            Bitmap art = owner.loadAlbumArt();
            if (art != null && !Thread.currentThread().isInterrupted()) {
                owner.mainHandler.post(new AlbumArtRunnable(owner, title, artist, MusicSessionManager.createVectorBitmap(art), 0));
            }
            return;
        }
        if (owner.callback != null) owner.callback.updateNowPlaying(null, title, artist);
    }
}
