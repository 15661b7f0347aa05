/*
 * Wraps the car's air-conditioning device so the rest of the launcher can read and control it, and
 * pushes its state changes out as JSON notifications. The constructor gets the device instance and
 * registers this object as its listener. The public getters and setters pass their arguments
 * straight to the device and return its int result. Most callbacks call the parent handler and
 * then send an envelope through CoreService.send. onDataEventChanged sends nothing and only caches
 * the cabin temperature that getInCarTemperature returns. release unregisters the listener and
 * drops the device reference.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.BYDAutoEventValue;
import android.hardware.bydauto.ac.AbsBYDAutoAcListener;
import android.hardware.bydauto.ac.BYDAutoAcDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空调设备管理器
 */
public class BYDAcDeviceManager extends AbsBYDAutoAcListener {
    private static final String TAG = "BYDAcDeviceManager";
    /**
     * Null when getInstance returned null or after release(); the pass-through methods below use
     * it without a null check, so they must only be called while a device is held.
     */
    private BYDAutoAcDevice mBYDAutoAcDevice;
    /**
     * Volatile so a value written by onDataEventChanged is visible to whichever thread calls
     * getInCarTemperature; it keeps the int minimum until the first in-range cabin reading
     * arrives.
     */
    private volatile double mInCarTemperature = -2147483648;
    
    public BYDAcDeviceManager(Context context) {
        super();
        // 获取设备实例并注册监听器
        mBYDAutoAcDevice = BYDAutoAcDevice.getInstance(context);
        // Without a device instance nothing is registered, so no callbacks and no temperature
        // updates ever reach this object.
        if (mBYDAutoAcDevice != null) {
            mBYDAutoAcDevice.registerListener(this);
        }
    }
    
    /**
     * 通知所有客户端事件
     */
    private void notifyClients(String eventName, JSONObject data) {
        try {
            // The envelope is {"type":"notification","event":name} plus "data" when given; for
            // example, acStarted sends no data object at all.
            JSONObject notif = new JSONObject();
            notif.put("type", "notification");
            notif.put("event", eventName);
            if (data != null) {
                notif.put("data", data);
            }
            CoreService.send(notif);
        } catch (JSONException e) {
            // JSON failures are logged and swallowed, so a notification can be lost without the
            // caller knowing.
            ErrorLog.logJsonError(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }
    
    // 获取指定区域的空调温度值
    public int getAcTemperature(int area) {
        // The device's value is returned unchanged, with no conversion of units or of the area
        // code.
        return mBYDAutoAcDevice.getTemprature(area);
    }

    public int setAcTemperature(int area, int temperature) {
        // Area and temperature pass through as given; the two trailing arguments are fixed here,
        // so callers cannot vary them.
        return mBYDAutoAcDevice.setAcTemperature(area, temperature, 0, 1);
    }

    public int getAcState() {
        return mBYDAutoAcDevice.getAcStartState();
    }

    public int startAc() {
        // Returns the device's status code as is; stopAc below uses the same fixed argument.
        return mBYDAutoAcDevice.start(0);
    }

    public int stopAc() {
        return mBYDAutoAcDevice.stop(0);
    }
    
    /**
     * 读取车内温度（来自数据事件）
     * @return 车内温度（摄氏度）
     */
    public double getInCarTemperature() {
        // Callers must allow for the initial int-minimum value, which means no valid cabin reading
        // has been cached yet.
        return mInCarTemperature;
    }
    
    /**
     * 释放资源
     */
    public void release() {
        if (mBYDAutoAcDevice != null) {
            try {
                // Any failure while unregistering is ignored so the reference is still cleared
                // below.
                mBYDAutoAcDevice.unregisterListener(this);
            }catch (Throwable e) {
                // Ignore
            }
            // A second release() call finds null and does nothing.
            mBYDAutoAcDevice = null;
        }
    }

    @Override
    public void onAcCycleModeChanged(int mode) {
        try {
            // Each callback calls the parent handler first; anything thrown by it, by JSON
            // building or by sending is caught and logged, so nothing propagates back into the
            // device's callback dispatch.
            super.onAcCycleModeChanged(mode);
            
            JSONObject data = new JSONObject();
            data.put("mode", mode);
            notifyClients("acCycleModeChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcCycleModeChanged error: "), TAG);
        }
    }

    @Override
    public void onAcDefrostStateChanged(int area, int state) {
        try {
            super.onAcDefrostStateChanged(area, state);
            
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("state", state);
            notifyClients("acDefrostStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcDefrostStateChanged error: "), TAG);
        }
    }

    @Override
    public void onAcStarted() {
        try {
            super.onAcStarted();
            
            notifyClients("acStarted", null);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcStarted error: "), TAG);
        }
    }

    @Override
    public void onAcStoped() {
        try {
            super.onAcStoped();
            
            notifyClients("acStoped", null);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcStoped error: "), TAG);
        }
    }

    @Override
    public void onAcWindLevelChanged(int level) {
        try {
            super.onAcWindLevelChanged(level);
            
            JSONObject data = new JSONObject();
            data.put("level", level);
            notifyClients("acWindLevelChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcWindLevelChanged error: "), TAG);
        }
    }

    @Override
    public void onAcWindModeChanged(int mode) {
        try {
            super.onAcWindModeChanged(mode);
            
            JSONObject data = new JSONObject();
            data.put("mode", mode);
            notifyClients("acWindModeChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onAcWindModeChanged error: "), TAG);
        }
    }
    
    /**
     * Any of the three cabin event types overwrites the same cached value, so the last valid
     * reading from any of them wins. The environment event does not update the cabin value.
     */
    private static final int EVENT_CAR_INNER_TEMP = 1030498352;
    private static final int EVENT_CAR_INNER_TEMP_DIFEN = 1031798832;
    private static final int EVENT_CAR_INNER_TEMP_DIFEN_BACKUP = 1320181776;
    private static final int EVENT_ENV_TEMP = 573571116;

    @Override
    public void onDataEventChanged(int eventType, BYDAutoEventValue eventValue) {
        try {
            if (eventValue != null) {
                // Every event with a payload is logged in hex and decimal, including event types
                // this class does not act on.
                Logger.debug(TAG, "onDataEventChanged: eventType=0x" + Integer.toHexString(eventType) 
                        + " (" + eventType + ") intValue=" + eventValue.intValue + " doubleValue=" + eventValue.doubleValue);
                
                // Only the three cabin event types can change the cached value; all other types
                // are just logged.
                if (eventType == EVENT_CAR_INNER_TEMP || eventType == EVENT_CAR_INNER_TEMP_DIFEN 
                        || eventType == EVENT_CAR_INNER_TEMP_DIFEN_BACKUP) {
                    // 整数值无效时改用浮点值
                    double temp = eventValue.intValue;
                    // The int reading is tried first and the double is used only when the int
                    // equals this marker; for example intValue 23 gives 23.0, while intValue
                    // -999999999 with doubleValue 22.5 gives 22.5.
                    if (temp == -999999999) {
                        temp = eventValue.doubleValue;
                    }
                    // Accepted only strictly between -40 and 125: 22.5 is stored, while exactly
                    // -40 or 125, or a double that is itself the marker, is dropped and the
                    // previous cached value stays.
                    if (temp > -40 && temp < 125 && temp != -999999999 && temp != -999999999) {
                        mInCarTemperature = temp;
                        Logger.debug(TAG, "温度更新: " + mInCarTemperature + "°C from eventType=0x" + Integer.toHexString(eventType));
                    }
                }
            } else {
                // A null payload is only logged and leaves the cached temperature as it was.
                Logger.debug(TAG, "onDataEventChanged: eventType=0x" + Integer.toHexString(eventType) + " eventValue=null");
            }
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onDataEventChanged error: "), TAG);
        }
    }

    @Override
    public void onTemperatureChanged(int area, int value) {
        try {
            super.onTemperatureChanged(area, value);
            
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("value", value);
            // Sent as acTemperatureChanged, with the area and the raw device value under "area"
            // and "value".
            notifyClients("acTemperatureChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onTemperatureChanged error: "), TAG);
        }
    }

    public int setAcWindLevel(int level) {
        // The level goes in as the second argument after a fixed 0; the cycle mode, temperature
        // control mode and defrost setters below follow the same pattern.
        return mBYDAutoAcDevice.setAcWindLevel(0, level);
    }

    public int getAcWindLevel() {
        return mBYDAutoAcDevice.getAcWindLevel();
    }

    public int setAcCycleMode(int mode) {
        return mBYDAutoAcDevice.setAcCycleMode(0, mode);
    }

    public int getAcCycleMode() {
        return mBYDAutoAcDevice.getAcCycleMode();
    }

    public int getAcWindMode() {
        return mBYDAutoAcDevice.getAcWindMode();
    }

    public int setAcTemperatureControlMode(int mode) {
        return mBYDAutoAcDevice.setAcTemperatureControlMode(0, mode);
    }

    public int getAcTemperatureControlMode() {
        return mBYDAutoAcDevice.getAcTemperatureControlMode();
    }

    public int setAcDefrostState(int state, int mode) {
        // State and mode follow the fixed leading 0, in that order.
        return mBYDAutoAcDevice.setAcDefrostState(0, state, mode);
    }

    public int getAcDefrostState(int mode) {
        // Here the only argument is mode, and no area is passed.
        return mBYDAutoAcDevice.getAcDefrostState(mode);
    }
}
