package app.launcher;

import android.graphics.Bitmap;

/**
 * Kind 0 (main thread) shows the track with its art. Kind 1 (loader thread) first shrinks large
 * art to at most 256x256, then posts kind 0.
 */
public final class AlbumArtRunnable implements Runnable {
    public final MusicSessionManager owner;
    public final String title;
    public final String artist;
    public final Bitmap art;
    public final int kind;

    public AlbumArtRunnable(MusicSessionManager owner, String title, String artist, Bitmap art, int kind) {
        this.owner = owner;
        this.title = title;
        this.artist = artist;
        this.art = art;
        this.kind = kind;
    }

    public AlbumArtRunnable(Bitmap art, MusicSessionManager owner, String title, String artist) {
        this(owner, title, artist, art, 1);
    }

    @Override
    public final void run() {
        if (kind == 1) {
            Bitmap small = MusicSessionManager.createVectorBitmap(art);
            if (!Thread.currentThread().isInterrupted()) owner.mainHandler.post(new AlbumArtRunnable(owner, title, artist, small, 0));
            return;
        }
        owner.lastAlbumArt = art;
        if (owner.callback != null) owner.callback.updateNowPlaying(art, title, artist);
    }
}
