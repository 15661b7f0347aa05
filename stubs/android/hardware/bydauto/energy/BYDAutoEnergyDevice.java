package android.hardware.bydauto.energy;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's energy device: modes in memory, listeners called on change. */
public class BYDAutoEnergyDevice extends AbsBYDAutoDevice<AbsBYDAutoEnergyListener> {
    private static BYDAutoEnergyDevice sInstance;

    public static synchronized BYDAutoEnergyDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoEnergyDevice();
        return sInstance;
    }

    public int getEnergyMode() { return get("energy", 1); }
    /** Electric (1) or hybrid (2): the car the stand-in plays is chosen by whoever runs it. */
    public int setEnergyMode(int mode) { return set("energy", getEnergyMode(), mode, l -> l.onEnergyModeChanged(mode)); }
    public int getOperationMode() { return get("operation", 1); }
    public int getPowerGenerationState() { return get("genState", 0); }
    public int getPowerGenerationValue() { return get("genValue", 0); }
    public int getRoadSurfaceMode() { return get("road", 0); }
    public int setOperationMode(int mode) { return set("operation", getOperationMode(), mode, l -> l.onOperationModeChanged(mode)); }
    public int setRoadSurfaceMode(int mode) { return set("road", getRoadSurfaceMode(), mode, l -> l.onRoadSurfaceChanged(mode)); }
}
