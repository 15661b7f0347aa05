/*
 * Connects the car's charging device to the launcher. The constructor gets the device instance and
 * registers this object as its listener. Charging callbacks call the parent handler and then send
 * {"type":"notification","event":...,"data":...} through CoreService.send; the power callback
 * sends nothing. The getters read the device directly. The SOC-save switch is reached by looking
 * up methods by name through reflection at every call. release unregisters the listener and clears
 * the reference.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.charging.AbsBYDAutoChargingListener;
import android.hardware.bydauto.charging.BYDAutoChargingDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电设备管理器
 */
public class BYDChargingDeviceManager extends AbsBYDAutoChargingListener {
    private static final String TAG = "BYDChargingDeviceManager";
    /**
     * Null when getInstance returned null or after release(); the direct getters below do not
     * check for that.
     */
    private BYDAutoChargingDevice mBYDAutoChargingDevice;
    
    public BYDChargingDeviceManager(Context context) {
        super();
        // 获取设备实例并注册监听器
        mBYDAutoChargingDevice = BYDAutoChargingDevice.getInstance(context);
        if (mBYDAutoChargingDevice != null) {
            // If no instance is returned, no listener is registered and no charging notifications
            // are ever sent.
            mBYDAutoChargingDevice.registerListener(this);
        }
    }
    
    /**
     * 通知所有客户端事件
     */
    private void notifyClients(String eventName, JSONObject data) {
        try {
            // The nested "data" object is left out when data is null, so clients must accept
            // notifications without it.
            JSONObject notif = new JSONObject();
            notif.put("type", "notification");
            notif.put("event", eventName);
            if (data != null) {
                notif.put("data", data);
            }
            CoreService.send(notif);
        } catch (JSONException e) {
            // Failures are logged and swallowed; the event is then not delivered.
            ErrorLog.logJsonError(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        if (mBYDAutoChargingDevice != null) {
            try {
                mBYDAutoChargingDevice.unregisterListener(this);
            } catch (Throwable e) {
                // Ignore
            }
            // Clearing the reference makes a repeated release() a no-op.
            mBYDAutoChargingDevice = null;
        }
    }
    
    // ==================== 继承自 AbsBYDAutoChargingListener 的事件处理 ====================
    
    @Override
    public void onChargerFaultStateChanged(int state) {
        try {
            // The parent handler runs before the notification is built, and any Throwable from
            // either step is logged rather than thrown back to the device.
            super.onChargerFaultStateChanged(state);
            
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("chargerFaultStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargerFaultStateChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargerWorkStateChanged(int state) {
        try {
            super.onChargerWorkStateChanged(state);
            
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("chargerWorkStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargerWorkStateChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingCapStateChanged(int capType, int state) {
        try {
            super.onChargingCapStateChanged(capType, state);
            
            JSONObject data = new JSONObject();
            // The cap type goes out under the key "cap", not "capType".
            data.put("cap", capType);
            data.put("state", state);
            notifyClients("chargingCapStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingCapStateChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingCapacityChanged(double capacity) {
        try {
            super.onChargingCapacityChanged(capacity);
            
            JSONObject data = new JSONObject();
            // Capacity is sent as a JSON number with its fractional part.
            data.put("capacity", capacity);
            notifyClients("chargingCapacityChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingCapacityChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingGunStateChanged(int state) {
        try {
            super.onChargingGunStateChanged(state);
            
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("chargingGunStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingGunStateChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingPowerChanged(double power) {
        try {
            // Power changes reach only the parent handler; clients get no notification and must
            // poll getChargingPower.
            super.onChargingPowerChanged(power);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingPowerChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingRestTimeChanged(int hour, int minute) {
        try {
            super.onChargingRestTimeChanged(hour, minute);
            
            JSONObject data = new JSONObject();
            data.put("hour", hour);
            data.put("minute", minute);
            // For example, 1 hour 30 minutes is sent as {"hour":1,"minute":30}.
            notifyClients("chargingRestTimeChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingRestTimeChanged error: "), TAG);
        }
    }
    
    @Override
    public void onChargingTypeChanged(int type) {
        try {
            super.onChargingTypeChanged(type);
            
            JSONObject data = new JSONObject();
            // The charging type sits inside "data", so it does not clash with the envelope's own
            // "type" key.
            data.put("type", type);
            notifyClients("chargingTypeChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onChargingTypeChanged error: "), TAG);
        }
    }
    
    // ==================== 公共方法 ====================
    
    public int getSocSaveSwitch() {
        try {
            // The public no-argument method is looked up by name on the runtime class each time
            // and its result is unboxed from Integer; a missing method, a null device or a
            // non-Integer result all end in the catch.
            java.lang.reflect.Method getSocSaveSwitchMethod = mBYDAutoChargingDevice.getClass().getMethod("getSocSaveSwitch");
            return (Integer) getSocSaveSwitchMethod.invoke(mBYDAutoChargingDevice);
        } catch (Throwable e) {
            ErrorLog.logReflectionError(e, new StringBuilder("getSocSaveSwitch error: "), TAG);
        }
        // Every failure returns 0, so callers cannot tell a failure apart from a switch value of
        // 0.
        return 0;
    }
    
    public void setSocSaveSwitch(int i) {
        try {
            // The lookup asks for a primitive int parameter; invoke boxes the argument and unboxes
            // it again for the call.
            java.lang.reflect.Method setSocSaveSwitchMethod = mBYDAutoChargingDevice.getClass().getMethod("setSocSaveSwitch", int.class);
            setSocSaveSwitchMethod.invoke(mBYDAutoChargingDevice, i);
        } catch (Throwable e) {
            // Failure is only logged; the caller gets no sign that the switch did not change.
            ErrorLog.logReflectionError(e, new StringBuilder("setSocSaveSwitch error: "), TAG);
        }
    }
    
    public int getChargerFaultState() {
        // The getters below return device values directly and let any exception reach the caller.
        return mBYDAutoChargingDevice.getChargerFaultState();
    }
    
    public int getChargerWorkState() {
        return mBYDAutoChargingDevice.getChargerWorkState();
    }
    
    public int getChargingCapState(int type) {
        return mBYDAutoChargingDevice.getChargingCapState(type);
    }
    
    public double getChargingCapacity() {
        return mBYDAutoChargingDevice.getChargingCapacity();
    }
    
    public int getChargingGunState() {
        return mBYDAutoChargingDevice.getChargingGunState();
    }
    
    public double getChargingPower() {
        return mBYDAutoChargingDevice.getChargingPower();
    }
    
    public int[] getChargingRestTime() {
        // The array is returned exactly as the device provides it.
        return mBYDAutoChargingDevice.getChargingRestTime();
    }
    
    public int getChargingType() {
        return mBYDAutoChargingDevice.getChargingType();
    }
}
