/*
 * Handles a core-service reply for a command sent from the nav bar, with field saying which
 * command it was: 0 is the whole-car door lock set, 1 the AC power toggle and 2 the door lock
 * status query. top carries the lock state that was requested or reported. If the whole-car lock
 * fails, it falls back to one command for each of areas 1 to 4 and schedules a follow-up after
 * 2000 ms. If it succeeds, a different follow-up is scheduled after 1000 ms.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class DoorLockCallback implements ICoreServiceCallback {

    public final int field;
    public final NavBarService qualifier;
    /**
     * For code 0, true asks for locking and is sent as action 1, and false is sent as action 0. In
     * the default success branch the value is copied into doorLocked.
     */
    public final boolean top;

    public DoorLockCallback(int i, NavBarService navBar, boolean z) {
        this.field = i;
        this.qualifier = navBar;
        this.top = z;
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String error) {
        int i = this.field;
        boolean z = this.top;
        NavBarService navBarService = this.qualifier;
        switch (i) {
            case 0:
                Logger.warn("NavBarSvc", "setDoorLock failed: " + error + ", trying individual");
                // The action is 1 for lock and 0 for unlock, and the same value is sent to all
                // four areas.
                int i2 = z ? 1 : 0;
                // Areas 1 to 4 are sent one at a time, each in its own try, so an exception for
                // one area does not stop the rest. Each reply goes to a NavBarCallback3 that
                // carries that area number.
                for (int i3 = 1; i3 <= 4; i3++) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("area", i3);
                        json.put("action", i2);
                        navBarService.coreClient.sendCommand("setDoorLock", json, new NavBarCallback3(navBarService, i3, 0));
                    } catch (Exception e) {
                        ErrorLog.logException(e, new StringBuilder("toggleDoor area=").append(i3).append(" error: "), "NavBarSvc");
                    }
                }
                // Posted once after all four sends rather than once per reply, so it runs 2000 ms
                // later whether or not the per-area replies have arrived.
                navBarService.handler.postDelayed(new DoorLockFollowUp(this, 0), 2000L);
                return;
            case 2:
                ErrorLog.logMessage("getDoorLockStatus failed: ", error, "NavBarSvc");
                return;
            default:
                ErrorLog.logMessage("AC power toggle failed: ", error, "NavBarSvc");
                return;
        }
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(JSONObject result) {
        int i = this.field;
        boolean z = this.top;
        NavBarService navBarService = this.qualifier;
        switch (i) {
            case 0:
                Logger.info("NavBarSvc", "setDoorLock OK: " + (z ? "locked" : "unlocked"));
                // After a direct success the follow-up waits 1000 ms, against the 2000 ms used
                // after the per-area fallback.
                navBarService.handler.postDelayed(new DoorLockFollowUp(this, 1), 1000L);
                break;
            case 1:
                // AC power (NavBarClickListener2 12): its state and UI were flipped before the send.
                break;
            default:
                // Codes other than 0 and 1, including the status query, store top as the lock
                // state and then post BackgroundTask2 kind 13 to the handler.
                navBarService.doorLocked = z;
                navBarService.handler.post(new BackgroundTask2(13, this));
                break;
        }
    }
}
