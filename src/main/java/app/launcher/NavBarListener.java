package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Holder of the service whose status indicator BoolTask shows or hides. */
public final class NavBarListener {
    public final NavBarService service;

    public NavBarListener(NavBarService service) {
        this.service = service;
    }
}
