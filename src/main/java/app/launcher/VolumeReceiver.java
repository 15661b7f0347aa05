package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps the open quick-settings panel's volume sliders in step with volume changes made
 * elsewhere: the media stream is read at once, the navigation stream over the ADB shell.
 */
public final class VolumeReceiver extends BroadcastReceiver {
    public final QuickSettingsManager panel;

    public VolumeReceiver(QuickSettingsManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (panel.panel == null) return;
        int stream = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
        if (stream == 3) {
            SeekBar seek = panel.panel.findViewById(Ids.qs_volume_slider);
            TextView label = panel.panel.findViewById(Ids.qs_volume_value);
            int value = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
            if (seek != null && value >= 0) new SeekBarSync(seek, value, label, 0).run();
            return;
        }
        SeekBar nav = panel.panel.findViewById(Ids.qs_nav_volume_slider);
        if (nav != null) {
            new Thread(new DispatchRunnable(this, nav, 8, panel.panel.findViewById(Ids.qs_nav_volume_value))).start();
        }
    }
}
