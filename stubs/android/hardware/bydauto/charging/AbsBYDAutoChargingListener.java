package android.hardware.bydauto.charging;

/** Stand-in for the vehicle's charging listener: the events the charging device stand-in reports. */
public abstract class AbsBYDAutoChargingListener {
    public void onChargerFaultStateChanged(int state) {}
    public void onChargerWorkStateChanged(int state) {}
    public void onChargingCapStateChanged(int capType, int state) {}
    public void onChargingCapacityChanged(double capacity) {}
    public void onChargingGunStateChanged(int state) {}
    public void onChargingPowerChanged(double power) {}
    public void onChargingRestTimeChanged(int hour, int minute) {}
    public void onChargingTypeChanged(int type) {}
}
