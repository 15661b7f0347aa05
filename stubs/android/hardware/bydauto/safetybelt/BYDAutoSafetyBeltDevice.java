package android.hardware.bydauto.safetybelt;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's seat-belt device: per-seat states in memory, listeners kept. */
public class BYDAutoSafetyBeltDevice extends AbsBYDAutoDevice<AbsBYDAutoSafetyBeltListener> {
    private static BYDAutoSafetyBeltDevice sInstance;

    public static synchronized BYDAutoSafetyBeltDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoSafetyBeltDevice();
        return sInstance;
    }

    public int getPassengerStatus(int area) { return get("passenger" + area, area == 1 ? 1 : 0); }
    public int getSafetyBeltStatus(int area) { return get("belt" + area, area == 1 ? 1 : 0); }
}
