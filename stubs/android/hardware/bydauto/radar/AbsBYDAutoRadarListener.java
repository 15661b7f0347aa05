package android.hardware.bydauto.radar;

/** Stand-in for the vehicle's parking radar listener. */
public abstract class AbsBYDAutoRadarListener {
    public void onRadarProbeStateChanged(int area, int state) {}
    public void onReverseRadarSwitchStateChanged(int state) {}
}
