/*
 * One slider listener class serves three uses picked by kind. Kind 0 is a volume slider that sets
 * the music stream while the user drags. Kind 1 is a charge target slider held to 25..70: it
 * clamps and labels while dragging, keeps an icon in step, and sends the value on a worker thread
 * when released. Any other kind drives a vehicle control card described by a PercentSetting,
 * clamping while dragging; on release it updates the setting, sends the matching command and
 * restyles the card.
 */
package app.launcher;

import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    /**
     * These three fields are cast per kind. Kind 0 needs a TextView view and an AudioManager
     * holder. Kind 1 needs a QuickSettingsManager owner, a TextView and an ImageView. Other kinds
     * need a CardSizeBinder, a PercentSetting and a ControlViewHolder.
     */
    public final Object owner;
    public final Object view;
    public final Object holder;

    public SeekBarListener(Object owner, Object view, int kind, Object holder) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.holder = holder;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int kind = this.kind;
        Object holder = this.holder;
        Object view = this.view;
        switch (kind) {
            case 0:
                TextView textView = (TextView) view;
                if (textView != null) {
                    textView.setText(String.valueOf(progress));
                }
                if (fromUser) {
                    AudioManager audioManager = (AudioManager) holder;
                    if (audioManager != null) {
                        // Stream 3 is AudioManager.STREAM_MUSIC, and flags 0 shows no system
                        // volume UI. The progress is used directly as the volume index.
                        audioManager.setStreamVolume(3, progress, 0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (fromUser) {
                    // SOC target is limited to 25..70 percent
                    int max = Math.max(25, Math.min(70, progress));
                    // Setting the progress from code calls onProgressChanged again with fromUser
                    // false, so this branch does not loop; a drag to 80 snaps to 70.
                    if (max != progress) {
                        seekBar.setProgress(max);
                    }
                    TextView textView2 = (TextView) view;
                    if (textView2 != null) {
                        textView2.setText(max + "%");
                    }
                }
                ((QuickSettingsManager) this.owner).updateSocIcon(seekBar, (TextView) view, (ImageView) holder);
                return;
            default:
                if (fromUser) {
                    PercentSetting percentSetting = (PercentSetting) view;
                    // The setting's value field is the lower bound and max the upper one; with a
                    // value of 10, a drag to 5 snaps back to 10.
                    int max2 = Math.max(percentSetting.value, Math.min(percentSetting.max, progress));
                    if (max2 != progress) {
                        seekBar.setProgress(max2);
                    }
                    ((ControlViewHolder) holder).valueText.setText(max2 + percentSetting.suffix);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 1:
                // Keeps parent views from intercepting the touch stream while the charge slider is
                // dragged.
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
                return;
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int kind = this.kind;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                // Volume was already applied during the drag, so release does nothing.
                break;
            case 1: {
                // Clamped again because the release position is read fresh from the bar.
                int max = Math.max(25, Math.min(70, seekBar.getProgress()));
                ImageView imageView = (ImageView) holder;
                if (imageView != null) {
                    // Values above 25 get the second icon, and exactly 25 gets the first.
                    imageView.setImageResource(max > 25 ? DrawableIds.control_soc_set2 : DrawableIds.control_soc_set1);
                }
                // Sending happens off the UI thread with the clamped value.
                new Thread(new MultiTaskRunnable(this, max, 3)).start();
                break;
            }
            default: {
                PercentSetting setting = (PercentSetting) this.view;
                int value = Math.max(setting.value, Math.min(setting.max, seekBar.getProgress()));
                CardSizeBinder adapter = (CardSizeBinder) this.owner;
                VehicleControlManager manager = adapter.controller;
                // The setting is changed in place. min keeps the last applied value, and visible
                // is true only above the lower bound, so a bound of 0 with 30 gives true.
                setting.min = value;
                setting.visible = value > setting.value;
                String command = setting.method;
                // A setting without a method sends nothing, but the card is still restyled below.
                if (command != null) {
                    switch (command) {
                        case "setSunshadeState":
                            manager.sendSimpleCommand(value, "setSunshadeState");
                            break;
                        case "setMoonRoofState":
                            // A non-zero roof position is raised to at least 21
                            if (value == 0) {
                                manager.sendSimpleCommand(0, "setMoonRoofState");
                                break;
                            }
                            // For example, 10 is sent as 21 and 40 is sent as 40.
                            manager.sendSimpleCommand(Math.max(21, value), "setMoonRoofState");
                            break;
                        case "setSOCTarget": {
                            // Clamped again to 25..70 regardless of the setting's own bounds, so
                            // 80 would go out as 70.
                            int soc = Math.max(25, Math.min(70, value));
                            try {
                                JSONObject params = new JSONObject();
                                params.put("value", soc);
                                manager.sendVehicleCommand("setSOCTarget", params, null);
                            } catch (Exception e) {
                            }
                            break;
                        }
                        default:
                            // Any other method name is sent as the command with the value
                            // unchanged.
                            manager.sendSimpleCommand(value, command);
                            break;
                    }
                }
                if (!"setMoonRoofState".equals(command)) {
                    "setSunshadeState".equals(command);
                }
                ControlViewHolder viewHolder = (ControlViewHolder) holder;
                // Icon and background both follow visible: the id drawable above the lower bound,
                // otherwise the type drawable.
                viewHolder.icon.setImageResource(setting.visible ? setting.id : setting.type);
                int color = setting.visible ? 1716503543 : 872415231;
                viewHolder.card.setCardBackgroundColor(color);
                return;
            }
        }
    }
}
