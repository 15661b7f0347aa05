/*
 * Bridges bitmap delivery to the PipManager: each ready bitmap and its two strings are posted to
 * owner.mainHandler as a mode-5 MediaUpdateTask.
 */
package app.launcher;

import android.graphics.Bitmap;

public final class BitmapCallback implements DragStateListener, DualPipListener {
    public final PipManager owner;

    public BitmapCallback(PipManager pipManager) {
        this.owner = pipManager;
    }

    public final void onBitmapReady(Bitmap bitmap, String str, String str2) {
        this.owner.mainHandler.post(new MediaUpdateTask(this, str, str2, bitmap, 5));
    }
}
