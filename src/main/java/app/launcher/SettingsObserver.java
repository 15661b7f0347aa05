/*
 * Content observer whose reaction depends on type. Type 0 refreshes the quick settings brightness
 * slider and its label from the system brightness setting. Any other value reapplies the
 * PipManager theme to its root view. In both cases nothing happens unless the target is currently
 * showing and has its view.
 */
package app.launcher;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SettingsObserver extends ContentObserver {
    public final int type;
    /**
     * Cast to QuickSettingsManager when type is 0 and to PipManager otherwise, so the target
     * passed to the constructor must match the type.
     */
    public final Object target;

    public SettingsObserver(Object obj, Handler handler, int i) {
        super(handler);
        this.type = i;
        this.target = obj;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        switch (this.type) {
            case 0:
                if (((QuickSettingsManager) this.target).showing && ((QuickSettingsManager) this.target).panel != null) {
                    SeekBar seekBar = (SeekBar) ((QuickSettingsManager) this.target).panel.findViewById(Ids.qs_brightness_slider);
                    TextView textView = (TextView) ((QuickSettingsManager) this.target).panel.findViewById(Ids.qs_brightness_value);
                    if (seekBar != null) {
                        try {
                            // Uses 128 when the setting is absent. Any exception while reading or
                            // converting it is swallowed, and the slider and label keep their old
                            // values.
                            int iBrightnessToPercent = QuickSettingsManager.brightnessToPercent(Settings.System.getInt(((QuickSettingsManager) this.target).context.getContentResolver(), "screen_brightness", 128));
                            seekBar.setProgress(iBrightnessToPercent);
                            if (textView != null) {
                                textView.setText(String.valueOf(iBrightnessToPercent));
                            }
                            break;
                        } catch (Exception unused) {
                            break;
                        }
                    }
                }
                break;
            default:
                if (((PipManager) this.target).showing && ((PipManager) this.target).rootView != null) {
                    ((PipManager) this.target).applyTheme(((PipManager) this.target).rootView);
                    break;
                }
                break;
        }
    }
}
