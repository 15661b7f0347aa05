package android.hardware.bydauto.doorlock;

/** Stand-in for the vehicle's door-lock listener. */
public abstract class AbsBYDAutoDoorLockListener {
    public void onDoorLockStatusChanged(int area, int status) {}
}
