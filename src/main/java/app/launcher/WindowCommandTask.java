package app.launcher;

import org.json.JSONObject;

/**
 * Sends one window's command from the panel: state 1 opens, 2 closes. Posted with a delay per
 * window so the windows move one after another.
 */
public final class WindowCommandTask implements Runnable {
    public final VehicleControlManager manager;
    public final int window;
    public final int state;
    public final int kind;

    public WindowCommandTask(VehicleControlManager manager, int window, int state, int kind) {
        this.manager = manager;
        this.window = window;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            manager.sendVehicleCommand("setBodyWindowCtrlState", new JSONObject().put("window", window).put("state", state), null);
        } catch (Exception e) {
            ErrorLog.err(e, new StringBuilder("window ").append(window).append(" command error: "), "VehicleCtrlMgr");
        }
    }
}
