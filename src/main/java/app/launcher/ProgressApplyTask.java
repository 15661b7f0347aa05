package app.launcher;

import com.fenvevia.launcher.ipc.CoreServiceClient;

import org.json.JSONObject;

/**
 * Sends the instrument backlight level picked on the quick-settings slider to the core service.
 */
public final class ProgressApplyTask implements Runnable {
    public final BrightnessSeekListener listener;
    public final int apiValue;
    public final int step;
    public final int kind;

    public ProgressApplyTask(BrightnessSeekListener listener, int apiValue, int step, int kind) {
        this.listener = listener;
        this.apiValue = apiValue;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            CoreServiceClient client = CoreServiceClient.getInstance();
            if (client == null || !client.isConnected()) {
                Logger.warn("QuickSettingsMgr", "instBrt: CoreService not connected, step " + step + " dropped");
                return;
            }
            JSONObject params = new JSONObject();
            params.put("value", apiValue);
            client.sendCommand("setBacklightBrightness", params);
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("setInstrumentBrightness: "), "QuickSettingsMgr");
        }
    }
}
