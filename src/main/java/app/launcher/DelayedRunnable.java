package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Work posted after a change; kind 12: the climate state changed, so the widget bar's AC control follows it. */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        NavBarService service = ((PropertyChangeRelay) this.target).service;
        if (service.widgetBar != null) service.widgetBar.setControlState("ac_toggle", service.acState.powerOn);
    }
}
