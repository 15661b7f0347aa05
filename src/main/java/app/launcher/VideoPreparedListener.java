package app.launcher;

import android.media.MediaPlayer;
import android.widget.ImageView;

/** Starts a prepared wallpaper video and fades the video texture in over the poster. */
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
        // The video fades in over its poster on its second frame.
        ImageView poster = (ImageView) this.holder.itemView.findViewWithTag("video_poster");
        this.holder.textureView.setSurfaceTextureListener(new SurfaceFadeListener(this.holder, poster));
    }
}
