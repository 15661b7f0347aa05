/*
 * Runnable for work on a PiP view, chosen by mode. Modes 0 and 1 both refresh the owner's blur
 * background from the view. Mode 2 fades the view to transparent over 180 ms and then runs mode 3,
 * and any other mode removes the view from its parent. On removal, the owner's transitionCover is
 * cleared if it points at this view.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

public final class ViewAnimRunnable implements Runnable {
    public final int mode;
    public final PipManager owner;
    public final View view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.updateBlurBackground(this.view);
                return;
            case 1:
                this.owner.updateBlurBackground(this.view);
                return;
            case 2:
                // Fade out, then remove the view
                this.view.animate().alpha(0.0f).setDuration(180L).withEndAction(new ViewAnimRunnable(this.owner, this.view, 3)).start();
                return;
            default:
                try {
                    // The parent is assumed to be a ViewGroup; a removal error is swallowed so the
                    // transitionCover cleanup still runs.
                    if (this.view.getParent() != null) {
                        ((ViewGroup) this.view.getParent()).removeView(this.view);
                    }
                } catch (Exception unused) {
                }
                if (this.owner.transitionCover == this.view) {
                    this.owner.transitionCover = null;
                    return;
                }
                return;
        }
    }

    public ViewAnimRunnable(PipManager pipManager, View view, int i) {
        this.mode = i;
        this.owner = pipManager;
        this.view = view;
    }
}
