package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

/**
 * Result of a vehicle toggle sent from the bar. The toggle's state was changed before sending, so a
 * failed command puts the state and the bar back.
 */
public final class ControlCommandCallback implements ICoreServiceCallback {
    public final NavBarService service;
    public final String command;
    public final boolean turnOn;
    public final String stateKey;

    public ControlCommandCallback(NavBarService service, String command, boolean turnOn, String stateKey) {
        this.service = service;
        this.command = command;
        this.turnOn = turnOn;
        this.stateKey = stateKey;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.info("NavBarSvc", command + " ok: " + (turnOn ? "on" : "off"));
    }

    @Override
    public void onError(String error) {
        Logger.warn("NavBarSvc", command + " failed: " + error);
        service.switchStates.put(stateKey, !turnOn);
        if (service.widgetBar != null) service.widgetBar.setControlState(stateKey, !turnOn);
    }
}
