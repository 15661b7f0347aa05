package android.hardware.bydauto.instrument;

/** Stand-in for the vehicle's instrument-cluster listener. */
public abstract class AbsBYDAutoInstrumentListener {
    public void onAlarmBuzzleStateChange(int state) {}
    public void onExternalChargingPowerChanged(double power) {}
    public void onMaintenanceInfoChanged(int type, int value) {}
    public void onMalfunctionInfoChanged(int type, int level) {}
}
