package android.hardware.bydauto.doorlock;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's door-lock device: each area's lock status in memory, listeners called on change. */
public class BYDAutoDoorLockDevice extends AbsBYDAutoDevice<AbsBYDAutoDoorLockListener> {
    private static BYDAutoDoorLockDevice sInstance;

    public static synchronized BYDAutoDoorLockDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoDoorLockDevice();
        return sInstance;
    }

    public int getDoorLockStatus(int area) { return get("lock" + area, 1); }

    public int setDoorLock(int area, int status) {
        return set("lock" + area, getDoorLockStatus(area), status, l -> l.onDoorLockStatusChanged(area, status));
    }
}
