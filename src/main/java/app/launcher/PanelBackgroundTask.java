/*
 * Sets a LayerDrawable as the background of the vehicle panel root view inside the owner's panel
 * view when the task runs. Both kind values take identical steps.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public final class PanelBackgroundTask implements Runnable {
    public final Drawable background;
    public final int kind;
    public final VehicleControlManager owner;

    public PanelBackgroundTask(VehicleControlManager owner, LayerDrawable drawable, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.background = drawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Drawable drawable = this.background;
        VehicleControlManager owner = this.owner;
        switch (kind) {
            case 0:
                // panelView is read at run time, not at construction, so a panel created after the
                // task was made is still found.
                View view = owner.panelView;
                if (view != null) {
                    View findViewById = view.findViewById(Ids.vehicle_panel_root);
                    // If the panel view is not created yet or has no root view, the drawable is
                    // dropped and nothing changes, with no retry.
                    if (findViewById != null) {
                        findViewById.setBackground(drawable);
                        return;
                    }
                    return;
                }
                return;
            default:
                View view2 = owner.panelView;
                if (view2 != null) {
                    View findViewById2 = view2.findViewById(Ids.vehicle_panel_root);
                    if (findViewById2 != null) {
                        findViewById2.setBackground(drawable);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
