package android.hardware.bydauto.engine;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's engine device: readings in memory (engine idle), listeners called on change. */
public class BYDAutoEngineDevice extends AbsBYDAutoDevice<AbsBYDAutoEngineListener> {
    private static BYDAutoEngineDevice sInstance;

    public static synchronized BYDAutoEngineDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoEngineDevice();
        return sInstance;
    }

    public String getEngineCode() { return get("code", ""); }
    public int getEngineCoolantLevel() { return get("coolant", 1); }
    public double getEngineDisplacement() { return get("displacement", 1.5); }
    public int getEnginePower() { return get("power", 0); }
    public int getEngineSpeed() { return get("speed", 0); }
    public int getOilLevel() { return get("oil", 1); }
    public int getEngineSimulatorVoiceSource() { return get("voiceSource", 0); }
    public int setEngineSimulatorVoiceSource(int source) {
        return set("voiceSource", getEngineSimulatorVoiceSource(), source, l -> l.onEngineSimulatorVoiceSourceChanged(source));
    }
    public int getEngineVoiceSimulatorState() { return get("voiceState", 0); }
    public int setEngineVoiceSimulatorState(int state) {
        return set("voiceState", getEngineVoiceSimulatorState(), state, l -> l.onEngineVoiceSimulatorStateChanged(state));
    }
}
