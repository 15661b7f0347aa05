package android.hardware.bydauto.safetybelt;

/** Stand-in for the vehicle's seat-belt listener. */
public abstract class AbsBYDAutoSafetyBeltListener {
    public void onPassengerStatusChanged(int area, int status) {}
    public void onSafetyBeltStatusChanged(int area, int status) {}
}
