/*
 * Handles the click-sound switch: each change is saved under click_sound_enabled, copied into the
 * shared SoundSettings so later reads see the new state at once, and used to show or hide the
 * volume control.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

public final class ClickSoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;
    public final SoundSettings settings;
    public final View volumeView;

    public ClickSoundToggleListener(SharedPreferences sharedPreferences, SoundSettings soundSettings, View view) {
        this.preferences = sharedPreferences;
        this.settings = soundSettings;
        this.volumeView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.preferences.edit().putBoolean("click_sound_enabled", z).apply();
        this.settings.clickSoundEnabled = z;
        View view = this.volumeView;
        if (view != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the volume control takes no space while
            // sound is off; a null volume view is skipped.
            view.setVisibility(z ? 0 : 8);
        }
    }
}
