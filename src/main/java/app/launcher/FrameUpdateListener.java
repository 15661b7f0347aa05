/*
 * Latches each newly available frame into the SurfaceTexture's texture with updateTexImage,
 * swallowing any exception so a failed update only skips that frame.
 */
package app.launcher;

import android.graphics.SurfaceTexture;

public final class FrameUpdateListener implements SurfaceTexture.OnFrameAvailableListener {
    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
        }
    }
}
