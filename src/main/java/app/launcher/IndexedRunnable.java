package app.launcher;

import com.fenvevia.launcher.NavBarService;

/**
 * A nav-bar step that needs only its index. 14 runs once the map panel has closed: the bar's
 * selection is redrawn.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;

    public IndexedRunnable(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        NavBarService service = NavBarService.instance;
        if (service != null && index == 14) service.refreshNavState();
    }
}
