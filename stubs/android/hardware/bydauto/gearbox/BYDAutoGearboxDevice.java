package android.hardware.bydauto.gearbox;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's gearbox device: readings and hill descent control in memory, parked (gear 1 = P, park brake on). */
public class BYDAutoGearboxDevice extends AbsBYDAutoDevice<Object> {
    private static BYDAutoGearboxDevice sInstance;

    public static synchronized BYDAutoGearboxDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoGearboxDevice();
        return sInstance;
    }

    public int getBrakeFluidLevel() { return get("fluid", 1); }
    public int getBrakePedalState() { return get("pedal", 0); }
    public int getGearboxAutoModeType() { return get("gear", 1); }
    public String getGearboxCode() { return get("code", ""); }
    public int getGearboxManualModeLevel() { return get("manual", 0); }
    public int getGearboxType() { return get("type", 1); }
    public int getParkBrakeSwitch() { return get("parkBrake", 1); }
    /** Hill descent control: 1 on, 0 off. */
    public int getHDCState() { return get("hdc", 0); }
    public int setHDCState(int state) { return set("hdc", getHDCState(), state, null); }
}
