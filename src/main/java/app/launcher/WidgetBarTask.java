/*
 * Runs one of three updates for a WidgetBarManager, chosen by mode, and the boolean means
 * something different in each. Mode 0 draws the music favourite button as liked or not liked. Mode
 * 1 sets the play/pause icon and the title's selected state for playback. Any other mode animates
 * the widget bar in or out. Every mode reads and writes manager fields and views directly, so the
 * task has to run on the thread that owns those views.
 */
package app.launcher;

import android.graphics.PorterDuff;
import android.view.Choreographer;
import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class WidgetBarTask implements Runnable {
    public final boolean visible;
    public final WidgetBarManager widget;
    public final int mode;

    public WidgetBarTask(WidgetBarManager owner, boolean visible, int mode) {
        this.mode = mode;
        this.widget = owner;
        this.visible = visible;
    }

    @Override
	public final void run() {
        switch (mode) {
        case 0: {
            WidgetBarManager manager = this.widget;
            boolean liked = visible;
            MusicViewHolder musicViewHolder = manager.getMusicHolder();
            // Returns early if the music widget or its favourite button has not been created.
            if (musicViewHolder == null
                    || musicViewHolder.favButton == null) {
                return;
            }
            musicViewHolder.favButton.setImageResource(
                    liked ? DrawableIds.ic_music_favorite_filled : DrawableIds.ic_music_favorite);
            // A liked icon is never tinted. An unliked icon gets the light-theme text colour only
            // in light mode. The mode comes from the running NavBarService if there is one, and
            // from ThemeUtils otherwise.
            boolean isLightMode = false;
            if (!liked) {
                NavBarService service = NavBarService.instance;
                isLightMode = service != null ? service.lightMode :
                        ThemeUtils.isLightMode(manager.context);
            }
            if (isLightMode) {
                musicViewHolder.favButton.setColorFilter(
                        ThemeUtils.textColorFor(true), PorterDuff.Mode.SRC_IN);
            } else {
                musicViewHolder.favButton.clearColorFilter();
            }
            return;
        }
        case 1: {
            WidgetBarManager manager = this.widget;
            boolean playing = visible;
            MusicViewHolder musicViewHolder = manager.getMusicHolder();
            if (musicViewHolder == null) {
                return;
            }
            if (musicViewHolder.playButton != null) {
                // While playing, the icon is widget_music_btn_play. applyMusicTint then tints the
                // holder again, because the drawable has just changed.
                musicViewHolder.playButton.setImageResource(
                        playing ? DrawableIds.widget_music_btn_play : DrawableIds.widget_music_btn_pause);
                manager.applyMusicTint(musicViewHolder);
            }
            if (musicViewHolder.titleText != null) {
                // Selecting the title while playing lets a marquee-configured TextView scroll, and
                // deselecting it on pause stops the scroll.
                musicViewHolder.titleText.setSelected(playing);
            }
            return;
        }
        default: // Property animator
            WidgetBarManager manager = this.widget;
            boolean visible = this.visible;
            if (manager.widgetBarView == null) return;
            // Any running animation is cancelled first. If the requested state no longer matches
            // manager.visible, the task stops, so a show or hide queued before a later toggle does
            // nothing.
            manager.widgetBarView.animate().cancel();
            if (visible != manager.visible) return;
            try {
                // With animations disabled, the bar moves 0 px in 80 ms. Otherwise it slides 40 dp
                // over 650 ms.
                boolean reduceMotion = WidgetBarManager.isAnimDisabled(
                        manager.context);
                int offscreenPx = reduceMotion ? 0 : manager.dpToPx(40);
                int duration = reduceMotion ? 80 : 650;
                if (visible) {
                    manager.paused = true;
                    float startAlpha =
                            manager.widgetBarView.getAlpha();
                    // The bar starts again from offscreen and fully transparent if it is not
                    // visible, nearly transparent or nearly opaque. Otherwise it continues a
                    // partial fade, and the duration shrinks with the alpha still to go, to no
                    // less than 200 ms. For example, alpha 0.5 gives 650 × 0.5 = 325 ms, and alpha
                    // 0.8 gives 130 ms, raised to 200.
                    boolean mount = manager.widgetBarView.getVisibility() != 0
                            || startAlpha <= 0.01f || startAlpha >= 0.95f;
                    if (mount) {
                        manager.widgetBarView.setTranslationY(offscreenPx);
                        manager.widgetBarView.setAlpha(0.0f);
                    } else {
                        duration = Math.max(200, (int) (duration *
                                (1.0f - startAlpha)));
                    }
                    manager.widgetBarView.setVisibility(View.VISIBLE);
                    if (manager.embeddedContainer != null)
                        manager.embeddedContainer.setVisibility(
                                View.VISIBLE);
                    // Marks the view as holding transient state during the reveal and forces a
                    // hardware layer for compositing.
                    manager.widgetBarView.setHasTransientState(true);
                    boolean wasHardware = manager.widgetBarView
                            .getLayerType() == View.LAYER_TYPE_HARDWARE;
                    manager.widgetBarView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // If the layer has only just been switched to hardware, the start is deferred
                    // to a Choreographer frame callback (RevealFrameCallback) with the computed
                    // duration. If it was already hardware, the enter animation starts at once and
                    // runs BrightnessRunnable mode 8 when it ends.
                    if (!wasHardware) {
                        Choreographer cho = Choreographer.getInstance();
                        cho.postFrameCallback(new
                                RevealFrameCallback(manager, cho, duration));
                    } else {
                        manager.widgetBarView.animate()
                                .translationY(0)
                                .alpha(1.0f)
                                .setDuration(duration)
                                .setInterpolator(
                                        WidgetBarManager.enterInterpolator)
                                .withEndAction(new BrightnessRunnable(manager, 8))
                                .start();
                    }
                } else {
                    // Hiding clears paused, then slides the bar down by offscreenPx and fades it
                    // out with exitInterpolator, running BrightnessRunnable mode 9 when it ends.
                    manager.paused = false;
                    manager.widgetBarView.animate()
                            .translationY(offscreenPx)
                            .alpha(0.0f)
                            .setDuration(duration)
                            .setInterpolator(
                                    WidgetBarManager.exitInterpolator)
                            .withEndAction(new BrightnessRunnable(manager, 9))
                            .start();
                }
            } catch (Exception e) {
                // Exceptions while setting up the animation are logged and not rethrown.
                Logger.error("WidgetBarMgr", "setVisible failed", e);
            }
            break;
        }
    }
}
