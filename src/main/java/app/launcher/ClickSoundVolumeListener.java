/*
 * Drives the click-sound volume slider: every progress change updates the percent label and the
 * live volume in SoundSettings, while the value is saved to preferences only when the drag ends.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

public final class ClickSoundVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final SoundSettings settings;
    public final SharedPreferences preferences;

    public ClickSoundVolumeListener(TextView textView, SoundSettings soundSettings, SharedPreferences sharedPreferences) {
        this.label = textView;
        this.settings = soundSettings;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        String str = i + "%";
        this.label.setText(str);
        // Progress is read as a percentage, so 75 gives the label "75%" and a volume of 0.75f.
        this.settings.clickSoundVolume = i / 100.0f;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.preferences.edit().putInt("click_sound_volume", seekBar.getProgress()).apply();
    }
}
