package app.launcher;

import android.view.View;
import android.view.animation.PathInterpolator;

import com.fenvevia.launcher.pip.DualPipLayout;

/**
 * End of the swap's exit phase: the panels change sides, then slide in from the outer edges
 * they left by; TaskRunner 23 finishes the swap.
 */
public final class SwapEndAction implements Runnable {
    public final DualPipLayout layout;
    public final float leftEndTx;
    public final float rightEndTx;
    public final PathInterpolator enterInterp;
    public final View divider;

    public SwapEndAction(DualPipLayout layout, float leftEndTx, float rightEndTx, PathInterpolator enterInterp, View divider) {
        this.layout = layout;
        this.leftEndTx = leftEndTx;
        this.rightEndTx = rightEndTx;
        this.enterInterp = enterInterp;
        this.divider = divider;
    }

    @Override
    public final void run() {
        DualPipLayout layout = this.layout;
        layout.swapPanels();
        layout.leftPanel.setTranslationX(-this.leftEndTx);
        layout.rightPanel.setTranslationX(-this.rightEndTx);
        layout.leftPanel.animate().translationX(0).setDuration(250).setInterpolator(this.enterInterp).start();
        layout.rightPanel.animate().translationX(0).setDuration(250).setInterpolator(this.enterInterp)
                .withEndAction(new TaskRunner(23, layout, this.divider)).start();
    }
}
