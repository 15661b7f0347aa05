/*
 * Handles the reply to a climate state query. On success it reads the current value from the
 * result, moves it one step up or down and sends a set command back through the same client. On
 * failure it only logs. The constructor fixes both the kind and the direction. The follow-up
 * command is sent with a null callback, so its outcome is never seen here.
 */
package app.launcher;

import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class AcAdjustCallback implements ICoreServiceCallback {
    /**
     * Both callbacks branch on this: 0 takes the fan path and every other value takes the
     * temperature path.
     */
    public final int kind;
    public final CoreServiceClient client;
    public final boolean increase;

    public AcAdjustCallback(boolean increase, CoreServiceClient client, int kind) {
        this.kind = kind;
        this.increase = increase;
        this.client = client;
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String error) {
        // No retry and no command follow a failed query; the kind only picks the log prefix.
        switch (this.kind) {
            case 0:
                ErrorLog.logError("adjustAcWind get error: ", error, "NavBarSvc");
                break;
            default:
                ErrorLog.logError("adjustAcTemp get error: ", error, "NavBarSvc");
                break;
        }
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(JSONObject result) {
        int kind = this.kind;
        CoreServiceClient coreServiceClient = this.client;
        boolean increase = this.increase;
        // Kind 0 steps the fan level (0..7), any other kind steps the driver temperature
        switch (kind) {
            case 0:
                try {
                    // A missing windLevel key counts as level 3, so an increase sends 4 and a
                    // decrease sends 2.
                    int current = result.optInt("windLevel", 3);
                    int target;
                    if (increase) {
                        // At level 7 an increase sends 7 again rather than 8, and at level 0 a
                        // decrease sends 0.
                        target = Math.min(current + 1, 7);
                    } else {
                        target = Math.max(current - 1, 0);
                    }
                    JSONObject params = new JSONObject();
                    params.put("level", target);
                    coreServiceClient.sendCommand("setAcWindLevel", params, null);
                    Logger.info("NavBarSvc", "adjustAcWind: " + current + " -> " + target);
                } catch (Exception e) {
                    ErrorLog.logException(e, new StringBuilder("adjustAcWind set error: "), "NavBarSvc");
                }
                break;
            default:
                try {
                    // A missing driverTemp counts as 24, so the command carries 25 or 23. This
                    // method applies no range clamp to the temperature.
                    int current = result.optInt("driverTemp", 24);
                    int target;
                    if (increase) {
                        target = current + 1;
                    } else {
                        target = current - 1;
                    }
                    JSONObject params = new JSONObject();
                    // The type field is sent as the fixed value 1 with every temperature change.
                    params.put("type", 1);
                    params.put("temp", target);
                    coreServiceClient.sendCommand("setAcTemperature", params, null);
                    Logger.info("NavBarSvc", "adjustAcTemp: " + current + " -> " + target);
                } catch (Exception e) {
                    ErrorLog.logException(e, new StringBuilder("adjustAcTemp set error: "), "NavBarSvc");
                }
                break;
        }
    }
}
