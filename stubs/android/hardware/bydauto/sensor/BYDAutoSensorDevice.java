package android.hardware.bydauto.sensor;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's sensor device: light level and cabin temperature in memory, listeners kept. */
public class BYDAutoSensorDevice extends AbsBYDAutoDevice<AbsBYDAutoSensorListener> {
    private static BYDAutoSensorDevice sInstance;

    public static synchronized BYDAutoSensorDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoSensorDevice();
        return sInstance;
    }

    public int getLightIntensity() { return get("light", 1); }
    public double getTemperatureSensorValue() { return get("temp", 24.0); }
}
