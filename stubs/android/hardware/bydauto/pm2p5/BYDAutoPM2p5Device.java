package android.hardware.bydauto.pm2p5;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's PM2.5 sensor: inside and outside readings in memory, listeners kept. */
public class BYDAutoPM2p5Device extends AbsBYDAutoDevice<AbsBYDAutoPM2p5Listener> {
    private static BYDAutoPM2p5Device sInstance;

    public static synchronized BYDAutoPM2p5Device getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoPM2p5Device();
        return sInstance;
    }

    public int[] getPM2p5CheckState() { return get("check", new int[]{0, 0}); }
    public int[] getPM2p5Level() { return get("level", new int[]{1, 1}); }
    public int getPM2p5OnlineState() { return get("online", 1); }
    public int[] getPM2p5Value() { return get("value", new int[]{12, 35}); }
}
