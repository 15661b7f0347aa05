/*
 * Runnable that applies one value to a QuickSettingsManager, chosen by action. Actions 0 and 2
 * sync the brightness slider and its label. Action 1 sets a stream volume through an ADB shell
 * command. Any other action updates the state-of-charge slider, label and icon. The view actions
 * do nothing when the panel view is null, and each view lookup is null-checked.
 */
package app.launcher;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class UiUpdateTask implements Runnable {
    public final int action;
    public final QuickSettingsManager panel;
    public final int value;

    public UiUpdateTask(QuickSettingsManager panel, int value, int action) {
        this.action = action;
        this.panel = panel;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                if (this.panel.panel != null) {
                    SeekBar brightSeek = (SeekBar) this.panel.panel.findViewById(Ids.qs_instrument_brightness_slider);
                    TextView brightText = (TextView) this.panel.panel.findViewById(Ids.qs_instrument_brightness_value);
                    // Action 0 writes only when the slider or label actually differs; action 2
                    // below writes both unconditionally.
                    if (brightSeek != null && brightSeek.getProgress() != this.value) {
                        brightSeek.setProgress(this.value);
                    }
                    if (brightText != null) {
                        // The label shows ten times the slider value, so progress 7 shows "70".
                        String s = String.valueOf(this.value * 10);
                        if (!s.contentEquals(brightText.getText())) {
                            brightText.setText(s);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                try {
                    // Connection setup runs on every call. The command is sent only when
                    // ensureConnection returns true, with 2000 as execAdbCmd's second argument.
                    AdbShell.initialize(this.panel.context);
                    if (AdbShell.ensureConnection()) {
                        // For value 8 this sends "media volume --show --stream 14 --set 8".
                        AdbShell.execAdbCmd("media volume --show --stream 14 --set " + this.value, 2000);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("setNavVolumeViaAdb: "), "QuickSettingsMgr");
                    return;
                }
            case 2:
                if (this.panel.panel != null) {
                    SeekBar brightSeek2 = (SeekBar) this.panel.panel.findViewById(Ids.qs_instrument_brightness_slider);
                    TextView brightText2 = (TextView) this.panel.panel.findViewById(Ids.qs_instrument_brightness_value);
                    if (brightSeek2 != null) {
                        brightSeek2.setProgress(this.value);
                    }
                    if (brightText2 != null) {
                        brightText2.setText(String.valueOf(this.value * 10));
                        return;
                    }
                    return;
                }
                return;
            default:
                if (this.panel.panel != null) {
                    SeekBar socSeek = (SeekBar) this.panel.panel.findViewById(Ids.qs_soc_slider);
                    TextView socVal = (TextView) this.panel.panel.findViewById(Ids.qs_soc_value);
                    ImageView socIcon = (ImageView) this.panel.panel.findViewById(Ids.qs_soc_icon);
                    if (socSeek != null) {
                        socSeek.setProgress(this.value);
                    }
                    if (socVal != null) {
                        // The value is shown as a percentage, so 40 becomes "40%".
                        socVal.setText(this.value + "%");
                    }
                    if (socIcon != null) {
                        int resId;
                        // Values above 25 pick set2, and 25 or below pick set1; 25 gives set1 and
                        // 26 gives set2.
                        if (this.value > 25) {
                            resId = (int) DrawableIds.control_soc_set2;
                        } else {
                            resId = (int) DrawableIds.control_soc_set1;
                        }
                        socIcon.setImageResource(resId);
                    }
                    // updateSocIcon is called after the direct updates with whichever views were
                    // found, any of which may be null.
                    this.panel.updateSocIcon(socSeek, socVal, socIcon);
                    return;
                }
                return;
        }
    }
}
