package app.launcher;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class OverlayItem {
    public final String description;
    public final String value;
    public final BooleanProvider isEnabled;
    public FrameLayout layout;
    public final int ordinal;
    public final Runnable onHide;
    public final Runnable onShow;
    public final StatusItem lockState;
    public TextView titleView;
    public ImageView iconView;
    /**
     * Volatile, so a write on one thread is seen by reads on others.
     */
    public volatile long lastUpdate = 0;
    public volatile boolean busy = false;

    /**
     * Stores currentLockState as lockState. layout, titleView and iconView stay null until
     * assigned later.
     */
    public OverlayItem(String description, String value, int ordinal, OverlayAction onShow, BooleanProvider isEnabled, LockStatusItem currentLockState, OverlayAction onHide) {
        this.description = description;
        this.value = value;
        this.ordinal = ordinal;
        this.onShow = onShow;
        this.isEnabled = isEnabled;
        this.lockState = currentLockState;
        this.onHide = onHide;
    }
}
