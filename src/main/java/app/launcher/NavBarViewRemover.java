/*
 * Removes a layout from the service's container in two steps: mode 0 fades it out, then schedules
 * a mode-1 copy of itself as the animation's end action to detach it, so the view leaves only once
 * it is invisible.
 */
package app.launcher;

import android.widget.LinearLayout;

import com.fenvevia.launcher.NavBarService;

public final class NavBarViewRemover implements Runnable {
    public final int mode;
    public final NavBarService service;
    public final LinearLayout layout;

    public NavBarViewRemover(NavBarService navBarService, LinearLayout linearLayout, int i) {
        this.mode = i;
        this.service = navBarService;
        this.layout = linearLayout;
    }

    @Override
    public final void run() {
        int i = this.mode;
        LinearLayout linearLayout = this.layout;
        NavBarService navBarService = this.service;
        switch (i) {
            case 0:
                try {
                    linearLayout.animate().alpha(0.0f).setDuration(300L).withEndAction(new NavBarViewRemover(navBarService, linearLayout, 1)).start();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // Any mode other than 0 removes the layout at once; exceptions from either step
                // are swallowed, so a view that is already gone fails quietly.
                try {
                    navBarService.container.removeView(linearLayout);
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
