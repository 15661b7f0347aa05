/*
 * Answers core-service IPC requests, with kind choosing between applying a temperature to a
 * NavBarService's acState (kind 0) and logging a restore (any other kind). The four-argument
 * constructor supplies the target, the ial selector, the backlight value and the kind. The
 * no-argument one fixes kind 2 and sets target to a 16-element array that neither callback method
 * reads.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class VehicleCtrlCallback implements ICoreServiceCallback {
    public int backlight;
    public int ial;
    public Object target;
    public final int kind;

    public VehicleCtrlCallback() {
        this.kind = 2;
        this.target = new Object[16];
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String msg) {
        switch (this.kind) {
            case 0:
                ErrorLog.report("Set temperature failed: ", msg, "NavBarSvc");
                return;
            default:
                ErrorLog.report("BYD screen on failed: ", msg, "VehicleCtrlMgr");
                return;
        }
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(JSONObject data) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires target to be a NavBarService; any other object fails the cast
                // here.
                AcState ac = ((NavBarService) this.target).acState;
                // ial picks the seat: 1 sets driver only, 2 sets passenger only, 0 sets both, and
                // any other value changes nothing. In every case backlight is the temperature
                // written.
                int i = this.ial;
                if (i == 1) {
                    ac.setDriverTemp(this.backlight);
                } else if (i != 2) {
                    if (i != 0) {
                        return;
                    }
                    ac.setDriverTemp(this.backlight);
                    ac.setPassengerTemp(this.backlight);
                } else {
                    ac.setPassengerTemp(this.backlight);
                }
                return;
            default:
                // Other kinds just log the stored ial and backlight values; the reply data is not
                // read.
                Logger.log("VehicleCtrlMgr", "BYD screen on: restored IAL=" + this.ial + " backlight=" + this.backlight);
                return;
        }
    }

    public VehicleCtrlCallback(Object obj, int i, int i2, int i3) {
        this.kind = i3;
        this.target = obj;
        this.ial = i;
        this.backlight = i2;
    }
}
