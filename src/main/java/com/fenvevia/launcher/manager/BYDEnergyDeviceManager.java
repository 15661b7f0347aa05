/*
 * Connects the launcher to the vehicle's energy device. The constructor fetches the device and
 * registers this object as its listener. Getters call the device directly, while the setters look
 * their methods up by reflection, and both return a fixed fallback when the device is absent or
 * the call throws. Each change callback wraps its value in a small JSON object and hands it to
 * notifyClients, which builds a notification envelope for CoreService.broadcast. After release the
 * device reference is null, so every getter and setter takes its fallback path.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.energy.AbsBYDAutoEnergyListener;
import android.hardware.bydauto.energy.BYDAutoEnergyDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the energy device: plain getters, reflection-based setters and
 * change notifications forwarded to clients.
 */
public class BYDEnergyDeviceManager extends AbsBYDAutoEnergyListener {

    private static final String TAG = "BYDEnergyDeviceManager";
    /**
     * Null when getInstance returned no device or after release; each public accessor tests it
     * before any device call.
     */
    private BYDAutoEnergyDevice mBYDAutoEnergyDevice;

    public BYDEnergyDeviceManager(Context context) {
        // The listener is registered only when a device exists, so without one no change callbacks
        // arrive and the getters answer 0.
        mBYDAutoEnergyDevice = BYDAutoEnergyDevice.getInstance(context);
        if (mBYDAutoEnergyDevice != null) {
            mBYDAutoEnergyDevice.registerListener(this);
        }
    }

    public int getEnergyMode() {
        // 0 covers both a missing device and a thrown error, so callers cannot tell either case
        // apart from a real reading of 0.
        if (mBYDAutoEnergyDevice == null) return 0;
        try {
            return mBYDAutoEnergyDevice.getEnergyMode();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getEnergyMode error: "), TAG);
            return 0;
        }
    }

    public int getOperationMode() {
        if (mBYDAutoEnergyDevice == null) return 0;
        try {
            return mBYDAutoEnergyDevice.getOperationMode();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getOperationMode error: "), TAG);
            return 0;
        }
    }

    public int getPowerGenerationState() {
        if (mBYDAutoEnergyDevice == null) return 0;
        try {
            return mBYDAutoEnergyDevice.getPowerGenerationState();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPowerGenerationState error: "), TAG);
            return 0;
        }
    }

    public int getPowerGenerationValue() {
        if (mBYDAutoEnergyDevice == null) return 0;
        try {
            return mBYDAutoEnergyDevice.getPowerGenerationValue();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPowerGenerationValue error: "), TAG);
            return 0;
        }
    }

    public int getRoadSurfaceMode() {
        if (mBYDAutoEnergyDevice == null) return 0;
        try {
            return mBYDAutoEnergyDevice.getRoadSurfaceMode();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getRoadSurfaceMode error: "), TAG);
            return 0;
        }
    }

    public int setOperationMode(int mode) {
        if (mBYDAutoEnergyDevice == null) return -1;
        try {
            // getMethod finds the public setter by name and a single int parameter at run time; if
            // the device class has none, NoSuchMethodException is caught below and -1 is returned.
            Object ret = mBYDAutoEnergyDevice.getClass().getMethod("setOperationMode", int.class)
                    .invoke(mBYDAutoEnergyDevice, mode);
            // invoke boxes an int return as Integer, while a void method yields null, which leaves
            // result at -1; for example, setOperationMode(3) with the device returning 0 gives 0,
            // but a void setter gives -1.
            int result = -1;
            if (ret instanceof Integer) result = (Integer) ret;
            Logger.info(TAG, "setOperationMode(" + mode + ") result=" + result);
            return result;
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("setOperationMode error: "), TAG);
            return -1;
        }
    }

    /**
     * No status is returned, so a caller learns of a failure only from the log.
     */
    public void setRoadSurfaceMode(int mode) {
        if (mBYDAutoEnergyDevice == null) return;
        try {
            // Invoked via reflection
            mBYDAutoEnergyDevice.getClass().getMethod("setRoadSurfaceMode", int.class)
                    .invoke(mBYDAutoEnergyDevice, mode);
            // Logged as success whenever invoke returns without throwing, whatever the device did
            // with the value.
            Logger.info(TAG, "setRoadSurfaceMode(" + mode + ") success");
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("setRoadSurfaceMode error: "), TAG);
        }
    }

    @Override
    public void onEnergyModeChanged(int mode) {
        // The whole body is guarded so that a failure while building or broadcasting never
        // propagates back into the device that invoked the listener.
        try {
            Logger.info(TAG, "onEnergyModeChanged: " + mode);
            JSONObject d = new JSONObject();
            d.put("mode", mode);
            // For mode 2 clients receive
            // {"type":"notification","event":"energyModeChanged","data":{"mode":2}}.
            notifyClients("energyModeChanged", d);
        } catch (Throwable e) { Logger.error(TAG, "onEnergyModeChanged error: " + e.getMessage(), e); }
    }

    @Override
    public void onOperationModeChanged(int mode) {
        try {
            Logger.info(TAG, "onOperationModeChanged: " + mode);
            JSONObject d = new JSONObject();
            d.put("mode", mode);
            notifyClients("operationModeChanged", d);
        } catch (Throwable e) { Logger.error(TAG, "onOperationModeChanged error: " + e.getMessage(), e); }
    }

    @Override
    public void onPowerGenerationStateChanged(int state) {
        // Power-generation and road-surface changes are broadcast without the info log line that
        // the mode callbacks write.
        try {
            JSONObject d = new JSONObject();
            d.put("state", state);
            notifyClients("powerGenerationStateChanged", d);
        } catch (Throwable e) { Logger.error(TAG, "onPowerGenerationStateChanged error: " + e.getMessage(), e); }
    }

    @Override
    public void onPowerGenerationValueChanged(int value) {
        try {
            JSONObject d = new JSONObject();
            d.put("value", value);
            notifyClients("powerGenerationValueChanged", d);
        } catch (Throwable e) { Logger.error(TAG, "onPowerGenerationValueChanged error: " + e.getMessage(), e); }
    }

    @Override
    public void onRoadSurfaceChanged(int roadSurface) {
        try {
            JSONObject d = new JSONObject();
            // The payload key is "surface", not the parameter name, so clients read data.surface.
            d.put("surface", roadSurface);
            notifyClients("roadSurfaceChanged", d);
        } catch (Throwable e) { Logger.error(TAG, "onRoadSurfaceChanged error: " + e.getMessage(), e); }
    }

    /**
     * Builds the envelope shared by every callback; a null data leaves out the data key entirely.
     * A JSONException from put is logged and the event dropped, while an exception from
     * CoreService.broadcast escapes to the calling callback's catch.
     */
    private void notifyClients(String event, JSONObject data) {
        try {
            JSONObject out = new JSONObject();
            out.put("type", "notification");
            out.put("event", event);
            if (data != null) out.put("data", data);
            CoreService.broadcast(out);
        } catch (JSONException e) {
            ErrorLog.logJsonException(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }

    public void release() {
        if (mBYDAutoEnergyDevice != null) {
            // Unregistering first stops callbacks into this object; a failure there is swallowed
            // so that the reference is still cleared. A second release finds null and does
            // nothing.
            try { mBYDAutoEnergyDevice.unregisterListener(this); } catch (Throwable ignored) {}
            mBYDAutoEnergyDevice = null;
        }
    }
}
