/*
 * Mutable record for one overlay entry. It holds fixed text, a priority, show and hide callbacks,
 * an enable provider and a style, plus view references attached later. Visibility and last-shown
 * time are volatile, so writes on one thread are seen by readers on others.
 */
package app.launcher;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class OverlayItem {
    public final String title;
    public final String subtitle;
    public final BooleanProvider presenter;
    public FrameLayout container;
    public final int priority;
    public final Runnable onHide;
    public final Runnable onShow;
    public final OverlayStyle style;
    public TextView titleView;
    public ImageView iconView;
    /**
     * volatile gives cross-thread visibility but not atomic read-modify-write; updates that depend
     * on the current value still need outside coordination.
     */
    public volatile long lastShownTime = 0;
    public volatile boolean visible = false;

    /**
     * Stores currentLockState as style. container, titleView and iconView stay null until
     * assigned later.
     */
    public OverlayItem(String description, String value, int ordinal, Runnable onShow, BooleanProvider isEnabled, OverlayStyle currentLockState, Runnable onHide) {
        // Parameter names differ from the fields: description becomes title, value becomes
        // subtitle, ordinal becomes priority, and isEnabled becomes presenter.
        this.title = description;
        this.subtitle = value;
        this.priority = ordinal;
        this.onShow = onShow;
        this.presenter = isEnabled;
        this.style = currentLockState;
        this.onHide = onHide;
    }
}
