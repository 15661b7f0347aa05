package android.hardware.bydauto.ac;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's AC device: values in memory, listeners called on change. */
public class BYDAutoAcDevice extends AbsBYDAutoDevice<AbsBYDAutoAcListener> {
    private static BYDAutoAcDevice sInstance;

    public static synchronized BYDAutoAcDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoAcDevice();
        return sInstance;
    }

    public int getAcStartState() { return get("start", 0); }
    public int start(int src) { return set("start", getAcStartState(), 1, AbsBYDAutoAcListener::onAcStarted); }
    public int stop(int src) { return set("start", getAcStartState(), 0, AbsBYDAutoAcListener::onAcStoped); }

    public int getTemprature(int area) { return get("temp" + area, 22); }
    public int setAcTemperature(int area, int value, int src, int unit) {
        return set("temp" + area, getTemprature(area), value, l -> l.onTemperatureChanged(area, value));
    }

    public int getAcWindLevel() { return get("wind", 3); }
    public int setAcWindLevel(int src, int level) { return set("wind", getAcWindLevel(), level, l -> l.onAcWindLevelChanged(level)); }

    public int getAcCycleMode() { return get("cycle", 0); }
    public int setAcCycleMode(int src, int mode) { return set("cycle", getAcCycleMode(), mode, l -> l.onAcCycleModeChanged(mode)); }

    public int getAcWindMode() { return get("windMode", 1); }

    public int getAcTemperatureControlMode() { return get("tempMode", 0); }
    public int setAcTemperatureControlMode(int src, int mode) { return set("tempMode", getAcTemperatureControlMode(), mode, null); }

    public int getAcDefrostState(int area) { return get("defrost" + area, 0); }
    public int setAcDefrostState(int src, int state, int area) {
        return set("defrost" + area, getAcDefrostState(area), state, l -> l.onAcDefrostStateChanged(area, state));
    }
}
