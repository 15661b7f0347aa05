package app.launcher;

import android.graphics.Bitmap;

public final class BitmapCallback implements t2, u2 {
    public final PipManager manager;

    public BitmapCallback(PipManager pipManager) {
        this.manager = pipManager;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, String str, String str2) {
        // Posting through mainHandler keeps the media update on the main thread, whatever thread
        // delivered the bitmap.
        this.manager.mainHandler.post(new MediaUpdateTask(this, str, str2, bitmap, 5));
    }
}
