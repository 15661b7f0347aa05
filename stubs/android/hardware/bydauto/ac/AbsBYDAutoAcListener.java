package android.hardware.bydauto.ac;

import android.hardware.bydauto.BYDAutoEventValue;

/** Stand-in for the vehicle's AC listener: the events the AC device stand-in reports. */
public abstract class AbsBYDAutoAcListener {
    public void onAcCycleModeChanged(int mode) {}
    public void onAcDefrostStateChanged(int area, int state) {}
    public void onAcStarted() {}
    public void onAcStoped() {}
    public void onAcWindLevelChanged(int level) {}
    public void onAcWindModeChanged(int mode) {}
    public void onDataEventChanged(int eventType, BYDAutoEventValue value) {}
    public void onTemperatureChanged(int area, int value) {}
}
