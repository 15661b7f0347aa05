package android.hardware.bydauto.sensor;

import android.hardware.bydauto.BYDAutoEventValue;

/** Stand-in for the vehicle's sensor listener. */
public abstract class AbsBYDAutoSensorListener {
    public void onDataEventChanged(int eventType, BYDAutoEventValue value) {}
    public void onLightIntensityChanged(int level) {}
    public void onTemperatureSensorValueChanged(double value) {}
}
