package app.launcher;

import android.content.SharedPreferences;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Runs one of three jobs chosen by kind. The Object fields are cast back in run(), so the kind and
 * the argument types from the matching constructor must stay paired.
 */
public final class VehicleQueryTask implements Runnable {

    public final Object owner;
    public final Object data;
    public final Object extra;
    public final int token;
    public final int kind;

    /**
     * Toggle result (kind 0). This differs from the slider constructor only in argument order:
     * PercentSetting before JSONObject selects this one.
     */
    public VehicleQueryTask(CoreCallback coreCallback, PercentSetting setting, JSONObject response, int messageId) {
        this.kind = 0;
        this.owner = coreCallback;
        this.data = setting;
        this.extra = response;
        this.token = messageId;
    }

    /**
     * Slider result (kind 1). JSONObject before PercentSetting selects this overload, so swapping
     * the arguments changes behaviour.
     */
    public VehicleQueryTask(CoreCallback coreCallback, JSONObject response, PercentSetting setting, int messageId) {
        this.kind = 1;
        this.owner = coreCallback;
        this.extra = response;
        this.data = setting;
        this.token = messageId;
    }

    /**
     * Cached TTS playback. The kind is 2, but run() sends every kind other than 0 and 1 to the
     * playback branch.
     */
    public VehicleQueryTask(SherpaTtsManager ttsManager, int token, String text, ValueArray cachedAudio) {
        this.kind = 2;
        this.owner = ttsManager;
        this.token = token;
        this.data = text;
        this.extra = cachedAudio;
    }

    @Override
    public final void run() {
        Object self = this.owner;
        Object p1 = this.data;
        Object p2 = this.extra;
        int p3 = this.token;
        
        switch (this.kind) {
            // toggle state query result
            case 0:
                try {
                    final PercentSetting setting = (PercentSetting) p1;
                    JSONObject responseV = (JSONObject) p2;
                    final CoreCallback callback = (CoreCallback) self;
                    
                    final boolean oldVis3 = setting.visible;
                    final String oldSum2 = setting.summary;
                    
                    Objects.toString(responseV);
                    
                    // Parse - try all known key names (value/state/status/position)
                    final int val = responseV.optInt("value",
                            responseV.optInt("state",
                            responseV.optInt("status",
                            responseV.optInt("position", Integer.MIN_VALUE))));
                    
                    final String getter = setting.getter;
                    if (val == Integer.MIN_VALUE) {
                        Logger.warn("VehicleCtrlMgr", "queryToggle: no valid field in response for " + getter);
                        return;
                    }
                    if ("getDayTimeLightState".equals(getter)) {
                        setting.visible = (val == 1);
                        setting.summary = val == 1 ? "已开启" : "已关闭";
                    } else if ("getInsideLightDoorState".equals(getter)) {
                        // Inside light door: use separate SP key, default OFF
                        SharedPreferences insideLightSp = ((VehicleControlManager) callback.owner).appContext.getSharedPreferences("vehicle_ctrl_prefs", 0);
                        setting.visible = insideLightSp.getBoolean("inside_light_active", false);
                        setting.summary = setting.visible ? "已开启" : "已关闭";
                    } else if ("getTrunkState".equals(getter)) {
                        setting.visible = (val > 0);
                        setting.summary = val > 0 ? "已打开" : "已关闭";
                    } else if ("getEngineVoiceSimulatorState".equals(getter)) {
                        setting.visible = (val == 1);
                        setting.summary = val == 1 ? "已开启" : "已关闭";
                    } else if ("getSunroofState".equals(getter) && "天窗透气".equals(setting.title)) {
                        // Sunroof vent: 253 (what setMoonRoofBreath sends)=open, others=closed
                        setting.visible = (val == 253);
                        setting.summary = val == 253 ? "已开启" : "已关闭";
                    } else if ("getSunroofState".equals(getter) && "天窗通风".equals(setting.title)) {
                        // Sunroof ventilation: 252 (what setMoonRoofVentilate sends)=open, others=closed
                        setting.visible = (val == 252);
                        setting.summary = val == 252 ? "已开启" : "已关闭";
                    } else if ("getSocSaveSwitch".equals(getter)) {
                        // The title is rewritten from the same val == 2 test as visible. So a
                        // title change always comes with a visible change and still triggers the
                        // notify below.
                        setting.visible = (val == 2);
                        setting.title = val == 2 ? "强制保电" : "智能保电";
                        setting.summary = null;
                    } else if ("getEnergyFeedback".equals(getter)) {
                        setting.visible = (val == 2);
                        setting.summary = val == 2 ? "较大" : "标准";
                    } else if ("getWindowState".equals(getter)) {
                        setting.visible = (val > 0);
                        setting.summary = val > 0 ? "已打开" : "已关闭";
                    } else {
                        setting.visible = (val > 0);
                        setting.summary = val > 0 ? "已开启" : "已关闭";
                    }
                    
                    final boolean oldNull = oldSum2 == null;
                    final boolean newNull = setting.summary == null;
                    // Null-safe summary comparison. A summary going from text to null, as the SoC
                    // branch does, counts as a change.
                    final boolean oldNew = (oldNull != newNull) || (!oldNull && !oldSum2.equals(setting.summary));
                    
                    // Notifies only when visible or summary actually changed, so repeated
                    // identical query results cause no refresh.
                    if (oldVis3 != setting.visible || oldNew) {
                        VehicleControlManager.notifyItemChanged2((VehicleControlManager) callback.owner, p3);
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e, new StringBuilder("queryToggle parse error: "), "VehicleCtrlMgr");
                }
                return;
                
            // slider state query result
            case 1:
                try {
                    final CoreCallback callback = (CoreCallback) self;
                    JSONObject params = (JSONObject) p2;
                    final PercentSetting setting = (PercentSetting) p1;
                    
                    Objects.toString(params);
                    // Keys are tried in the order percent, position, value. With none present, 0
                    // is used and then clamped up to setting.value.
                    int percentVal = params.optInt("percent", params.optInt("position", params.optInt("value", 0)));
                    
                    final int oldVal = setting.min;
                    // Clamps into [setting.value, setting.max] and stores the result in
                    // setting.min. Example: value=0, max=100: 150 becomes 100, and -5 becomes 0.
                    // If value exceeds max, value wins because Math.max is applied last.
                    setting.min = Math.max(setting.value, Math.min(setting.max, percentVal));
                    // visible means the slider sits above its lower bound. It is derived from min,
                    // so it changes only when min changes.
                    setting.visible = setting.min > setting.value;
                    if (oldVal != setting.min) {
                        VehicleControlManager.notifyItemChanged2((VehicleControlManager) callback.owner, p3);
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e, new StringBuilder("querySlider parse error: "), "VehicleCtrlMgr");
                }
                return;
                
            // play cached TTS audio if the request is still current
            default:
                // These casts are outside the try, so a type mismatch propagates out of run().
                final SherpaTtsManager tts = (SherpaTtsManager) self;
                final String ttsText = (String) p1;
                final ValueArray cachedAudioData = (ValueArray) p2;
                final int ttsToken = p3;
                
                final AtomicInteger currentRequestId = tts.requestId;
                try {
                    // A newer request bumps requestId, so a stale cached result is silently
                    // skipped.
                    if (ttsToken == currentRequestId.get()) {
                        Logger.info("SherpaOnnxTts", "Playing cached audio: " + ttsText);
                        final float[] cachedSamples = cachedAudioData.values;
                        // Playback gets a copy, so the cached samples are unaffected by whatever
                        // playAudio does with its array. size is passed alongside the array.
                        tts.playAudio(cachedSamples.clone(), cachedAudioData.size, ttsToken);
                    }
                } catch (Exception e) {
                    Logger.error("SherpaOnnxTts", "TTS cached playback error: " + e.getMessage());
                } finally {
                    currentRequestId.get();
                }
                return;
        }
    }
}
