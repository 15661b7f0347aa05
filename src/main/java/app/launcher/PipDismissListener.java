package app.launcher;

import android.content.DialogInterface;

/** Forgets the app picker once it closes, so the next tap opens a new one. */
public final class PipDismissListener implements DialogInterface.OnDismissListener {
    public final PipManager manager;

    public PipDismissListener(PipManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.manager.pickerDialog == dialog) {
            this.manager.pickerDialog = null;
        }
    }
}
