/*
 * Dialog click listener whose action depends on kind: kind 0 casts target to NavBarService and
 * confirms its action with true, and any other kind runs target as a Runnable.
 */
package app.launcher;

import android.content.DialogInterface;

import com.fenvevia.launcher.NavBarService;

public final class ClickDispatcher3 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher3(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // target must match kind, or this cast fails with ClassCastException.
                NavBarService navBarService = (NavBarService) this.target;
                navBarService.confirmAction(true);
                return;
            default:
                Runnable runnable = (Runnable) this.target;
                runnable.run();
                return;
        }
    }
}
