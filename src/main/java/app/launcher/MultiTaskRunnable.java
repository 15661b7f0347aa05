/*
 * Runs one of several small deferred actions, chosen by mode, on target using an int value. This
 * lets a single Runnable class be posted for unrelated UI and service work. mode sets both the
 * cast applied to target and the meaning of value: a font failure reason, a wallpaper position, a
 * brightness level, an SOC target, a drawable id, a flag or a side-sheet state.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.json.JSONObject;

public final class MultiTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    public MultiTaskRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
	public final void run() {
        switch (mode) {
        case 0:
            ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
            break;
        case 1:
            WallpaperAdapter adapter = (WallpaperAdapter) target;
            // The bitmap is published only if the adapter is still at the position this task was
            // created for, so a task that runs after the user scrolled away does nothing.
            if (adapter.currentPosition == value) {
                Bitmap bm = adapter.getBitmap(value);
                if (bm != null) {
                    WallpaperAdapter.setSharedBitmap(bm);
                }
            }
            break;
        case 2:
            BrightnessSeekListener slider = (BrightnessSeekListener) target;
            try {
                // Brightness is written through an ADB shell settings command. A failed connection
                // skips the command, and any exception is logged as a warning.
                AdbShell.initialize(slider.manager.context);
                if (AdbShell.ensureConnection()) {
                    final String bval = Integer.toString(value);
                    AdbShell.execAdbCmd(
                            "settings put system screen_brightness " + bval, 2000);
                }
            } catch (Exception e) {
                ErrorLog.warn(e, new StringBuilder("setBrightness adb: "), "QuickSettingsMgr");
            }
            break;
        case 3:
            SeekBarListener bar = (SeekBarListener) target;
            try {
                CoreServiceClient client = CoreServiceClient.getInstance();
                // If the core service is missing or disconnected, the command is skipped and a
                // warning is logged. Replies go to a CoreCallback that carries the slider and the
                // value.
                if (client != null && client.isConnected()) {
                    JSONObject params = new JSONObject();
                    params.put("value", value);
                    client.sendCommand("setSOCTarget", params, new CoreCallback(bar, "setSOCTarget", value, 5));
                } else {
                    Logger.warn("QuickSettingsMgr", "SOC slider: CoreService not connected");
                }
            } catch (Exception e) {
                ErrorLog.error(e, new StringBuilder("SOC slider sendCommand error: "), "QuickSettingsMgr");
            }
            break;
        case 4:
            final ImageView iconView = (ImageView) target;
            // Skips the update if the view was detached before this task ran.
            if (iconView.isAttachedToWindow()) {
                iconView.setImageResource(value);
            }
            break;
        case 5:
            // The raw command is sent only for a positive value, and any exception from it is
            // swallowed.
            if (value > 0) {
                try {
                    CoreServiceClient.getInstance().sendRaw(
                        "{\"command\":\"setDisplayImePolicy\",\"params\":{\"displayId\":0,\"policy\":0}}");
                } catch (Exception ignored) {}
            }
            break;
        // Any mode above 5 treats target as a SideSheetBehavior and value as its state.
        default:
            ((SideSheetBehavior) target).setState(value);
            break;
        }
    }
}
