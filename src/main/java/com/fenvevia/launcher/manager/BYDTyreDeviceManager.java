/*
 * Wraps the car's tyre device. It reads the pressure for a given area and turns each pressure
 * change into a "tyrePressureChanged" notification for clients, carrying the area and the value.
 * The device is looked up and this listener registered at construction. release() unregisters and
 * drops the device, after which reads return -1.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.tyre.AbsBYDAutoTyreListener;
import android.hardware.bydauto.tyre.BYDAutoTyreDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

// 1. 타이어압값 읽기
// 2. 상태 변경 감지

public class BYDTyreDeviceManager extends AbsBYDAutoTyreListener {
    private static final String TAG = "BYDTyreDeviceManager";

    private BYDAutoTyreDevice mBYDAutoTyreDevice;

    private void notifyClients(String eventName, JSONObject data) {
        try {
            JSONObject notification = new JSONObject();
            notification.put("type", "notification");
            notification.put("event", eventName);
            if (data != null) {
                notification.put("data", data);
            }
            CoreService.sendToClients(notification);
        } catch (JSONException e) {
            ErrorLog.warn(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }

    /**
     * -1 means there is no device or the read threw. The failure is logged at debug level only,
     * and the area is passed through unchecked.
     */
    public int getTyrePressure(int area) {
        if (mBYDAutoTyreDevice == null) return -1;
        try {
            return mBYDAutoTyreDevice.getTyrePressureValue(area);
        } catch (Throwable e) {
            ErrorLog.debug(e, new StringBuilder("getTyrePressure error: "), TAG);
            return -1;
        }
    }

    @Override
    public void onTyrePressureValueChanged(int area, int value) {
        try {
            // The base listener runs first. Any failure while building or sending the notification
            // is logged and swallowed.
            super.onTyrePressureValueChanged(area, value);
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("value", value);
            notifyClients("tyrePressureChanged", data);
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("onTyrePressureValueChanged error: "), TAG);
        }
    }

    public BYDTyreDeviceManager(Context context) {
        mBYDAutoTyreDevice = BYDAutoTyreDevice.getInstance(context);
        // The listener is registered only when a device instance exists.
        if (mBYDAutoTyreDevice != null) {
            mBYDAutoTyreDevice.registerListener(this);
        }
    }

    public void release() {
        if (mBYDAutoTyreDevice != null) {
            // Unregister errors are ignored, and the field is cleared regardless.
            try {
                mBYDAutoTyreDevice.unregisterListener(this);
            } catch (Throwable ignored) {}
            mBYDAutoTyreDevice = null;
        }
    }
}
