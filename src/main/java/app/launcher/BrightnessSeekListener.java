/*
 * Serves QuickSettingsManager sliders, with behaviour chosen by the kind given at construction.
 * Kind 0 drives screen brightness: it labels the value and writes the system setting while the
 * user drags, and on release it retries through a worker thread if that write was refused. Kind 1
 * labels ten times the step and sends a capped value on release. Any other kind labels the raw
 * value and hands it to a background task on release. The manager's refreshing flag links a
 * refused write in onProgressChanged to the retry in onStopTrackingTouch.
 */
package app.launcher;

import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final QuickSettingsManager manager;
    public final TextView valueLabel;

    public BrightnessSeekListener(QuickSettingsManager quickSettingsManager, TextView textView, int kind) {
        this.kind = kind;
        this.manager = quickSettingsManager;
        this.valueLabel = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int kind = this.kind;
        int minBrightness = 10;
        switch (kind) {
            case 0: {
                TextView label = this.valueLabel;
                if (label != null) {
                    label.setText(String.valueOf(progress));
                }
                if (fromUser) {
                    // Maps 0..100 onto the system brightness range 10..255
                    int brightness = progress > 0 ? progress >= 100 ? 255 : 10 + Math.round(progress * 245.0f / 100.0f) : minBrightness;
                    try {
                        Settings.System.putInt(this.manager.context.getContentResolver(), "screen_brightness", brightness);
                    } catch (SecurityException e) {
                        // A refused write is recorded instead of thrown; onStopTrackingTouch reads
                        // this flag to run the fallback.
                        this.manager.refreshing = true;
                    }
                }
                return;
            }
            case 1: {
                TextView label = this.valueLabel;
                if (label != null) {
                    // Kind 1 labels show ten times the step, so step 7 reads 70.
                    label.setText(String.valueOf(progress * 10));
                }
                return;
            }
            default: {
                TextView label = this.valueLabel;
                if (label != null) {
                    label.setText(String.valueOf(progress));
                }
                return;
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int kind = this.kind;
        // This value serves as the default brightness of 10 for kind 0 and as the step cap of 10
        // for kind 1.
        int limit = 10;
        switch (kind) {
            case 0:
                // Writing the setting directly was refused, so apply it on a worker thread instead
                if (this.manager.refreshing) {
                    // Repeats the 10..255 mapping from onProgressChanged on the final position;
                    // progress 0 keeps the default of 10.
                    int progress = seekBar.getProgress();
                    if (progress > 0) {
                        if (progress >= 100) {
                            limit = 255;
                        } else {
                            limit = 10 + Math.round(progress * 245.0f / 100.0f);
                        }
                    }
                    new Thread(new MultiTaskRunnable(this, limit, 2)).start();
                }
                return;
            case 1: {
                int progress = seekBar.getProgress();
                int step;
                if (progress < 0) {
                    step = 0;
                } else {
                    step = progress;
                }
                // Negative steps become 0 and steps above 10 are capped at 10 before adding 1. So
                // step 4 gives 5, step 15 gives 11, and results range from 1 to 11.
                int apiValue = (step <= 10 ? step : limit) + 1;
                Logger.info("QuickSettingsMgr", "instBrt onStopTrackingTouch: step=" + progress + " -> apiVal=" + apiValue);
                // The time is stored on the manager before the background work starts.
                this.manager.lastInstrumentBrightnessTime = System.currentTimeMillis();
                new Thread(new UiUpdateTask3(this, apiValue, progress, 0)).start();
                return;
            }
            default: {
                int progress = seekBar.getProgress();
                QuickSettingsManager quickSettingsManager = this.manager;
                // The raw slider position is passed on without any scaling.
                new Thread(new UiUpdateTask(quickSettingsManager, progress, 1)).start();
                return;
            }
        }
    }
}
