/*
 * Runnable that performs one deferred view operation chosen by mode: 0 clears the view's layer, 1
 * requests a new layout pass, and any other value focuses the view and shows the soft keyboard.
 */
package app.launcher;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;

public final class DeferredViewAction implements Runnable {
    public final int mode;
    public final View view;

    public DeferredViewAction(int i, View view) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.mode;
        View view = this.view;
        // Modes 1 and the default run what the library's own callbacks (BottomAppBar, DateSelector) run.
        switch (i) {
            case 0:
                // Layer type 0 is View.LAYER_TYPE_NONE, removing any hardware or software layer
                // set earlier.
                view.setLayerType(0, null);
                return;
            case 1:
                view.requestLayout();
                return;
            default:
                com.google.android.material.internal.ViewUtils.requestFocusAndShowKeyboard(view, false);
                return;
        }
    }
}
