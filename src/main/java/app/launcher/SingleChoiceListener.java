/*
 * Stores the clicked item's index in slot 0 of a caller-owned array, so the choice can be read
 * later. Both kinds do the same, and each click overwrites the last one.
 */
package app.launcher;

import android.content.DialogInterface;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final int[] which;

    public SingleChoiceListener(int[] which, int kind) {
        this.kind = kind;
        this.which = which;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int selected) {
        int kind = this.kind;
        int[] which = this.which;
        switch (kind) {
            case 0:
                which[0] = selected;
                return;
            default:
                which[0] = selected;
                return;
        }
    }
}
