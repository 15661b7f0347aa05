/*
 * Bridges the PM2p5 device to launcher clients in both directions. The constructor fetches the
 * device instance and registers this object as its listener. The getters then read check state,
 * level, online state and value on demand. The change callbacks wrap each pushed update in a JSON
 * notification and pass it to CoreService.broadcast. The device reference is the only shared
 * state: once release() clears it, every getter returns its empty fallback.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.pm2p5.AbsBYDAutoPM2p5Listener;
import android.hardware.bydauto.pm2p5.BYDAutoPM2p5Device;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BYDPM2p5DeviceManager extends AbsBYDAutoPM2p5Listener {
    /**
     * Null when getInstance returned null or after release(); every getter checks it before
     * calling the device.
     */
    private BYDAutoPM2p5Device mBYDAutoPM2p5Device;
    private static final String TAG = "BYDPM2p5DeviceManager";

    /**
     * A missing device and any Throwable from the device both yield an empty array rather than
     * null, so callers must check the length before indexing.
     */
    public int[] getPM2p5CheckState() {
        try {
            return mBYDAutoPM2p5Device != null ? mBYDAutoPM2p5Device.getPM2p5CheckState() : new int[0];
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPM2p5CheckState error: "), TAG);
            return new int[0];
        }
    }

    public int[] getPM2p5Level() {
        try {
            return mBYDAutoPM2p5Device != null ? mBYDAutoPM2p5Device.getPM2p5Level() : new int[0];
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPM2p5Level error: "), TAG);
            return new int[0];
        }
    }

    /**
     * Returns 0 when the device is absent or throws, so that fallback cannot be told apart from a
     * real reading of 0.
     */
    public int getPM2p5OnlineState() {
        try {
            return mBYDAutoPM2p5Device != null ? mBYDAutoPM2p5Device.getPM2p5OnlineState() : 0;
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPM2p5OnlineState error: "), TAG);
            return 0;
        }
    }

    public int[] getPM2p5Value() {
        try {
            return mBYDAutoPM2p5Device != null ? mBYDAutoPM2p5Device.getPM2p5Value() : new int[0];
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getPM2p5Value error: "), TAG);
            return new int[0];
        }
    }

    @Override
    public void onPM2p5CheckStateChanged(int area, int state) {
        try {
            // The base listener runs first; if it throws, no notification is sent and the error is
            // only logged.
            super.onPM2p5CheckStateChanged(area, state);
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("state", state);
            notifyClients("pm2p5CheckStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPM2p5CheckStateChanged error: "), TAG);
        }
    }

    @Override
    public void onPM2p5LevelChanged(int area, int level) {
        try {
            super.onPM2p5LevelChanged(area, level);
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("level", level);
            notifyClients("pm2p5LevelChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPM2p5LevelChanged error: "), TAG);
        }
    }

    @Override
    public void onPM2p5OnlineStateChanged(int state) {
        try {
            super.onPM2p5OnlineStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("pm2p5OnlineStateChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPM2p5OnlineStateChanged error: "), TAG);
        }
    }

    @Override
    public void onPM2p5ValueChanged(int area, int value) {
        try {
            super.onPM2p5ValueChanged(area, value);
            JSONObject data = new JSONObject();
            data.put("area", area);
            data.put("value", value);
            notifyClients("pm2p5ValueChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onPM2p5ValueChanged error: "), TAG);
        }
    }

    /**
     * If getInstance returns null, no listener is registered, so no callbacks arrive and every
     * getter returns its fallback.
     */
    public BYDPM2p5DeviceManager(Context context) {
        this.mBYDAutoPM2p5Device = BYDAutoPM2p5Device.getInstance(context);
        if (mBYDAutoPM2p5Device != null) {
            this.mBYDAutoPM2p5Device.registerListener(this);
        }
    }

    /**
     * Unregister failures are swallowed so the field is still cleared, and a second call finds
     * null and does nothing.
     */
    public void release() {
        if (mBYDAutoPM2p5Device != null) {
            try {
                mBYDAutoPM2p5Device.unregisterListener(this);
            } catch (Throwable e) {
            }
            mBYDAutoPM2p5Device = null;
        }
    }

    /**
     * Wraps event data in a common envelope. For example, onPM2p5CheckStateChanged with area 2 and
     * state 1 sends
     * {"type":"notification","event":"pm2p5CheckStateChanged","data":{"area":2,"state":1}}. A null
     * data leaves out the "data" key. A JSON error is logged and nothing is broadcast.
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
