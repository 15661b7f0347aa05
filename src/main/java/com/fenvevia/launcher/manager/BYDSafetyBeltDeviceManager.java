/*
 * Reports seat occupancy and seat belt status for each area to launcher clients. The constructor
 * registers this object with the safety belt device. The two getters query a given area on demand
 * and return -1 when the device is missing or fails. Both change callbacks forward area and status
 * as JSON notifications through CoreService.broadcast until release() unregisters the listener and
 * clears the reference.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.safetybelt.AbsBYDAutoSafetyBeltListener;
import android.hardware.bydauto.safetybelt.BYDAutoSafetyBeltDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BYDSafetyBeltDeviceManager extends AbsBYDAutoSafetyBeltListener {
    private BYDAutoSafetyBeltDevice mBYDAutoSafetyBeltDevice;
    private static final String TAG = "BYDSafetyBeltDeviceManager";

    /**
     * -1 covers a missing device and any Exception from the call. The catch is for Exception only,
     * so an Error thrown by the device propagates to the caller.
     */
    public int getPassengerStatus(int area) {
        if (mBYDAutoSafetyBeltDevice == null) {
            return -1;
        }
        try {
            return mBYDAutoSafetyBeltDevice.getPassengerStatus(area);
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("getPassengerStatus error: "), TAG);
            return -1;
        }
    }

    public int getSafetyBeltStatus(int area) {
        if (mBYDAutoSafetyBeltDevice == null) {
            return -1;
        }
        try {
            return mBYDAutoSafetyBeltDevice.getSafetyBeltStatus(area);
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("getSafetyBeltStatus error: "), TAG);
            return -1;
        }
    }

    /**
     * The base listener is not called here. The catch covers only the JSONException from building
     * data, since notifyClients catches its own.
     */
    @Override
    public void onPassengerStatusChanged(int area, int status) {
        try {
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("status", status);
            notifyClients("passengerStatusChanged", data);
        } catch (JSONException e) {
            ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * For area 1 with status 0, clients get event "safetyBeltStatusChanged" with data
     * {"area":1,"status":0}.
     */
    @Override
    public void onSafetyBeltStatusChanged(int area, int status) {
        try {
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("status", status);
            notifyClients("safetyBeltStatusChanged", data);
        } catch (JSONException e) {
            ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * A null instance means no listener is registered and both getters return -1.
     */
    public BYDSafetyBeltDeviceManager(Context context) {
        this.mBYDAutoSafetyBeltDevice = BYDAutoSafetyBeltDevice.getInstance(context);
        if (mBYDAutoSafetyBeltDevice != null) {
            this.mBYDAutoSafetyBeltDevice.registerListener(this);
        }
    }

    /**
     * Unregister failures are ignored so the reference is still nulled, and repeated calls do
     * nothing.
     */
    public void release() {
        if (mBYDAutoSafetyBeltDevice != null) {
            try {
                mBYDAutoSafetyBeltDevice.unregisterListener(this);
            } catch (Throwable e) {
            }
            mBYDAutoSafetyBeltDevice = null;
        }
    }

    /**
     * Sends {"type":"notification","event":eventType,"data":data}; a null data leaves out "data",
     * and JSON errors are logged instead of broadcast.
     */
    private void notifyClients(String eventType, JSONObject data) {
        try {
            JSONObject notification = new JSONObject();
            notification.put("type", "notification");
            notification.put("event", eventType);
            if (data != null) notification.put("data", data);
            CoreService.broadcast(notification);
        } catch (JSONException e) {
            ErrorLog.logJsonException(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }
}
