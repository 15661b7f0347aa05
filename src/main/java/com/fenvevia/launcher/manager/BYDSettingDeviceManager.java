/*
 * Lets the launcher read and change vehicle settings (climate, lights, seats, language, rotation,
 * charge target and others) through one settings device object, and turns that device's change
 * callbacks into JSON notifications. Each getter and setter first checks the shared device field,
 * then calls the device either directly or by method name through reflection. Any Throwable
 * becomes a fixed fallback (0 or -1 for ints, false for booleans) after it is handed to ErrorLog
 * or Logger. Many setters, once the device call returns without throwing, and every overridden
 * callback pass their value to notifyClients, which wraps it for CoreService.sendNotification. The
 * constructor registers this object as the device's listener; release unregisters it and clears
 * the field, after which every getter and setter skips the device.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.setting.AbsBYDAutoSettingListener;
import android.hardware.bydauto.setting.BYDAutoSettingDevice;

import com.fenvevia.launcher.CoreService;

import java.lang.reflect.Method;
import java.util.Arrays;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener subclass that is also the facade callers use. Incoming callbacks and outgoing setter
 * results share one notification path, so clients see both kinds of change as the same message
 * shape.
 */
public class BYDSettingDeviceManager extends AbsBYDAutoSettingListener {
  private static final String TAG = "BYDSettingDeviceManager";
  /**
   * Single device handle shared by all methods. It is null when getInstance returned null or after
   * release, and each getter and setter checks it before use. Only the constructor assigns a
   * non-null value, so a released manager cannot be revived; a new instance is needed.
   */
  private BYDAutoSettingDevice mBYDAutoSettingDevice;
  
  /**
   * Registers for callbacks only when a device came back. A null device leaves the object usable
   * but inert: every query returns its fallback, every setter skips the device, and no callbacks
   * arrive.
   */
  public BYDSettingDeviceManager(Context context) {
    this.mBYDAutoSettingDevice = BYDAutoSettingDevice.getInstance(context);
    if (this.mBYDAutoSettingDevice != null)
      this.mBYDAutoSettingDevice.registerListener(this); 
  }
  
  /**
   * Builds {"type":"notification","event":event,"data":data} and leaves "data" out when it is
   * null. For example, event "languageChanged" with value 3 gives
   * {"type":"notification","event":"languageChanged","data":{"value":3}}. A JSONException goes to
   * ErrorLog and the message is dropped, so callers never see the failure.
   */
  private void notifyClients(String event, JSONObject data) {
    try {
      JSONObject notification = new JSONObject();
      notification.put("type", "notification");
      notification.put("event", event);
      if (data != null)
        notification.put("data", data); 
      CoreService.sendNotification(notification);
    } catch (JSONException jsonException) {
      ErrorLog.logFailure(jsonException, new StringBuilder("Failed to create notification: "), "BYDSettingDeviceManager");
    } 
  }
  
  /**
   * Calls a no-argument forceSystemLandscape that is looked up by name at run time. If the device
   * class has no such public method, getMethod throws NoSuchMethodException; that is caught
   * together with anything the call itself throws, so nothing propagates. The "done" line is
   * logged only when invoke returns.
   */
  public void forceSystemLandscape() {
    if (this.mBYDAutoSettingDevice == null) {
      Logger.warn("BYDSettingDeviceManager", "forceSystemLandscape: device null");
      return;
    } 
    try {
      // An empty Class array selects the overload with no parameters, and the empty Object array
      // supplies its arguments.
      this.mBYDAutoSettingDevice.getClass().getMethod("forceSystemLandscape", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0]);
      Logger.info("BYDSettingDeviceManager", "forceSystemLandscape: done");
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("forceSystemLandscape error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Direct call into the device. The value 0 covers three cases: a null device, a thrown call, and
   * a real reading of 0. The getters below that declare a local device variable follow this same
   * shape.
   */
  public int getACAutoAir() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getACAutoAir(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getACAutoAir error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Reads the value that setACBTWind writes; it uses the same 0 fallback for a null device or any
   * throw.
   */
  public int getACBTWind() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getACBTWind(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getACBTWind error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Read side of setACPauseCycle; it returns 0 on a null device or a throw.
   */
  public int getACPauseCycle() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getACPauseCycle(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getACPauseCycle error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getACTunnelCycle() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getACTunnelCycle(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getACTunnelCycle error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Read side of setBackHomeLightDelayValue. The device value is returned unchanged, with no unit
   * conversion here.
   */
  public int getBackHomeLightDelayValue() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getBackHomeLightDelayValue(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getBackHomeLightDelayValue error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getChargingPort() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getChargingPort(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getChargingPort error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getDriverSeatAutoReturn() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getDriverSeatAutoReturn(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getDriverSeatAutoReturn error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Found by name at run time. The result is used only when invoke returns an Integer, which is
   * how reflection boxes a primitive int return. A null or any other type gives -1, the same value
   * returned for a null device or any throw.
   */
  public int getDrivingRecorderSwitchState() {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      Object result = this.mBYDAutoSettingDevice.getClass().getMethod("getDrivingRecorderSwitchState", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0]);
      int i = -1;
      if (result instanceof Integer)
        i = ((Integer)result).intValue(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getDrivingRecorderSwitchState error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * The result is unboxed with a direct cast. A null result raises NullPointerException and a
   * non-Integer raises ClassCastException; the catch turns both into -1, just as it does a missing
   * method.
   */
  public int getEPedalMode() {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getEPedalMode", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0])).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getEPedalMode error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Same reflective pattern as getEPedalMode, but the fallback for a null device and for every
   * failure is 0 rather than -1.
   */
  public int getEnergyFeedback() {
    if (this.mBYDAutoSettingDevice == null)
      return 0; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getEnergyFeedback", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0])).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getEnergyFeedback error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * The lookup asks for the overload with one primitive int parameter, so zone is boxed for invoke
   * and unboxed again by reflection. A method declared with an Integer parameter would not match,
   * and the call would return -1.
   */
  public int getIALBrightness(int zone) {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getIALBrightness", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(zone) })).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getIALBrightness error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Read side of setINSTheme; it returns -1 on a null device or on any lookup, invoke or unboxing
   * failure.
   */
  public int getINSTheme() {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getINSTheme", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0])).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getINSTheme error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Tries the compiled-in call first and calls the same method by name only if that direct call
   * throws. A non-Integer reflective result counts as 0. Both the null-device case and a failed
   * retry end at the shared warning and return 0; only the direct path logs the value read.
   */
  public int getInsideLightDoorState() {
    String message;
    if (this.mBYDAutoSettingDevice != null) {
      try {
        int i = this.mBYDAutoSettingDevice.getInsideLightDoorState();
        Logger.info("BYDSettingDeviceManager", "getInsideLightDoorState direct val=" + i);
        return i;
      } catch (Throwable throwable) {
        ErrorLog.logError(throwable, new StringBuilder("getInsideLightDoorState direct call failed, trying reflection: "), "BYDSettingDeviceManager");
        try {
          Object result = this.mBYDAutoSettingDevice.getClass().getMethod("getInsideLightDoorState", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0]);
          int i = 0;
          if (result instanceof Integer)
            i = ((Integer)result).intValue(); 
          return i;
        } catch (Throwable throwable1) {
          // Only the message text of the second failure is kept, so its stack trace goes no
          // further than this warning, unlike the first failure, which went to ErrorLog.
          message = "getInsideLightDoorState reflection error: " + throwable1.getMessage();
        } 
      }  
    } else {
      message = "getInsideLightDoorState: device null";
    } 
    // Reached from the null-device branch and from a failed reflective retry; message holds
    // whichever text was set.
    Logger.warn("BYDSettingDeviceManager", message);
    return 0;
  }
  
  /**
   * Read side of setLanguage and of the languageChanged callback value; it returns 0 on a null
   * device or a throw.
   */
  public int getLanguage() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getLanguage(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getLanguage error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getLeftHomeLightDelayValue() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getLeftHomeLightDelayValue(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getLeftHomeLightDelayValue error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Read side of setLockOff; it returns 0 on a null device or a throw.
   */
  public int getLockOff() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getLockOff(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getLockOff error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Read side of setOverspeedLock; it returns 0 on a null device or a throw.
   */
  public int getOverspeedLock() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getOverspeedLock(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getOverspeedLock error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getPM25Power() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getPM25Power(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getPM25Power error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  public int getRearViewMirrorFlip() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getRearViewMirrorFlip(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getRearViewMirrorFlip error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Unlike most getters, this one warns on a null device and reports failures through
   * ErrorLog.logException instead of logError. The fallback is -1 in both cases.
   */
  public int getRotationState() {
    if (this.mBYDAutoSettingDevice == null) {
      Logger.warn("BYDSettingDeviceManager", "getRotationState: device null");
      return -1;
    } 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getRotationState", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0])).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("getRotationState error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Reflective getter whose fallback for a null device and for any failure is 0.
   */
  public int getSOCConfig() {
    if (this.mBYDAutoSettingDevice == null)
      return 0; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("getSOCConfig", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0])).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getSOCConfig error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Direct read of the value setSOCTarget writes. It reads through only the one compiled-in name,
   * so it does not mirror the alternative names setSOCTarget may fall back to.
   */
  public int getSOCTarget() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getSOCTarget(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getSOCTarget error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * seat is forwarded unchanged with no range check here; an out-of-range seat is left to the
   * device, and any throw becomes 0.
   */
  public int getSeatHeatingState(int seat) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getSeatHeatingState(seat); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getSeatHeatingState error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Same seat-indexed pattern as getSeatHeatingState, with 0 as the fallback.
   */
  public int getSeatVentilatingState(int seat) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getSeatVentilatingState(seat); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getSeatVentilatingState error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Read side of setSteerAssis; it returns 0 on a null device or a throw.
   */
  public int getSteerAssis() {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = 0;
      if (device != null)
        i = device.getSteerAssis(); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("getSteerAssis error: "), "BYDSettingDeviceManager");
      return 0;
    } 
  }
  
  /**
   * Returns true only when invoke yields Boolean.TRUE. A null, Boolean.FALSE or non-Boolean result
   * gives false, and so do a null device and any throw. The feature string is passed through as
   * given, including null.
   */
  public boolean hasFeature(String feature) {
    if (this.mBYDAutoSettingDevice == null)
      return false; 
    try {
      Object result = this.mBYDAutoSettingDevice.getClass().getMethod("hasFeature", new Class[] { String.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { feature });
      boolean bool = false;
      if (result instanceof Boolean) {
        boolean bool1 = ((Boolean)result).booleanValue();
        if (bool1)
          bool = true; 
      } 
      return bool;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("hasFeature error: "), "BYDSettingDeviceManager");
      return false;
    } 
  }
  
  /**
   * Device callback: the base handler runs first, then the value is forwarded as
   * "acBTWindSwitchChanged". Anything thrown by either step is caught here, so it does not return
   * to the code that delivered the callback.
   */
  @Override
  public void onACBTWindSwitchChanged(int value) {
    try {
      super.onACBTWindSwitchChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("acBTWindSwitchChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onACBTWindSwitchChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "acTunnelCycleSwitchChanged", a different event name from the "acTunnelCycleChanged"
   * that setACTunnelCycle sends.
   */
  @Override
  public void onACTunnelCycleSwitchChanged(int value) {
    try {
      super.onACTunnelCycleSwitchChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("acTunnelCycleSwitchChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onACTunnelCycleSwitchChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "energyFeedbackStrengthChanged", which differs from the "energyFeedbackChanged" sent by
   * setEnergyFeedback, so a client tracking this setting needs to handle both names.
   */
  @Override
  public void onEnergyFeedbackStrengthChanged(int value) {
    try {
      super.onEnergyFeedbackStrengthChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("energyFeedbackStrengthChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onEnergyFeedbackStrengthChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * No base handler is called. The event name "insThemeChanged" is the same one setINSTheme sends,
   * so clients receive one event kind whether the change came from the device or from this class.
   */
  public void onINSThemeChanged(int value) {
    try {
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("insThemeChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onINSThemeChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Shares the event name "insideLightDoorStateChanged" with setInsideLightDoorState.
   */
  @Override
  public void onInsideLightDoorStateChanged(int value) {
    try {
      super.onInsideLightDoorStateChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("insideLightDoorStateChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onInsideLightDoorStateChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Shares the event name "languageChanged" with setLanguage.
   */
  @Override
  public void onLanguageChanged(int value) {
    try {
      super.onLanguageChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("languageChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onLanguageChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  @Override
  public void onMaintainRemindStateChanged(int value) {
    try {
      super.onMaintainRemindStateChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("maintainRemindStateChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onMaintainRemindStateChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Like onINSThemeChanged, this forwards the value without calling a base handler.
   */
  public void onNightSystemModeSwitchChanged(int value) {
    try {
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("nightSystemModeSwitchChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onNightSystemModeSwitchChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "overspeedLockStateChanged", while setOverspeedLock sends "overspeedLockChanged".
   */
  @Override
  public void onOverspeedLockStateChanged(int value) {
    try {
      super.onOverspeedLockStateChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("overspeedLockStateChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onOverspeedLockStateChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "socTargetRangeChanged", while setSOCTarget sends "socTargetChanged", so clients must
   * listen for both names to follow the charge target.
   */
  @Override
  public void onSOCTargetRangeChanged(int value) {
    try {
      super.onSOCTargetRangeChanged(value);
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("socTargetRangeChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("onSOCTargetRangeChanged error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Counterpart to forceSystemLandscape with the same shape: a by-name no-argument call, a warning
   * on a null device, and logException on any failure.
   */
  public void restoreRotation() {
    if (this.mBYDAutoSettingDevice == null) {
      Logger.warn("BYDSettingDeviceManager", "restoreRotation: device null");
      return;
    } 
    try {
      this.mBYDAutoSettingDevice.getClass().getMethod("restoreRotation", new Class[0]).invoke(this.mBYDAutoSettingDevice, new Object[0]);
      Logger.info("BYDSettingDeviceManager", "restoreRotation: done");
      return;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("restoreRotation error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Clients are notified only after the device call returns without throwing. The event carries
   * the requested value, not a value read back from the device. With a null device nothing is
   * sent.
   */
  public void setACAutoAir(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setACAutoAir(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("acAutoAirChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setACAutoAir error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "acBTWindChanged", which differs from the "acBTWindSwitchChanged" that the callback
   * sends.
   */
  public void setACBTWind(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setACBTWind(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("acBTWindChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setACBTWind error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setACPauseCycle(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setACPauseCycle(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("acPauseCycleChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setACPauseCycle error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "acTunnelCycleChanged", not the callback's "acTunnelCycleSwitchChanged".
   */
  public void setACTunnelCycle(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setACTunnelCycle(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("acTunnelCycleChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setACTunnelCycle error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setBackHomeLightDelayValue(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setBackHomeLightDelayValue(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("backHomeLightDelayValueChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setBackHomeLightDelayValue error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Same notify-after-success pattern; it sends "chargingPortChanged" with the requested value.
   */
  public void setChargingPort(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setChargingPort(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("chargingPortChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setChargingPort error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setDriverSeatAutoReturn(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setDriverSeatAutoReturn(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("driverSeatAutoReturnChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setDriverSeatAutoReturn error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Returns the device's int unchanged, or -1 for a null device or any failure. Unlike most
   * setters, it sends no notification.
   */
  public int setEPedalMode(int value) {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("setEPedalMode", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) })).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setEPedalMode error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Void, so callers learn of a failure only from the log. "energyFeedbackChanged" is sent only
   * after invoke returns.
   */
  public void setEnergyFeedback(int value) {
    if (this.mBYDAutoSettingDevice == null)
      return; 
    try {
      this.mBYDAutoSettingDevice.getClass().getMethod("setEnergyFeedback", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) });
      JSONObject data = new JSONObject();
      data.put("value", value);
      notifyClients("energyFeedbackChanged", data);
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setEnergyFeedback error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Matches a public method with exactly three primitive int parameters, in the order zone,
   * brightness, extra. The device result is returned unchanged and no notification is sent.
   */
  public int setIALBrightness(int zone, int brightness, int extra) {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      Class<?> clazz = this.mBYDAutoSettingDevice.getClass();
      // int.class is the primitive type token; Integer.class would describe a different signature
      // and the lookup would fail.
      Class<Integer> intType = int.class;
      return ((Integer)clazz.getMethod("setIALBrightness", new Class[] { intType, intType, intType }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(zone), Integer.valueOf(brightness), Integer.valueOf(extra) })).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setIALBrightness error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Logs the device's return value and then notifies with the requested value whatever int came
   * back, and returns that int. A null device or any throw in the try block ends at the warning
   * and returns -1.
   */
  public int setINSTheme(int value) {
    String str;
    if (this.mBYDAutoSettingDevice != null) {
      try {
        int i = ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("setINSTheme", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) })).intValue();
        Logger.info("BYDSettingDeviceManager", "setINSTheme(" + value + ") ret=" + i);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("insThemeChanged", data);
        return i;
      } catch (Throwable throwable) {
        str = "setINSTheme error: " + throwable.getMessage();
      }  
    } else {
      str = "setINSTheme: device null";
    } 
    Logger.warn("BYDSettingDeviceManager", str);
    return -1;
  }
  
  /**
   * Tries the direct call first and falls back to the by-name retry only if it throws. Whichever
   * path succeeds logs the device's result and sends "insideLightDoorStateChanged" with the
   * requested value. A non-Integer reflective result is reported as 0 and still notifies. A null
   * device or a failed retry returns -1.
   */
  public int setInsideLightDoorState(int value) {
    String message;
    if (this.mBYDAutoSettingDevice != null) {
      try {
        int i = this.mBYDAutoSettingDevice.setInsideLightDoorState(value);
        Logger.info("BYDSettingDeviceManager", "setInsideLightDoorState(" + value + ") ret=" + i);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("insideLightDoorStateChanged", data);
        return i;
      } catch (Throwable throwable) {
        ErrorLog.logError(throwable, new StringBuilder("setInsideLightDoorState direct call failed, trying reflection: "), "BYDSettingDeviceManager");
        try {
          Object result = this.mBYDAutoSettingDevice.getClass().getMethod("setInsideLightDoorState", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) });
          int i = 0;
          if (result instanceof Integer)
            i = ((Integer)result).intValue(); 
          Logger.info("BYDSettingDeviceManager", "setInsideLightDoorState reflection(" + value + ") ret=" + i);
          JSONObject data = new JSONObject();
          data.put("value", value);
          notifyClients("insideLightDoorStateChanged", data);
          return i;
        } catch (Throwable throwable1) {
          message = "setInsideLightDoorState reflection error: " + throwable1.getMessage();
        } 
      }  
    } else {
      message = "setInsideLightDoorState: device null";
    } 
    Logger.warn("BYDSettingDeviceManager", message);
    return -1;
  }
  
  /**
   * Sends "languageChanged", the same name the onLanguageChanged callback uses.
   */
  public void setLanguage(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setLanguage(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("languageChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setLanguage error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setLeftHomeLightDelayValue(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setLeftHomeLightDelayValue(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("leftHomeLightDelayValueChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setLeftHomeLightDelayValue error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setLockOff(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setLockOff(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("lockOffChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setLockOff error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Sends "overspeedLockChanged" after the device call returns.
   */
  public void setOverspeedLock(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setOverspeedLock(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("overspeedLockChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setOverspeedLock error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  public void setPM25Power(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setPM25Power(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("pm25PowerChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setPM25Power error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Logs the device's result and returns it. A null device warns and returns -1, and failures go
   * to logException. No notification is sent.
   */
  public int setPadRotation(int value) {
    if (this.mBYDAutoSettingDevice == null) {
      Logger.warn("BYDSettingDeviceManager", "setPadRotation: device null");
      return -1;
    } 
    try {
      int i = ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("setPadRotation", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) })).intValue();
      Logger.info("BYDSettingDeviceManager", "setPadRotation(" + value + ") ret=" + i);
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logException(throwable, new StringBuilder("setPadRotation error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  public void setRearViewMirrorFlip(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setRearViewMirrorFlip(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("rearViewMirrorFlipChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setRearViewMirrorFlip error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Tries the direct call, then the reflective names in order, stopping at the first that invokes
   * without throwing. For example, if the direct call throws, setSOCTarget fails again and
   * setSOCTargetRange(int) is absent but setSocTarget(int) exists, then entries 0 and 1 fail
   * silently and entry 2 succeeds. If every attempt fails, public methods whose names mention soc
   * or target are logged as candidates. "socTargetChanged" is sent only after a success.
   */
  public void setSOCTarget(int value) {
    if (this.mBYDAutoSettingDevice == null)
      return; 
    // Records whether any attempt succeeded; it gates both the fallback search and the final
    // notification.
    boolean bool = false;
    try {
      this.mBYDAutoSettingDevice.setSOCTarget(value);
      bool = true;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setSOCTarget direct call failed: "), "BYDSettingDeviceManager");
    } 
    if (!bool) {
      // Fall back to alternative method names via reflection
      String[] methodNames = new String[6];
      // The first entry retries the same name reflectively, so a method that exists but threw on
      // the direct call is invoked a second time before any alternative is tried.
      methodNames[0] = "setSOCTarget";
      methodNames[1] = "setSOCTargetRange";
      methodNames[2] = "setSocTarget";
      methodNames[3] = "setSocTargetRange";
      methodNames[4] = "setSOCTargetValue";
      methodNames[5] = "setSocTargetValue";
      int i = methodNames.length;
      for (int j = 0; j < i; j++) {
        String str = methodNames[j];
        // Each failure, including NoSuchMethodException from the lookup, is swallowed without
        // logging so the loop moves on to the next name.
        try {
          this.mBYDAutoSettingDevice.getClass().getMethod(str, new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) });
          Logger.info("BYDSettingDeviceManager", "setSOCTarget via reflection: " + str + "=" + value);
          bool = true;
          break;
        } catch (Throwable throwable) {} 
      } 
      if (!bool) {
        Logger.warn("BYDSettingDeviceManager", "setSOCTarget: no working method found, listing available methods:");
        try {
          // getMethods returns only public methods, inherited ones included, which matches what
          // getMethod above can find.
          Method[] methods = this.mBYDAutoSettingDevice.getClass().getMethods();
          int k = methods.length;
          for (int b = 0; b < k; b++) {
            Method method = methods[b];
            String str = method.getName().toLowerCase();
            // Matching is case-insensitive after toLowerCase. For example, getSOCConfig becomes
            // getsocconfig and is listed with its parameter types, such as "[]" for none.
            if (str.contains("soc") || str.contains("target"))
              Logger.warn("BYDSettingDeviceManager", "  candidate: " + method.getName() + "(" + Arrays.toString(method.getParameterTypes()) + ")"); 
          } 
        } catch (Throwable throwable) {} 
      } 
    } 
    // The requested value is reported, since none of the attempted calls returns the value
    // actually set.
    if (bool)
      try {
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("socTargetChanged", data);
      } catch (Throwable throwable) {} 
  }
  
  /**
   * Returns the device's result directly. -1 stands for a null device or a throw, and no
   * notification is sent.
   */
  public int setSeatHeatingState(int seat, int state) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = -1;
      if (device != null)
        i = device.setSeatHeatingState(seat, state); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setSeatHeatingState error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Mirrors setSeatHeatingState: the result is returned unchanged, -1 is the fallback and no event
   * is sent.
   */
  public int setSeatVentilatingState(int seat, int state) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      int i = -1;
      if (device != null)
        i = device.setSeatVentilatingState(seat, state); 
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setSeatVentilatingState error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Sends "steerAssisChanged" after the device call returns.
   */
  public void setSteerAssis(int value) {
    try {
      BYDAutoSettingDevice device = this.mBYDAutoSettingDevice;
      if (device != null) {
        device.setSteerAssis(value);
        JSONObject data = new JSONObject();
        data.put("value", value);
        notifyClients("steerAssisChanged", data);
      } 
      return;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("setSteerAssis error: "), "BYDSettingDeviceManager");
      return;
    } 
  }
  
  /**
   * Passes 1 to the device call and returns its int unchanged; a null device or a throw gives -1.
   */
  public int turnOffInsideLight() {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      int i = this.mBYDAutoSettingDevice.turnOffInsideLight(1);
      Logger.info("BYDSettingDeviceManager", "turnOffInsideLight ret=" + i);
      return i;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("turnOffInsideLight direct call failed, trying reflection: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Maps the int result to a boolean: any value of 0 or above is true, so 0 gives true and -1
   * gives false. A null device or a throw also gives false.
   */
  public boolean turnOnInsideLight() {
    boolean bool = false;
    if (this.mBYDAutoSettingDevice == null)
      return false; 
    try {
      // Mode 2 of turnOffInsideLight switches the light on
      int i = this.mBYDAutoSettingDevice.turnOffInsideLight(2);
      if (i >= 0)
        bool = true; 
      return bool;
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("turnOnInsideLight via turnOffInsideLight(2) failed: "), "BYDSettingDeviceManager");
      return false;
    } 
  }
  
  /**
   * Reflective single-int call that returns the device's value unchanged, or -1 on a null device
   * or failure. No notification is sent.
   */
  public int voiceCtlBackDoor(int value) {
    if (this.mBYDAutoSettingDevice == null)
      return -1; 
    try {
      return ((Integer)this.mBYDAutoSettingDevice.getClass().getMethod("voiceCtlBackDoor", new Class[] { int.class }).invoke(this.mBYDAutoSettingDevice, new Object[] { Integer.valueOf(value) })).intValue();
    } catch (Throwable throwable) {
      ErrorLog.logError(throwable, new StringBuilder("voiceCtlBackDoor error: "), "BYDSettingDeviceManager");
      return -1;
    } 
  }
  
  /**
   * Unregisters this listener and drops the device reference. A failure to unregister is ignored,
   * so the field is still cleared. A second call finds null and does nothing.
   */
  public void release() {
    if (this.mBYDAutoSettingDevice != null) {
      try {
        this.mBYDAutoSettingDevice.unregisterListener(this);
      } catch (Throwable throwable) {}
      this.mBYDAutoSettingDevice = null;
    } 
  }
}
