/*
 * One IPC callback class serves six call sites, selected by kind, and casts owner and data per
 * kind, so each kind must be paired with matching types. Kinds 0 and 5 take a CountDownLatch and
 * count it down on both success and error, releasing the waiter however the call ends. Kind 1
 * takes a NavBarService with a double[], kind 2 a CoreServiceClient, kind 3 a
 * VehicleControlManager with a PercentSetting, and kind 4 a command-name String. Any kind above 4
 * falls into the screen-off branch.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class ServiceCallbackAdapter implements ICoreServiceCallback {

    public final int kind;
    public final Object owner;
    public final Object data;

    public ServiceCallbackAdapter(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onError(String errorMessage) {
        // Error branches only log, except the latch kinds, which also release their waiter.
        switch (this.kind) {
            case 0:
                // syncWallpapersViaIpc copy
                ErrorLog.logError("syncWallpapersViaIpc copy error: ", errorMessage, "MainActivity");
                ((CountDownLatch) this.data).countDown();
                return;
            case 1:
                // getEnvironmentInfo query
                ErrorLog.logError("getEnvironmentInfo failed: ", errorMessage, "NavBarSvc");
                return;
            case 2:
                // toggleAcPower command
                ErrorLog.logError("toggleAcPower error: ", errorMessage, "NavBarSvc");
                return;
            case 3:
                // refreshTrunkState command
                ErrorLog.logError("refreshTrunkState error: ", errorMessage, "VehicleCtrlMgr");
                return;
            case 4:
                // generic vehicle command
                Logger.warn("VehicleCtrlMgr", "Command failed: " + (String) this.data + " - " + errorMessage);
                return;
            default:
                // BYD screen off
                ErrorLog.logError("BYD screen off failed: ", errorMessage, "VehicleCtrlMgr");
                ((CountDownLatch) this.data).countDown();
                return;
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        switch (this.kind) {
            case 0:
                // syncWallpapersViaIpc copy success
                Logger.info("MainActivity", "syncWallpapersViaIpc copied: " + response.optString("destPath"));
                ((CountDownLatch) this.data).countDown();
                return;

            case 1:
                // getEnvironmentInfo success
                NavBarService navBarService = (NavBarService) this.owner;
                final double[] extraArray = (double[]) this.data;
                // The work is posted to the service's handler, so the DispatchRunnable runs on
                // that handler's thread with the response, tag 3 and the array.
                navBarService.handler.post(new DispatchRunnable(this, response, 3, extraArray));
                return;

            case 2:
                // toggleAcPower: invert the current AC state
                int acState = response.optInt("state", 0);
                String acCommand;
                if (acState == 1) {
                    acCommand = "stopAc";
                } else {
                    acCommand = "startAc";
                }
                CoreServiceClient client = (CoreServiceClient) this.data;
                client.sendCommand(acCommand, null, null);
                Logger.info("NavBarSvc", "toggleAcPower: state=" + acState + " -> " + acCommand);
                return;

            case 3:
                // refreshTrunkState success
                VehicleControlManager vcmTrunk = (VehicleControlManager) this.owner;
                // The value key is preferred, then state, then 0; for example, {"state":1} yields
                // 1.
                int trunkValue = response.optInt("value", response.optInt("state", 0));
                vcmTrunk.mainHandler.post(new BackgroundTask(this, (PercentSetting) this.data, trunkValue, 6));
                return;

            case 4:
                // generic vehicle command success
                Objects.toString(response);
                return;

            default:
                // BYD screen off success
                VehicleControlManager vcmSuccess = (VehicleControlManager) this.owner;
                
                // A value of -1 records that the field was absent from the response.
                vcmSuccess.savedBrightnessMode = response.optInt("savedIAL", -1);
                vcmSuccess.savedScreenTimeout = response.optInt("savedBacklight", -1);
                Logger.info("VehicleCtrlMgr", "BYD screen off: savedIAL=" + vcmSuccess.savedBrightnessMode + " savedBacklight=" + vcmSuccess.savedScreenTimeout);
                ((CountDownLatch) this.data).countDown();
                return;
        }
    }
}
