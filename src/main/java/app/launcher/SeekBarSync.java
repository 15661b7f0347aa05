/*
 * Moves a SeekBar to a progress value and mirrors that value in an optional TextView. mode changes
 * only the displayed text. Mode 1 shows progress times ten, so progress 7 shows 70. Every other
 * mode shows progress unchanged.
 */
package app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarSync implements Runnable {
    public final int progress;
    public final SeekBar seekBar;
    public final TextView valueView;
    public final int mode;

    public SeekBarSync(SeekBar seekBar, int progress, TextView valueText, int mode) {
        this.mode = mode;
        this.seekBar = seekBar;
        this.progress = progress;
        this.valueView = valueText;
    }

    @Override
	public final void run() {
        switch (mode) {
        case 0:
            seekBar.setProgress(progress);
            // valueView may be null, and then only the bar moves.
            if (valueView != null) valueView.setText(String.valueOf(progress));
            break;
        case 1:
            seekBar.setProgress(progress);
            if (valueView != null) valueView.setText(String.valueOf(progress * 10));
            break;
        case 2:
            seekBar.setProgress(progress);
            if (valueView != null) valueView.setText(String.valueOf(progress));
            break;
        default:
            seekBar.setProgress(progress);
            if (valueView != null) valueView.setText(String.valueOf(progress));
            break;
        }
    }
}
