/*
 * Reports parking radar probe states and the reverse radar switch state to launcher clients. The
 * constructor registers this object with the radar device. Probe and switch changes are then
 * pushed as JSON notifications through CoreService.broadcast, while the getters read current
 * values on demand. release() unregisters and clears the reference, after which the getters return
 * empty or zero results.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.radar.AbsBYDAutoRadarListener;
import android.hardware.bydauto.radar.BYDAutoRadarDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYDRadarDeviceManager extends AbsBYDAutoRadarListener {
    private BYDAutoRadarDevice mBYDAutoRadarDevice;
    private static final String TAG = "BYDRadarDeviceManager";

    /**
     * For example, area 3 with state 1 sends event "radarProbeStateChanged" with data
     * {"area":3,"state":1}; a failure in the base call or the JSON building is logged.
     */
    @Override
    public void onRadarProbeStateChanged(int area, int state) {
        try {
            super.onRadarProbeStateChanged(area, state);
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("state", state);
            notifyClients("radarProbeStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onRadarProbeStateChanged error: "), TAG);
        }
    }

    @Override
    public void onReverseRadarSwitchStateChanged(int state) {
        try {
            super.onReverseRadarSwitchStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("reverseRadarSwitchStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onReverseRadarSwitchStateChanged error: "), TAG);
        }
    }

    public BYDRadarDeviceManager(Context context) {
        this.mBYDAutoRadarDevice = BYDAutoRadarDevice.getInstance(context);
        if (mBYDAutoRadarDevice != null) {
            this.mBYDAutoRadarDevice.registerListener(this);
        }
    }

    /**
     * Copies the device's array into a JSONArray element by element in the same order, so {0, 2,
     * 1} becomes [0,2,1]. A missing device or a null array gives an empty JSONArray.
     */
    public JSONArray getAllRadarProbeStates() {
        int[] states = this.mBYDAutoRadarDevice != null ? this.mBYDAutoRadarDevice.getAllRadarProbeStates() : null;
        JSONArray array = new JSONArray();
        if (states != null) {
            for (int state : states) {
                array.put(state);
            }
        }
        return array;
    }

    /**
     * Returns 0 without a device. There is no try/catch here, so an exception thrown by the device
     * reaches the caller.
     */
    public int getRadarProbeState(int area) {
        if (this.mBYDAutoRadarDevice == null) return 0;
        return this.mBYDAutoRadarDevice.getRadarProbeState(area);
    }

    public int getReverseRadarSwitchState() {
        if (this.mBYDAutoRadarDevice == null) return 0;
        return this.mBYDAutoRadarDevice.getReverseRadarSwitchState();
    }

    /**
     * Unregister errors are swallowed so the field is always cleared, and a second call is a
     * no-op.
     */
    public void release() {
        if (mBYDAutoRadarDevice != null) {
            try {
                mBYDAutoRadarDevice.unregisterListener(this);
            } catch (Throwable e) {
            }
            mBYDAutoRadarDevice = null;
        }
    }

    /**
     * Builds the shared {"type","event","data"} envelope and broadcasts it; a JSON error is logged
     * and the event is dropped.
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
