package android.hardware.bydauto.energy;

/** Stand-in for the vehicle's energy listener. */
public abstract class AbsBYDAutoEnergyListener {
    public void onEnergyModeChanged(int mode) {}
    public void onOperationModeChanged(int mode) {}
    public void onPowerGenerationStateChanged(int state) {}
    public void onPowerGenerationValueChanged(int value) {}
    public void onRoadSurfaceChanged(int roadSurface) {}
}
