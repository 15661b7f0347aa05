/*
 * Recycler view holder for a wallpaper item that can loop a muted video on its TextureView.
 * playVideo creates a MediaPlayer and connects it to the file path and to the texture's surface.
 * It prepares the player asynchronously, leaving the ready state to a VideoPreparedListener, and
 * any setup failure is logged and undone through releasePlayer. releasePlayer stops and frees the
 * player, hides the texture by setting its alpha to zero and shows the view tagged video_poster.
 */
package app.launcher;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public MediaPlayer player;
    public String videoPath;
    public final TextureView textureView;

    public final void releasePlayer() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception unused) {
            }
            // The field is cleared even if a release step threw, so a later playVideo starts from
            // a new player.
            this.player = null;
        }
        // The texture and poster are reset even when there was no player.
        this.textureView.setAlpha(0.0f);
        ImageView findViewWithTag = (ImageView) this.itemView.findViewWithTag("video_poster");
        if (findViewWithTag != null) {
            findViewWithTag.setVisibility(0);
        }
    }

    public final void playVideo(String str) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // The player is stored before setup, so releasePlayer can free it if a later step
            // throws.
            this.player = mediaPlayer;
            mediaPlayer.setDataSource(str);
            Surface surface = new Surface(this.textureView.getSurfaceTexture());
            MediaPlayer mediaPlayer2 = this.player;
            mediaPlayer2.setSurface(surface);
            // Only this local Surface wrapper is released after setSurface, and the holder keeps
            // no Surface of its own.
            surface.release();
            mediaPlayer2.setLooping(true);
            mediaPlayer2.setVolume(0.0f, 0.0f);
            try {
                // Mode 2 is MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING; a failure
                // here is ignored and setup goes on.
                mediaPlayer2.setVideoScalingMode(2);
            } catch (Exception unused) {
            }
            mediaPlayer2.setOnPreparedListener(new VideoPreparedListener(this));
            // This returns before the player is ready, and the prepared listener takes over from
            // there.
            mediaPlayer2.prepareAsync();
        } catch (Exception e) {
            Logger.error("WallpaperAdapter", "Video playback failed: " + str, e);
            releasePlayer();
        }
    }

    public WallpaperViewHolder(FrameLayout view, TextureView textureView) {
        super(view);
        this.textureView = textureView;
    }
}
