/*
 * Exposes the panorama device's settings and states to launcher clients. The constructor fetches
 * the device instance and registers this object as its listener. Seven getters read values on
 * demand and fall back to a fixed number when the device is missing or throws. Six callbacks each
 * forward a changed value as a JSON notification through CoreService.broadcast. release()
 * unregisters the listener and clears the device reference, after which every getter returns its
 * fallback.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.panorama.AbsBYDAutoPanoramaListener;
import android.hardware.bydauto.panorama.BYDAutoPanoramaDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BYDPanoramaDeviceManager extends AbsBYDAutoPanoramaListener {
    /**
     * Null when getInstance returned null or after release(); each getter tests it before the try.
     */
    private BYDAutoPanoramaDevice mBYDAutoPanoramaDevice;
    private static final String TAG = "BYDPanoramaDeviceManager";

    /**
     * -1 is the fallback for a missing device or a device error here and in five of the other six
     * getters; getPanoRotation is the exception.
     */
    public int getBackLineConfig() {
        // Tested before the try so an absent device returns without logging; only exceptions
        // raised by the device call reach logDeviceError.
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getBackLineConfig();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getBackLineConfig error: "), TAG);
            return -1;
        }
    }

    public int getDisplayMode() {
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getDisplayMode();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getDisplayMode error: "), TAG);
            return -1;
        }
    }

    public int getPanoOutputSignal() {
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getPanoOutputSignal();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getPanoOutputSignal error: "), TAG);
            return -1;
        }
    }

    public int getPanoOutputState() {
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getPanoOutputState();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getPanoOutputState error: "), TAG);
            return -1;
        }
    }

    /**
     * Unlike the other getters this falls back to 0, so an absent or failing device reads the same
     * as a real rotation of 0.
     */
    public int getPanoRotation() {
        if (mBYDAutoPanoramaDevice == null) return 0;
        try {
            return mBYDAutoPanoramaDevice.getPanoRotation();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getPanoRotation error: "), TAG);
            return 0;
        }
    }

    public int getPanoWorkState() {
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getPanoWorkState();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getPanoWorkState error: "), TAG);
            return -1;
        }
    }

    public int getPanoramaOnlineState() {
        if (mBYDAutoPanoramaDevice == null) return -1;
        try {
            return mBYDAutoPanoramaDevice.getPanoramaOnlineState();
        } catch (Throwable e) {
            ErrorLog.logDeviceError(e, new StringBuilder("getPanoramaOnlineState error: "), TAG);
            return -1;
        }
    }

    @Override
    public void onBackLineConfigChanged(int config) {
        try {
            // The base listener runs before the notification is built; a throw from it skips the
            // broadcast and is only logged.
            super.onBackLineConfigChanged(config);
            JSONObject data = new JSONObject();
            data.put("config", config);
            notifyClients("backLineConfigChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onBackLineConfigChanged error: "), TAG);
        }
    }

    @Override
    public void onDisplayModeChanged(int mode) {
        try {
            super.onDisplayModeChanged(mode);
            JSONObject data = new JSONObject();
            data.put("mode", mode);
            notifyClients("displayModeChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onDisplayModeChanged error: "), TAG);
        }
    }

    /**
     * The event name is "panOutputStateChanged", following this callback's name rather than the
     * getPanoOutputState getter, and clients must match that exact string.
     */
    @Override
    public void onPanOutputStateChanged(int state) {
        try {
            super.onPanOutputStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("panOutputStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPanOutputStateChanged error: "), TAG);
        }
    }

    /**
     * For a rotation of 90, clients receive event "panoRotationChanged" with data {"rotation":90}.
     */
    @Override
    public void onPanoRotationChanged(int rotation) {
        try {
            super.onPanoRotationChanged(rotation);
            JSONObject data = new JSONObject();
            data.put("rotation", rotation);
            notifyClients("panoRotationChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPanoRotationChanged error: "), TAG);
        }
    }

    /**
     * This callback and onPanoramaOnlineStateChanged both use the key "state", so clients tell
     * them apart only by the event name.
     */
    @Override
    public void onPanoWorkStateChanged(int state) {
        try {
            super.onPanoWorkStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("panoWorkStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPanoWorkStateChanged error: "), TAG);
        }
    }

    @Override
    public void onPanoramaOnlineStateChanged(int state) {
        try {
            super.onPanoramaOnlineStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("panoramaOnlineStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPanoramaOnlineStateChanged error: "), TAG);
        }
    }

    /**
     * With a null instance no listener is registered, so no change events arrive and the getters
     * return their fallbacks.
     */
    public BYDPanoramaDeviceManager(Context context) {
        this.mBYDAutoPanoramaDevice = BYDAutoPanoramaDevice.getInstance(context);
        if (mBYDAutoPanoramaDevice != null) {
            this.mBYDAutoPanoramaDevice.registerListener(this);
        }
    }

    /**
     * A failed unregister is ignored so the reference is still cleared, and repeated calls do
     * nothing.
     */
    public void release() {
        if (mBYDAutoPanoramaDevice != null) {
            try {
                mBYDAutoPanoramaDevice.unregisterListener(this);
            } catch (Throwable e) {
            }
            mBYDAutoPanoramaDevice = null;
        }
    }

    /**
     * Builds {"type":"notification","event":eventType,"data":data} and broadcasts it; with a null
     * data the "data" key is left out, and a JSON error is logged instead of sent.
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
