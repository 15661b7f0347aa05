package android.hardware.bydauto.setting;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;

/**
 * Stand-in for the vehicle's settings device (comfort, light, seat, energy and body settings):
 * values in memory, listeners called on change.
 */
public class BYDAutoSettingDevice extends AbsBYDAutoDevice<AbsBYDAutoSettingListener> {
    private static BYDAutoSettingDevice sInstance;

    public static synchronized BYDAutoSettingDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoSettingDevice();
        return sInstance;
    }

    private int value(String key) { return get(key, 0); }
    private int put(String key, int v) { return set(key, value(key), v, null); }

    public int getACAutoAir() { return value("acAutoAir"); }
    public int setACAutoAir(int v) { return put("acAutoAir", v); }
    public int getACBTWind() { return value("acBTWind"); }
    public int setACBTWind(int v) { return set("acBTWind", getACBTWind(), v, l -> l.onACBTWindSwitchChanged(v)); }
    public int getACPauseCycle() { return value("acPauseCycle"); }
    public int setACPauseCycle(int v) { return put("acPauseCycle", v); }
    public int getACTunnelCycle() { return value("acTunnelCycle"); }
    public int setACTunnelCycle(int v) { return set("acTunnelCycle", getACTunnelCycle(), v, l -> l.onACTunnelCycleSwitchChanged(v)); }
    public int getBackHomeLightDelayValue() { return value("backHomeDelay"); }
    public int setBackHomeLightDelayValue(int v) { return put("backHomeDelay", v); }
    public int getLeftHomeLightDelayValue() { return value("leftHomeDelay"); }
    public int setLeftHomeLightDelayValue(int v) { return put("leftHomeDelay", v); }
    public int getChargingPort() { return value("chargingPort"); }
    public int setChargingPort(int v) { return put("chargingPort", v); }
    public int getDriverSeatAutoReturn() { return value("seatReturn"); }
    public int setDriverSeatAutoReturn(int v) { return put("seatReturn", v); }
    public int getLanguage() { return value("language"); }
    public int setLanguage(int v) { return set("language", getLanguage(), v, l -> l.onLanguageChanged(v)); }
    public int getLockOff() { return value("lockOff"); }
    public int setLockOff(int v) { return put("lockOff", v); }
    public int getOverspeedLock() { return value("overspeedLock"); }
    public int setOverspeedLock(int v) { return set("overspeedLock", getOverspeedLock(), v, l -> l.onOverspeedLockStateChanged(v)); }
    public int getPM25Power() { return value("pm25Power"); }
    public int setPM25Power(int v) { return put("pm25Power", v); }
    public int getRearViewMirrorFlip() { return value("mirrorFlip"); }
    public int setRearViewMirrorFlip(int v) { return put("mirrorFlip", v); }
    public int getSteerAssis() { return value("steerAssis"); }
    public int setSteerAssis(int v) { return put("steerAssis", v); }
    public int getSOCTarget() { return get("socTarget", 80); }
    public int setSOCTarget(int v) { return set("socTarget", getSOCTarget(), v, l -> l.onSOCTargetRangeChanged(v)); }
    public int getSeatHeatingState(int seat) { return value("seatHeat" + seat); }
    public int setSeatHeatingState(int seat, int v) { return put("seatHeat" + seat, v); }
    public int getSeatVentilatingState(int seat) { return value("seatVent" + seat); }
    public int setSeatVentilatingState(int seat, int v) { return put("seatVent" + seat, v); }
    public int getEnergyFeedback() { return get("energyFeedback", 1); }
    public int setEnergyFeedback(int v) { return set("energyFeedback", getEnergyFeedback(), v, l -> l.onEnergyFeedbackStrengthChanged(v)); }
    public int setPadRotation(int v) { return put("padRotation", v); }

    /** 1 off, 2 follows the doors. */
    public int getInsideLightDoorState() { return get("insideLight", 1); }
    public int setInsideLightDoorState(int v) { return set("insideLight", getInsideLightDoorState(), v, l -> l.onInsideLightDoorStateChanged(v)); }
    /** Mode 1 switches the cabin light off, mode 2 on. */
    public int turnOffInsideLight(int mode) { return mode == 1 || mode == 2 ? put("insideLightOn", mode - 1) : -1; }
    /** 1 opens the tailgate, 2 closes it; the body-work device holds its state. */
    public int voiceCtlBackDoor(int v) { return v == 1 || v == 2 ? BYDAutoBodyworkDevice.getInstance(null).setTrunkState(2 - v) : -1; }
    /** The screen's brightness in a zone. */
    public int getIALBrightness(int zone) { return get("ial" + zone, 10); }
    public int setIALBrightness(int zone, int brightness, int extra) { return set("ial" + zone, getIALBrightness(zone), brightness, null); }
}
