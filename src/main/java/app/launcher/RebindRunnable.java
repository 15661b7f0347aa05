package app.launcher;

/** Rebinds every widget card once the recycler has laid out, e.g. after the blur changed. */
public final class RebindRunnable implements Runnable {
    public final WidgetBarManager manager;
    public final int kind;

    public RebindRunnable(WidgetBarManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.manager.widgetAdapter != null) this.manager.widgetAdapter.notifyDataSetChanged();
    }
}
