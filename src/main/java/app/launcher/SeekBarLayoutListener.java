/*
 * After every layout change of the observed view, calls the panel's updateSocIcon with its seek
 * bar, label and icon. The new and old bounds are ignored.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarLayoutListener implements View.OnLayoutChangeListener {
    public final ImageView icon;
    public final QuickSettingsManager panel;
    public final SeekBar seekBar;
    public final TextView label;

    public SeekBarLayoutListener(QuickSettingsManager quickSettingsManager, SeekBar seekBar, TextView textView, ImageView imageView) {
        this.panel = quickSettingsManager;
        this.seekBar = seekBar;
        this.label = textView;
        this.icon = imageView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.panel.updateSocIcon(this.seekBar, this.label, this.icon);
    }
}
