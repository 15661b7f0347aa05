package app.launcher;

import android.content.DialogInterface;

/**
 * Positive button of a confirmation dialog, chosen by kind. 1 confirms opening the trunk from the
 * vehicle panel card btn.
 */
public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final VehicleControlManager panel;
    public final PercentSetting btn;

    public ConfirmClickListener2(int kind, VehicleControlManager panel, PercentSetting btn) {
        this.kind = kind;
        this.panel = panel;
        this.btn = btn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) panel.sendVehicleCommand("openTrunk", null, new NavBarCallback2(panel, btn, true, 2));
    }
}
