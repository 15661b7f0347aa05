package android.hardware.bydauto.charging;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's charging device: values in memory (not charging), listeners kept. */
public class BYDAutoChargingDevice extends AbsBYDAutoDevice<AbsBYDAutoChargingListener> {
    private static BYDAutoChargingDevice sInstance;

    public static synchronized BYDAutoChargingDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoChargingDevice();
        return sInstance;
    }

    public int getChargerFaultState() { return get("fault", 0); }
    public int getChargerWorkState() { return get("work", 0); }
    public int getChargingCapState(int type) { return get("cap" + type, 0); }
    public double getChargingCapacity() { return get("capacity", 0.0); }
    public int getChargingGunState() { return get("gun", 0); }
    public double getChargingPower() { return get("power", 0.0); }
    public int[] getChargingRestTime() { return get("rest", new int[]{0, 0}); }
    public int getChargingType() { return get("type", 0); }
    public int getSocSaveSwitch() { return get("socSave", 0); }
    public int setSocSaveSwitch(int value) { return set("socSave", getSocSaveSwitch(), value, null); }
}
