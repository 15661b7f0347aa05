/*
 * Reveals the widget bar view in step with display frames. Posted to the Choreographer, it reposts
 * itself once, then animates the view to translation 0 and full alpha over durationMs and ends in
 * BackgroundTask2. It proceeds only while the manager's view exists and its paused flag is set;
 * otherwise it stops and restores the view's layer and transient state.
 */
package app.launcher;

import android.view.Choreographer;
import android.view.View;

public final class RevealFrameCallback implements Choreographer.FrameCallback {
    public final WidgetBarManager widgetBar;
    public final Choreographer choreographer;
    /**
     * Starts at 0: the first frame raises it to 1 and reposts, and the second raises it to 2 and
     * starts the animation.
     */
    public int frameCount;
    public final int durationMs;

    public RevealFrameCallback(WidgetBarManager widgetBar,
                        Choreographer choreographer, int i) {
        this.widgetBar = widgetBar;
        this.choreographer = choreographer;
        this.durationMs = i;
        frameCount = 0;
    }

    @Override
    public final void doFrame(long j) {
        final WidgetBarManager bar = widgetBar;
        if (bar.widgetBarView != null && bar.paused) {
            this.frameCount = this.frameCount + 1;
            // Wait one extra frame before starting the animation
            if (this.frameCount >= 2) {
                bar.widgetBarView.animate().translationY(0.0f).alpha(1.0f)
                        .setDuration((long) this.durationMs)
                        .setInterpolator(WidgetBarManager.enterInterpolator)
                        .withEndAction(new BackgroundTask2(25, this)).start();
            } else {
                choreographer.postFrameCallback(this);
            }
        } else {
            // Layer type 0 is LAYER_TYPE_NONE. Nothing is reposted on this path, so the chain of
            // frame callbacks ends here.
            View barView = bar.widgetBarView;
            if (barView != null) {
                barView.setLayerType(0, null);
                bar.widgetBarView.setHasTransientState(false);
            }
        }
    }
}
