package app.launcher;

import android.graphics.Bitmap;

/** Loads album art from a URI on the loader thread and shows it with the track. */
public final class LoadTaskRunnable implements Runnable {
    public final MusicSessionManager owner;
    public final String uri;
    public final String title;
    public final String artist;
    public final int kind;

    public LoadTaskRunnable(MusicSessionManager owner, String uri, String title, String artist, int kind) {
        this.owner = owner;
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap art = owner.loadBitmap(uri);
        if (art != null && !Thread.currentThread().isInterrupted()) {
            owner.mainHandler.post(new AlbumArtRunnable(owner, title, artist, MusicSessionManager.createVectorBitmap(art), 0));
        }
    }
}
