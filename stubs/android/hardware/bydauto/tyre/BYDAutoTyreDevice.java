package android.hardware.bydauto.tyre;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's tyre-pressure device: each tyre's pressure (kPa) in memory, listeners called on change. */
public class BYDAutoTyreDevice extends AbsBYDAutoDevice<AbsBYDAutoTyreListener> {
    private static BYDAutoTyreDevice sInstance;

    public static synchronized BYDAutoTyreDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoTyreDevice();
        return sInstance;
    }

    public int getTyrePressureValue(int area) { return get("tyre" + area, 250); }
    public int setTyrePressureValue(int area, int value) {
        return set("tyre" + area, getTyrePressureValue(area), value, l -> l.onTyrePressureValueChanged(area, value));
    }
}
