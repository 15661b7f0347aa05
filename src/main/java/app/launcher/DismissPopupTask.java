/*
 * Runnable that dismisses the PopupWindow it was given, with the mode chosen at construction.
 */
package app.launcher;

import android.widget.PopupWindow;

public final class DismissPopupTask implements Runnable {
    public final int mode;
    public final PopupWindow popup;

    public DismissPopupTask(PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.popup = popupWindow;
    }

    @Override
    public final void run() {
        // Every mode value ends in the same dismiss call on the stored popup.
        switch (this.mode) {
            case 0:
                this.popup.dismiss();
                return;
            default:
                this.popup.dismiss();
                return;
        }
    }
}
