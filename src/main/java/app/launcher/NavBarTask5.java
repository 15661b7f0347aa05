package app.launcher;

import com.fenvevia.launcher.NavBarService;

/**
 * Follow-up of a trunk command. 0 and 2 report that it failed; 1 puts the widget back in line with
 * the trunk state the vehicle last reported.
 */
public final class NavBarTask5 implements Runnable {
    public final NavBarCallback2 callback;
    public final int code;

    public NavBarTask5(NavBarCallback2 callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        NavBarService service = (NavBarService) this.callback.target;
        if (this.code == 1) {
            if (service.widgetBar != null) service.widgetBar.setTrunkOpen(service.trunkOpen);
        } else {
            service.showMessage("后备箱操作失败");
        }
    }
}
