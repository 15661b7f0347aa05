package android.hardware.bydauto.light;

/** Stand-in for the vehicle's light listener. */
public abstract class AbsBYDAutoLightListener {
    public void onAFSSwitchStateChange(int state) {}
    public void onLightOn(int lightType) {}
    public void onLightOff(int lightType) {}
    public void onLightAutoSwitchOn() {}
    public void onLightAutoSwitchOff() {}
    public void onTurnLightStateChanged(int state) {}
    public void onDayTimeLightChanged(int state) {}
    public void onDayRunningLightStateChanged(int state) {}
    public void onDoubleFlashLightStateChanged(int state) {}
}
