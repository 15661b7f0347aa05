/*
 * Fades a wallpaper TextureView in once video frames arrive, and keeps a snapshot of a frame. On
 * the second frame update, it animates the texture view to full alpha over 150 ms and runs
 * BackgroundTask2 with code 14 and the image view when the fade ends. It also copies the current
 * frame into the image view and passes it to WallpaperAdapter when this holder's video is the
 * current item. It then unregisters itself, so this work happens at most once per listener.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.ImageView;

public final class SurfaceFadeListener implements TextureView.SurfaceTextureListener {
    public final WallpaperViewHolder owner;
    public final ImageView imageView;
    public int frameCount = 0;
    public boolean fadedIn = false;

    public SurfaceFadeListener(WallpaperViewHolder wallpaperViewHolder, ImageView imageView) {
        this.owner = wallpaperViewHolder;
        this.imageView = imageView;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        int i = this.frameCount + 1;
        this.frameCount = i;
        if (i == 2 && !this.fadedIn) {
            this.fadedIn = true;
            this.owner.textureView.animate().alpha(1.0f).setDuration(150L).withEndAction(new BackgroundTask2(14, this.imageView)).start();
            try {
                Bitmap bitmap = this.owner.textureView.getBitmap();
                if (bitmap != null) {
                    ImageView imageView = this.imageView;
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    WallpaperViewHolder wallpaperViewHolder = this.owner;
                    if (wallpaperViewHolder.videoPath != null && WallpaperAdapter.isCurrentItem(wallpaperViewHolder.videoPath)) {
                        WallpaperAdapter.setSharedBitmap(bitmap);
                    }
                }
            } catch (Exception e) {
            }
            this.owner.textureView.setSurfaceTextureListener(null);
        }
    }
}
