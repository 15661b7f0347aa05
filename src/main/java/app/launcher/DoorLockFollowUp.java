package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import org.json.JSONObject;

/**
 * Runs after a lock request (kind 1) or after the per-door retries (kind 0): reads the driver
 * door's lock status back, and on a reply records the requested state through DoorLockCallback.
 */
public final class DoorLockFollowUp implements Runnable {
    public final DoorLockCallback callback;
    public final int kind;

    public DoorLockFollowUp(DoorLockCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        NavBarService service = callback.qualifier;
        CoreServiceClient client = service.coreClient;
        if (client == null || !client.isConnected()) return;
        try {
            Logger.info("NavBarSvc", "door lock follow-up (" + (kind == 0 ? "after retries" : "after lock") + ")");
            client.sendCommand("getDoorLockStatus", new JSONObject().put("area", 1), new DoorLockCallback(2, service, callback.top));
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("door lock follow-up error: "), "NavBarSvc");
        }
    }
}
