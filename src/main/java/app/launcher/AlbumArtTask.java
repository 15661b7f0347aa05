/*
 * Holds one piece of now-playing data (title, subtitle, bitmap) and runs one of two steps, chosen
 * by which constructor built it. Kind 0 refreshes the music sessions. If the widget bar's music
 * holder has no album art yet, it pushes the bitmap there. It then schedules a kind-1 task with
 * the same data 500 ms later on the service's main handler. Kind 1 writes the data into the widget
 * bar only when a media controller exists but the session manager has no display title of its own,
 * then notifies the service.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class AlbumArtTask implements Runnable {
    /**
     * Picks the branch in run: 0 comes from the (Bitmap, String, String) constructor and 1 from
     * the (String, String, Bitmap) one; any value other than 0 takes the default branch.
     */
    public final int kind;
    public final NavBarTimer timer;
    public final String title;
    public final String subtitle;
    public final Bitmap bitmap;

    /**
     * Builds a kind-1 task; the argument order is title, subtitle, bitmap, the reverse of the
     * kind-0 constructor's.
     */
    public AlbumArtTask(NavBarTimer navBarTimer, String title, String subtitle, Bitmap bitmap) {
        this.kind = 1;
        this.timer = navBarTimer;
        this.title = title;
        this.subtitle = subtitle;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        String title = this.title;
        String subtitle = this.subtitle;
        Bitmap bitmap = this.bitmap;
        NavBarTimer navBarTimer = this.timer;
        switch (this.kind) {
            case 0: {
                NavBarService service = navBarTimer.service;
                MusicSessionManager musicSessionManager = service.musicSessionManager;
                // With no music session manager the task does nothing, and no follow-up is
                // scheduled.
                if (musicSessionManager != null) {
                    musicSessionManager.refreshSessions();
                    if (bitmap != null) {
                        WidgetBarManager widgetBarManager = service.widgetBar;
                        if (widgetBarManager != null) {
                            // Only push the bitmap when the music widget does not already show album art
                            boolean hasAlbumArt = false;
                            if (widgetBarManager.widgetRecycler != null) {
                                MusicViewHolder holder = widgetBarManager.getMusicHolder();
                                if (holder != null) {
                                    View artView = holder.albumArt;
                                    if (artView != null) {
                                        // The art view's tag "album_art" is what marks the holder
                                        // as already showing art.
                                        hasAlbumArt = "album_art".equals(artView.getTag());
                                    }
                                }
                            }
                            if (!hasAlbumArt) {
                                // service.widgetBar is read again here, and the bitmap is applied
                                // by a kind-0 BitmapTask posted to the widget bar's own main
                                // handler.
                                WidgetBarManager currentWidgetBarManager = service.widgetBar;
                                if (currentWidgetBarManager.widgetRecycler != null) {
                                    currentWidgetBarManager.mainHandler.post(new BitmapTask(0, currentWidgetBarManager, bitmap));
                                }
                            }
                        }
                    }
                    // This constructor's (title, subtitle, bitmap) order makes the follow-up a
                    // kind-1 task, so the title fallback runs 500 ms after the session refresh.
                    service.mainHandler.postDelayed(new AlbumArtTask(navBarTimer, title, subtitle, bitmap), 500L);
                    return;
                }
                return;
            }
            default: {
                NavBarService service = navBarTimer.service;
                MusicSessionManager musicSessionManager = service.musicSessionManager;
                // Acts only when a media controller is present, its display title is null or
                // empty, and this task's title is non-empty; otherwise it returns without
                // notifying the service.
                if (musicSessionManager != null && musicSessionManager.mediaController != null) {
                    String displayTitle = musicSessionManager.displayTitle;
                    boolean hasDisplayTitle = displayTitle != null && !displayTitle.isEmpty();
                    if (!hasDisplayTitle && title != null && !title.isEmpty()) {
                        WidgetBarManager widgetBarManager = service.widgetBar;
                        if (widgetBarManager != null) {
                            // A null subtitle is passed on as an empty string; the bitmap may be
                            // null.
                            widgetBarManager.setNowPlaying(bitmap, title, subtitle == null ? "" : subtitle);
                        }
                        NavBarService.onNowPlayingChanged(service);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public AlbumArtTask(NavBarTimer navBarTimer, Bitmap bitmap, String title, String subtitle) {
        this.kind = 0;
        this.timer = navBarTimer;
        this.bitmap = bitmap;
        this.title = title;
        this.subtitle = subtitle;
    }
}
