package app.launcher;

import android.graphics.Bitmap;

import com.fenvevia.launcher.NavBarService;

/** Receives media changes from the notification listener and hands them to the service. */
public final class NavBarTimer {
    public final NavBarService service;

    public NavBarTimer(NavBarService service) {
        this.service = service;
    }

    public final void onMediaChanged(Bitmap art, String title, String subtitle) {
        this.service.mainHandler.post(new AlbumArtTask(this, art, title, subtitle));
    }

    public final void onMediaRemoved() {
        this.service.handler.post(new NavBarDelayedTask(this, 0));
    }
}
