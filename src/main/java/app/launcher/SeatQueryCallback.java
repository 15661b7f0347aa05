/*
 * Handles the core service's reply to a seat heat or cool level query and stores the level in the
 * matching NavBarService field. When checkSupport is set, the reply also decides
 * seatControlSupported: an error, a negative level or a missing level marks seat control
 * unsupported and stops there. Otherwise a valid level is clamped, stored according to isFront and
 * seat, and logged with tag. An ActionRunnable is then posted to the service handler.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class SeatQueryCallback implements ICoreServiceCallback {
    public final NavBarService service;
    public final boolean checkSupport;
    public final boolean isFront;
    public final int seat;
    public final String tag;

    public SeatQueryCallback(NavBarService navBarService, boolean z, boolean z2, int i, String str) {
        this.service = navBarService;
        this.checkSupport = z;
        this.isFront = z2;
        this.seat = i;
        this.tag = str;
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String str) {
        // In support-check mode an error only clears the flag, and the tag-based warning is not
        // logged.
        if (this.checkSupport) {
            this.service.seatControlSupported = false;
            Logger.info("NavBarSvc", "Seat control not supported: " + str);
            return;
        }
        Logger.warn("NavBarSvc", this.tag + " seat=" + this.seat + " query error: " + str);
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(JSONObject jsonObject) {
        // A null reply, or one with no level, gives -1, which counts as no valid level.
        int level = jsonObject != null ? jsonObject.optInt("level", -1) : -1;
        if (this.checkSupport) {
            this.service.seatControlSupported = level >= 0;
            if (!this.service.seatControlSupported) {
                Logger.info("NavBarSvc", "Seat control not supported (query returned " + level + ")");
                return;
            }
        }
        // Without checkSupport a negative level is ignored without logging, and the stored levels
        // stay as they were.
        if (level >= 0) {
            // The API reports levels from 1; internal levels are 0..2
            int max = Math.max(0, Math.min(2, level - 1));
            // isFront selects the heat fields and otherwise the cool fields; seat 1 is left and
            // any other seat is right. For example, API level 3 gives internal 2, level 1 gives 0,
            // and level 5 is clamped to 2.
            if (this.isFront) {
                if (this.seat == 1) {
                    this.service.seatHeatLeft = max;
                } else {
                    this.service.seatHeatRight = max;
                }
            } else if (this.seat == 1) {
                this.service.seatCoolLeft = max;
            } else {
                this.service.seatCoolRight = max;
            }
            Logger.info("NavBarSvc", this.tag + " seat=" + this.seat + " api=" + level + " internal=" + max);
            this.service.handler.post(new ActionRunnable(this, this.isFront, this.seat, 0));
        }
    }
}
