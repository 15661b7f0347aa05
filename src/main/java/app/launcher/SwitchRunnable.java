package app.launcher;

import android.view.View;

import com.fenvevia.launcher.MainActivity;

/**
 * Applies the clock switch from the settings dialog to the home screen: kind 0 shows or hides
 * the clock widget.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final boolean on;

    public SwitchRunnable(int kind, MainActivity activity, boolean on) {
        this.kind = kind;
        this.activity = activity;
        this.on = on;
    }

    @Override
    public final void run() {
        if (activity.clockWidget != null) activity.clockWidget.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
