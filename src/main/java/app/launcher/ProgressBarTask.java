/*
 * Runnable that calls one static ContentLoadingProgressBar method on the stored bar, chosen by
 * kind: ͱ for 0, ˏ for 1, ˋ for 2 and Ͱ for any other value. Only the choice of method is made
 * here.
 */
package app.launcher;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarTask implements Runnable {
    public final int kind;
    public final ContentLoadingProgressBar bar;

    public ProgressBarTask(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.kind = i;
        this.bar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentLoadingProgressBar.ͱ(this.bar);
                return;
            case 1:
                ContentLoadingProgressBar.ˏ(this.bar);
                return;
            case 2:
                ContentLoadingProgressBar.ˋ(this.bar);
                return;
            default:
                ContentLoadingProgressBar.Ͱ(this.bar);
        }
    }
}
