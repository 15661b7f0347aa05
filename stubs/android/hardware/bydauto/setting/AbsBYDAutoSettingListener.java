package android.hardware.bydauto.setting;

/** Stand-in for the vehicle's settings listener. */
public abstract class AbsBYDAutoSettingListener {
    public void onACBTWindSwitchChanged(int value) {}
    public void onACTunnelCycleSwitchChanged(int value) {}
    public void onEnergyFeedbackStrengthChanged(int value) {}
    public void onINSThemeChanged(int value) {}
    public void onInsideLightDoorStateChanged(int value) {}
    public void onLanguageChanged(int value) {}
    public void onMaintainRemindStateChanged(int value) {}
    public void onNightSystemModeSwitchChanged(int value) {}
    public void onOverspeedLockStateChanged(int value) {}
    public void onSOCTargetRangeChanged(int value) {}
}
