package android.hardware.bydauto.light;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's light device: light states in memory (all off), listeners called on change. */
public class BYDAutoLightDevice extends AbsBYDAutoDevice<AbsBYDAutoLightListener> {
    private static BYDAutoLightDevice sInstance;

    public static synchronized BYDAutoLightDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoLightDevice();
        return sInstance;
    }

    public int getType() { return 1008; }
    public int getAFSSwitch() { return get("afs", 0); }
    public int getLightAutoStatus() { return get("auto", 0); }
    public int getLightStatus(int lightType) { return get("light" + lightType, 0); }
    public int getDoubleFlashLightState() { return get("flash", 0); }
    public int getDayTimeLightState() { return get("daytime", 2); }
    public int setDayTimeLightState(int state) { return set("daytime", getDayTimeLightState(), state, l -> l.onDayTimeLightChanged(state)); }

    /** A light command sent to this device; value 1 turns the hazard (double flash) lights on, 2 off. */
    public boolean postEvent(int deviceType, int eventType, int value, Object payload) {
        if (deviceType != getType() || (value != 1 && value != 2)) return false;
        int state = value == 1 ? 1 : 0;
        set("flash", getDoubleFlashLightState(), state, l -> l.onDoubleFlashLightStateChanged(state));
        return true;
    }
}
