package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Shows the tyre pressures (areas 1 to 4: front left, front right, rear left, rear right). */
public final class NavBarCallback5 implements Runnable {
    public final NavBarCallback3 callback;
    public final int[] values;

    public NavBarCallback5(NavBarCallback3 callback, int fl, int fr, int rl, int rr) {
        this.callback = callback;
        this.values = new int[]{fl, fr, rl, rr};
    }

    @Override
    public final void run() {
        NavBarService service = (NavBarService) this.callback.target;
        if (service.widgetBar == null) return;
        // A reading of 0 or less is missing and leaves that tyre as it was.
        for (int i = 0; i < 4; i++) {
            if (this.values[i] > 0) service.widgetBar.updateProgress(i + 1, this.values[i]);
        }
    }
}
