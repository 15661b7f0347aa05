package app.launcher;

import android.media.MediaPlayer;
import android.widget.ImageView;

/** Starts a prepared wallpaper video and swaps the poster for the video texture. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final WallpaperViewHolder holder;

    public VideoPreparedListener(WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // A player released or replaced while preparing is left alone.
        if (this.holder.player != mp) {
            return;
        }
        mp.start();
        this.holder.textureView.setAlpha(1.0f);
        ImageView poster = (ImageView) this.holder.itemView.findViewWithTag("video_poster");
        if (poster != null) {
            poster.setVisibility(4);
        }
    }
}
