/*
 * Pushes a playback flag into the music UI of the callback owner's PipManager. Code 0 passes the
 * flag to updateFavoriteIcon, and any other code updates the play button image and the status
 * text's selected state.
 */
package app.launcher;

import android.widget.ImageView;
import android.widget.TextView;

public final class MusicStateUpdater implements Runnable {

    public final int field;
    public final BitmapCallback callback;
    public final boolean isPlaying;

    /**
     * The arguments come in the order callback, flag, code, so the int comes last even though
     * field is assigned first.
     */
    public MusicStateUpdater(BitmapCallback callback, boolean isPlaying, int i) {
        this.field = i;
        this.callback = callback;
        this.isPlaying = isPlaying;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.field;
        boolean z = this.isPlaying;
        BitmapCallback bitmapCallback = this.callback;
        switch (i) {
            case 0:
                bitmapCallback.owner.updateFavoriteIcon(z);
                break;
            default:
                PipManager pipManager = bitmapCallback.owner;
                ImageView imageView = pipManager.playButton;
                // Each view is null-checked on its own, so a missing button still lets the text
                // update run. A true flag picks widget_music_btn_play and false picks
                // widget_music_btn_pause.
                if (imageView != null) {
                    imageView.setImageResource(z ? DrawableIds.widget_music_btn_play : DrawableIds.widget_music_btn_pause);
                }
                TextView textView = pipManager.statusText;
                if (textView != null) {
                    textView.setSelected(z);
                    break;
                }
                break;
        }
    }
}
