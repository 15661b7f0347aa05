package app.launcher;

/**
 * Applies a tile state read off the main thread: its on flag and its summary text.
 */
public final class DeferredCall implements Runnable {
    public final QuickSettingsManager manager;
    public final OverlayItem tile;
    public final boolean on;
    public final String summary;
    public final int kind;

    public DeferredCall(QuickSettingsManager manager, OverlayItem tile, boolean on, String summary, int kind) {
        this.manager = manager;
        this.tile = tile;
        this.on = on;
        this.summary = summary;
        this.kind = kind;
    }

    @Override
    public final void run() {
        manager.updateTile(tile, on, summary);
    }
}
