package app.launcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Puts a bitmap decoded or blurred off the main thread into its view (kind: 0 nav blur, 2 car image). */
public final class ImageBindTask implements Runnable {
    public final ImageView view;
    public final Bitmap bitmap;
    public final int kind;

    public ImageBindTask(ImageView view, Bitmap bitmap, int kind) {
        this.view = view;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.view != null) this.view.setImageBitmap(this.bitmap);
        // The nav bar's blur, loaded for the glass theme, is shown once it is there.
        if (this.view != null && this.kind == 0) this.view.setVisibility(android.view.View.VISIBLE);
    }
}
