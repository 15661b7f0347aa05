/*
 * Holds a NavBarService reference and implements both the service event and service state listener
 * interfaces, without adding methods of its own.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;

public final class NavBarServiceListener implements ServiceEventListener, ServiceStateListener {
    public final NavBarService service;

    public NavBarServiceListener(NavBarService navBarService) {
        this.service = navBarService;
    }
}
