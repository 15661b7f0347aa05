package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Asks the core service for the tyre pressures again, as attempt + 1. */
public final class NavBarCallback4 implements Runnable {
    public final NavBarCallback3 callback;
    public final int attempt;
    public final int kind;

    public NavBarCallback4(NavBarCallback3 callback, int attempt, int kind) {
        this.callback = callback;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NavBarService service = (NavBarService) this.callback.target;
        if (service.coreClient != null && service.coreClient.isConnected()) {
            service.coreClient.sendCommand("getTyrePressure", null, new NavBarCallback3(service, this.attempt + 1, 1));
        }
    }
}
