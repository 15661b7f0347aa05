package app.launcher;

import android.graphics.drawable.LayerDrawable;
import android.view.View;

/** Puts a blurred glass background that ToastTask built on its view; runs on the main thread. */
public final class NavBarTask6 implements Runnable {
    public final View target;
    public final LayerDrawable background;

    public NavBarTask6(View target, LayerDrawable background) {
        this.target = target;
        this.background = background;
    }

    @Override
    public final void run() {
        target.setBackground(background);
    }
}
