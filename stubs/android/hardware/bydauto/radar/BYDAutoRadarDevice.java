package android.hardware.bydauto.radar;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's parking radar: eight probe states in memory (nothing near), listeners kept. */
public class BYDAutoRadarDevice extends AbsBYDAutoDevice<AbsBYDAutoRadarListener> {
    private static BYDAutoRadarDevice sInstance;

    public static synchronized BYDAutoRadarDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoRadarDevice();
        return sInstance;
    }

    public int getRadarProbeState(int area) { return get("probe" + area, 0); }
    public int[] getAllRadarProbeStates() {
        int[] states = new int[8];
        for (int i = 0; i < states.length; i++) states[i] = getRadarProbeState(i + 1);
        return states;
    }
    public int getReverseRadarSwitchState() { return get("switch", 1); }
}
