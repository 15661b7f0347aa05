/*
 * Connects the car's door-lock device to the launcher and logs its setup. The constructor gets the
 * device, logs whether one was found and its runtime class, and registers this object as listener
 * or logs a warning. getDoorLockStatus returns -1 when there is no device or the read fails.
 * Lock-state callbacks are logged and sent as doorLockStatusChanged notifications through
 * CoreService.send. setDoorLock calls setDoorLock(area, action) through reflection and falls back
 * to voiceCtlDoorLock(action) when that fails. release unregisters and clears the device.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.doorlock.AbsBYDAutoDoorLockListener;
import android.hardware.bydauto.doorlock.BYDAutoDoorLockDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门锁设备管理器
 */
public class BYDDoorLockDeviceManager extends AbsBYDAutoDoorLockListener {
    private static final String TAG = "BYDDoorLockDeviceManager";
    private BYDAutoDoorLockDevice mBYDAutoDoorLockDevice;
    
    public BYDDoorLockDeviceManager(Context context) {
        super();
        mBYDAutoDoorLockDevice = BYDAutoDoorLockDevice.getInstance(context);
        
        // Debug: Log device initialization
        StringBuilder initLog = new StringBuilder();
        initLog.append("init: device=").append(mBYDAutoDoorLockDevice != null);
        if (mBYDAutoDoorLockDevice != null) {
            // The runtime class name is logged because the device methods below are looked up on
            // that class.
            initLog.append(" class=").append(mBYDAutoDoorLockDevice.getClass().getName());
        }
        Logger.info(TAG, initLog.toString());
        
        if (mBYDAutoDoorLockDevice != null) {
            mBYDAutoDoorLockDevice.registerListener(this);
            Logger.info(TAG, "listener registered");
        } else {
            // Without a device, status reads return -1 and lock commands return early.
            Logger.warn(TAG, "device is null, listener NOT registered");
        }
    }
    
    /**
     * 通知所有客户端事件
     */
    private void notifyClients(String eventName, JSONObject data) {
        try {
            JSONObject notif = new JSONObject();
            notif.put("type", "notification");
            notif.put("event", eventName);
            if (data != null) {
                notif.put("data", data);
            }
            CoreService.send(notif);
        } catch (JSONException e) {
            ErrorLog.logJsonError(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }
    
    /**
     * 读取指定区域的门锁状态，设备不可用或出错时返回 -1
     */
    public int getDoorLockStatus(int area) {
        // A device status of -1 would look the same as the no-device or error result.
        if (mBYDAutoDoorLockDevice == null) return -1;
        try {
            return mBYDAutoDoorLockDevice.getDoorLockStatus(area);
        } catch (Throwable e) {
            ErrorLog.logReflectionError(e, new StringBuilder("getDoorLockStatus error: area=").append(area).append(" "), TAG);
            return -1;
        }
    }
    
    @Override
    public void onDoorLockStatusChanged(int area, int status) {
        try {
            // The raw area and status are logged before the parent handler runs, so the log line
            // appears even if a later step fails.
            Logger.info(TAG, "onDoorLockStatusChanged: area=" + area + ", status=" + status);
            super.onDoorLockStatusChanged(area, status);
            
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("status", status);
            // The payload carries the unchanged area and status under "area" and "status".
            notifyClients("doorLockStatusChanged", data);
        } catch (Throwable e) {
            ErrorLog.logEventError(e, new StringBuilder("onDoorLockStatusChanged error: "), TAG);
        }
    }
    
    public void setDoorLock(int area, int action) {
        if (mBYDAutoDoorLockDevice == null) {
            Logger.warn(TAG, "setDoorLock: device is null");
            // Returns silently to the caller, so a command sent with no device has no effect
            // beyond this warning.
            return;
        }
        
        Logger.info(TAG, "setDoorLock: area=" + area + " action=" + action);
        
        try {
            // Try setDoorLock method
            java.lang.reflect.Method setDoorLockMethod = mBYDAutoDoorLockDevice.getClass()
                .getMethod("setDoorLock", int.class, int.class);
            // The lookup needs a public setDoorLock(int, int) on the runtime class; if it is
            // missing or the call throws, control goes to the fallback.
            setDoorLockMethod.invoke(mBYDAutoDoorLockDevice, area, action);
        } catch (Throwable e) {
            ErrorLog.logReflectionError(e, new StringBuilder("setDoorLock error: "), TAG);
            // The fallback also runs when setDoorLock exists but throws, so it may act after a
            // partly applied first attempt; it passes only the action and drops the area.
            try {
                // Fallback to voiceCtlDoorLock
                java.lang.reflect.Method voiceCtlDoorLockMethod = mBYDAutoDoorLockDevice.getClass()
                    .getMethod("voiceCtlDoorLock", int.class);
                voiceCtlDoorLockMethod.invoke(mBYDAutoDoorLockDevice, action);
            } catch (Throwable e2) {
                // When both attempts fail, both errors are logged and nothing is reported to the
                // caller.
                ErrorLog.logReflectionError(e2, new StringBuilder("voiceCtlDoorLock fallback error: "), TAG);
            }
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        if (mBYDAutoDoorLockDevice != null) {
            try {
                // Unregister failures are ignored so the reference is cleared regardless.
                mBYDAutoDoorLockDevice.unregisterListener(this);
            } catch (Throwable e) {
                // Ignore
            }
            // Afterwards the null checks above make status reads return -1 and lock commands do
            // nothing.
            mBYDAutoDoorLockDevice = null;
        }
    }
}
