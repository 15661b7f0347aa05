/*
 * Runnable for quick-settings tile refreshes, with the mode selecting the step. Mode 0 updates the
 * tile directly, modes 1 and 2 start a new thread running mode 3, and mode 3 (the default branch)
 * reads tile state off the caller's thread and posts the UI update to mainHandler.
 */
package app.launcher;

public final class QuickSettingsTask implements Runnable {
    public final int mode;
    public final QuickSettingsManager manager;
    public final OverlayItem item;

    public QuickSettingsTask(QuickSettingsManager quickSettingsManager, OverlayItem overlayItem, int i) {
        this.mode = i;
        this.manager = quickSettingsManager;
        this.item = overlayItem;
    }

    @Override
    public final void run() {
        int i = this.mode;
        OverlayItem overlayItem = this.item;
        QuickSettingsManager quickSettingsManager = this.manager;
        switch (i) {
            case 0:
                // Summary text comes from the OverlayStyle when one is set, otherwise from the
                // item's subtitle.
                quickSettingsManager.updateTile(overlayItem, false, overlayItem.style != null ? ((OverlayStyle) overlayItem.style).getSummary() : overlayItem.subtitle);
                return;
            case 1:
            case 2:
                new Thread(new QuickSettingsTask(quickSettingsManager, overlayItem, 3)).start();
                return;
            default:
                try {
                    if (overlayItem.container != null) {
                        // Within 3000 ms of lastShownTime a DispatchRunnable is posted; after
                        // that, a DeferredCall in mode 1 is posted that also carries the presenter
                        // state, which is false when no presenter exists.
                        if (System.currentTimeMillis() - overlayItem.lastShownTime < 3000L) {
                            // The summary is passed only when both titleView and style exist,
                            // otherwise null.
                            quickSettingsManager.mainHandler.post(new DispatchRunnable(quickSettingsManager, overlayItem, overlayItem.titleView != null && overlayItem.style != null ? ((OverlayStyle) overlayItem.style).getSummary() : null));
                            return;
                        }
                        quickSettingsManager.mainHandler.post(new DeferredCall(quickSettingsManager, overlayItem, overlayItem.presenter != null && overlayItem.presenter.get(), overlayItem.titleView != null && overlayItem.style != null ? ((OverlayStyle) overlayItem.style).getSummary() : null, 1));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ErrorLog.logErrorWithPrefix(e, new StringBuilder("refreshTileState: "), "QuickSettingsMgr");
                    return;
                }
        }
    }
}
