/*
 * Click listener whose onClick returns without acting for every kind value, so clicks on its views
 * have no effect.
 */
package app.launcher;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;

    public ButtonClickListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
