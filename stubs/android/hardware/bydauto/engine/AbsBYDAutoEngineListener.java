package android.hardware.bydauto.engine;

/** Stand-in for the vehicle's engine listener. */
public abstract class AbsBYDAutoEngineListener {
    public void onEngineCoolantLevelChanged(int level) {}
    public void onEngineSimulatorVoiceSourceChanged(int source) {}
    public void onEngineSpeedChanged(int speed) {}
    public void onEngineVoiceSimulatorStateChanged(int state) {}
    public void onOilLevelChanged(int level) {}
}
