/*
 * Wakes and brightens the vehicle screen in three independent steps, each wrapped so that a
 * failure is logged and the next step still runs. If a saved IAL or backlight value is present, it
 * sends a bydScreenOn command with both values through the core service, with a
 * VehicleCtrlCallback to handle the result. It then writes the brightness to the system
 * screen_brightness setting. Finally, over an ADB shell connection, it runs the matching settings
 * command with 1000 passed as the second argument.
 */
package app.launcher;

import android.content.Context;
import android.provider.Settings;

import com.fenvevia.launcher.ipc.CoreServiceClient;

import org.json.JSONObject;

public final class ScreenWakeRunnable implements Runnable {
    public final VehicleControlManager manager;
    public final int savedIal;
    public final int savedBacklight;
    public final int brightness;

    public ScreenWakeRunnable(VehicleControlManager manager, int savedIal, int savedBacklight, int brightness) {
        this.manager = manager;
        this.savedIal = savedIal;
        this.savedBacklight = savedBacklight;
        this.brightness = brightness;
    }

    @Override
    public final void run() {
        Context context = this.manager.appContext;
        // For example, savedIal 0 with savedBacklight 1 skips the core command, while
        // savedBacklight 2 alone is enough to send it.
        if (this.savedIal > 0 || this.savedBacklight > 1) {
            try {
                CoreServiceClient instance = CoreServiceClient.getInstance();
                // The command is skipped without a log entry when the core service has no instance
                // or is not connected.
                if (instance != null && instance.isConnected()) {
                    JSONObject param = new JSONObject();
                    param.put("savedIAL", this.savedIal);
                    param.put("savedBacklight", this.savedBacklight);
                    instance.sendCommand("bydScreenOn", param, new VehicleCtrlCallback(this.manager, this.savedIal, this.savedBacklight, 1));
                }
            } catch (Throwable t) {
                ErrorLog.logThrowable(t, new StringBuilder("BYD screen on error: "), "VehicleCtrlMgr");
            }
        }
        try {
            // Both brightness paths run whether or not this write succeeds.
            Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("wakeUpScreen brightness Settings.System failed: "), "VehicleCtrlMgr");
        }
        try {
            AdbShell.initialize(context);
            // The shell command runs only when a connection can be made.
            if (AdbShell.ensureConnection()) {
                AdbShell.execAdbCmd("settings put system screen_brightness " + brightness, 1000);
            }
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("wakeUpScreen brightness ADB failed: "), "VehicleCtrlMgr");
        }
    }
}
