/*
 * Moves the activity's clock widget to a fixed position by setting its frame-layout left and top
 * margins from the stored offsets. The widget is anchored top-start.
 */
package app.launcher;

import android.widget.FrameLayout;

import com.fenvevia.launcher.MainActivity;

public final class LayoutMarginRunnable implements Runnable {
    public final MainActivity activity;
    public final float left;
    public final float top;

    public LayoutMarginRunnable(MainActivity mainActivity, float f, float f2) {
        this.activity = mainActivity;
        this.left = f;
        this.top = f2;
    }

    @Override
    public final void run() {
        // The clock widget's layout params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.activity.clockWidget.getLayoutParams();
        // The cast drops the fraction toward zero, so 12.9 becomes 12 px.
        layoutParams.leftMargin = (int) this.left;
        layoutParams.topMargin = (int) this.top;
        // Gravity.TOP | Gravity.START
        layoutParams.gravity = 8388659;
        this.activity.clockWidget.setLayoutParams(layoutParams);
    }
}
