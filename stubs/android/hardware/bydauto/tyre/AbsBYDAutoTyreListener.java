package android.hardware.bydauto.tyre;

/** Stand-in for the vehicle's tyre-pressure listener. */
public abstract class AbsBYDAutoTyreListener {
    public void onTyrePressureValueChanged(int area, int value) {}
}
