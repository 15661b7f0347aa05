package android.hardware.bydauto.bodywork;

/** Stand-in for the vehicle's body-work listener. */
public abstract class AbsBYDAutoBodyworkListener {
    public void onTrunkStateChanged(int state) {}
}
