package app.launcher;

/** Shows play or pause on the PiP music button: kind 0 is stopped, kind 1 follows playing. */
public final class PlayStateTask implements Runnable {
    public final BitmapCallback callback;
    public final boolean playing;
    public final int kind;

    public PlayStateTask(BitmapCallback callback, boolean playing, int kind) {
        this.callback = callback;
        this.playing = playing;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PipManager pip = this.callback.owner;
        if (pip.playButton == null) return;
        boolean showPause = this.kind == 1 && this.playing;
        pip.playButton.setImageResource(showPause ? DrawableIds.widget_music_btn_pause : DrawableIds.widget_music_btn_play);
    }
}
