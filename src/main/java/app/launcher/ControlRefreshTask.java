package app.launcher;

/** Shows a vehicle control's stored state on the bar's vehicle card. */
public final class ControlRefreshTask implements Runnable {
    public final int kind;
    public final WidgetBarManager owner;
    public final String key;

    public ControlRefreshTask(int kind, WidgetBarManager owner, String key) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        owner.refreshControl(key);
    }
}
