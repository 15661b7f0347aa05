package app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Reads a slider's current value off the main thread and shows it. Kinds 0 and 2 read the
 * navigation volume over the ADB shell (0 also caches it for the next panel), kind 1 reads the
 * instrument backlight from the core service.
 */
public final class SliderUpdateTask implements Runnable {
    public final QuickSettingsManager manager;
    public final SeekBar slider;
    public final TextView label;
    public final int kind;

    public SliderUpdateTask(QuickSettingsManager manager, SeekBar slider, TextView label, int kind) {
        this.manager = manager;
        this.slider = slider;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            int raw = QuickSettingsManager.queryCoreInt("getBacklightBrightness", "value");
            // Raw values outside 12..22 are not a reading, as in the panel's refresh.
            if (raw >= 12 && raw <= 22) {
                manager.mainHandler.post(new SeekBarSync(slider, QuickSettingsManager.toInstrumentLevel(raw), label, 1));
            }
            return;
        }
        int level = manager.getNavVolumeViaAdb();
        if (level < 0) return;
        if (kind == 0) manager.navVolumeLevel = level;
        manager.mainHandler.post(new SeekBarSync(slider, level, label, kind));
    }
}
