package android.hardware.bydauto.time;

/** Stand-in for the vehicle's clock listener. */
public abstract class AbsBYDAutoTimeListener {
    public void onTimeChanged(int[] time) {}
    public void onTimeFormatChanged(int format) {}
}
