/*
 * Runs one navigation-bar action, picked by mode, against the NavBarService held by a
 * NavBarCallback. Modes 1 and 2 both go home, mode 3 performs an auto-hide check, mode 4 brings
 * MainActivity forward, and any mode outside 0 to 4 hides quick settings.
 */
package app.launcher;

import android.content.Intent;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

public final class NavBarTask2 implements Runnable {
    public final int mode;
    public final NavBarCallback host;

    public NavBarTask2(NavBarCallback navBarCallback, int i) {
        this.mode = i;
        this.host = navBarCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.navService.refreshBar();
                return;
            case 1:
                NavBarCallback navBarCallback = this.host;
                navBarCallback.navService.goHome();
                return;
            case 2:
                NavBarCallback navBarCallback2 = this.host;
                navBarCallback2.navService.goHome();
                return;
            case 3:
                NavBarCallback navBarCallback3 = this.host;
                NavBarService navBarService5 = navBarCallback3.navService;
                // hideTask is cleared before any check, so it ends up null whether or not the bar
                // is actually hidden.
                navBarService5.hideTask = null;
                if (navBarService5.autoHide) {
                    NavBarService navBarService6 = navBarCallback3.navService;
                    // Hiding is skipped while the bar is being dragged, is expanded or has a panel
                    // showing; with autoHide off nothing happens either.
                    if (!navBarService6.dragging && !navBarService6.expanded && !navBarService6.panelShowing) {
                        NavBarService.hideBar(navBarService6);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                NavBarCallback navBarCallback4 = this.host;
                NavBarService navBarService8 = navBarCallback4.navService;
                // An already visible MainActivity is left alone, so a run in that state starts
                // nothing.
                if (navBarService8.isMainActivityVisible()) {
                    return;
                }
                try {
                    Intent intent3 = new Intent(navBarService8, MainActivity.class);
                    intent3.addFlags(335544320);
                    navBarService8.startActivity(intent3);
                    return;
                } catch (Exception unused3) {
                    return;
                }
            default:
                this.host.navService.quickSettings.hide();
                return;
        }
    }
}
