package app.launcher;

import android.view.View;

/**
 * Code 0 expects qualifier to be a quick-settings tile (OverlayItem), and any other code expects a PipManager. Any other type
 * fails the cast.
 */
public final class IndexedLongClickListener implements View.OnLongClickListener {

    public final int field;
    public final Object qualifier;

    public IndexedLongClickListener(int i, Object obj) {
        this.field = i;
        this.qualifier = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.field;
        Object obj = this.qualifier;
        switch (i) {
            case 0:
                ((OverlayItem) obj).onHide.run();
                // Both branches return true, so the long press is consumed.
                return true;
            default:
                PipManager pipManager = (PipManager) obj;
                pipManager.showAppPicker();
                return true;
        }
    }
}
