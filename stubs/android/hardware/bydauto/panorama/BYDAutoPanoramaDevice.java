package android.hardware.bydauto.panorama;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's panorama camera device: states in memory (idle), listeners kept. */
public class BYDAutoPanoramaDevice extends AbsBYDAutoDevice<AbsBYDAutoPanoramaListener> {
    private static BYDAutoPanoramaDevice sInstance;

    public static synchronized BYDAutoPanoramaDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoPanoramaDevice();
        return sInstance;
    }

    public int getBackLineConfig() { return get("backLine", 0); }
    public int getDisplayMode() { return get("display", 0); }
    public int getPanoOutputSignal() { return get("signal", 0); }
    public int getPanoOutputState() { return get("output", 0); }
    public int getPanoRotation() { return get("rotation", 0); }
    public int getPanoWorkState() { return get("work", 0); }
    public int getPanoramaOnlineState() { return get("online", 1); }
}
