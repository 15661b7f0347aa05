/*
 * Ties a TextureView's surface lifecycle to the WallpaperViewHolder: playback of the stored path
 * starts when the surface becomes available, and the player is released when the surface is
 * destroyed.
 */
package app.launcher;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final String path;
    public final WallpaperViewHolder surfaceOwner;

    public VideoSurfaceListener(WallpaperViewHolder surfaceOwner, String str) {
        this.surfaceOwner = surfaceOwner;
        this.path = str;
    }

    @Override
    public final void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height) {
        // Caps the buffer on each axis, so 1920×1080 becomes 960×540 and 800×600 becomes 800×540;
        // later size changes are not applied.
        surface.setDefaultBufferSize(Math.min(width, 960), Math.min(height, 540));
        this.surfaceOwner.playVideo(this.path);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surfaceOwner.releasePlayer();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture surface, int width, int height) {}

    @Override
    public final void onSurfaceTextureUpdated(android.graphics.SurfaceTexture surface) {}
}
