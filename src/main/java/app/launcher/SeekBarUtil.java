/*
 * Sets a seek bar's minimum progress to 25.
 */
package app.launcher;

import android.widget.SeekBar;

public abstract class SeekBarUtil {
    public static void setMinProgress(SeekBar seekBar) {
        seekBar.setMin(25);
    }
}
