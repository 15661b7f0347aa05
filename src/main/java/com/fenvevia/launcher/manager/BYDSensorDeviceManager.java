/*
 * Tracks in-car temperature and light intensity from the sensor device. Temperature pushed to
 * onTemperatureSensorValueChanged is range-filtered and cached in a volatile field, which
 * getInCarTemperature returns first before falling back to a reflective device query. Light
 * intensity changes are broadcast to clients as JSON notifications, while generic data events are
 * only logged at a throttled rate. The constructor registers the listener, and release()
 * unregisters it and clears the device reference.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.BYDAutoEventValue;
import android.hardware.bydauto.sensor.AbsBYDAutoSensorListener;
import android.hardware.bydauto.sensor.BYDAutoSensorDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.Logger;
import app.launcher.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BYDSensorDeviceManager extends AbsBYDAutoSensorListener {
    private BYDAutoSensorDevice mBYDAutoSensorDevice;
    private static final String TAG = "BYDSensorDeviceManager";

    // -2147483648.0 marks that no valid temperature is known yet
    private volatile double mInCarTemperature = -2147483648.0;
    /**
     * Wall-clock time of the last logged data event; starting at 0 lets the first event log.
     */
    private long mLastEventLogTime = 0;

    public double getInCarTemperature() {
        // A cached callback value takes priority; the value read reflectively below is returned
        // but never stored in the field.
        if (mInCarTemperature != -2147483648.0) return mInCarTemperature;
        if (mBYDAutoSensorDevice == null) return -2147483648.0;
        try {
            // No value from the callback yet: query the device reflectively
            Object o = mBYDAutoSensorDevice.getClass().getMethod("getTemperatureSensorValue").invoke(mBYDAutoSensorDevice);
            // A Double is unboxed directly and any other Number is widened; a null or non-number
            // result falls through to the sentinel. A device without the method throws
            // NoSuchMethodException, which is logged.
            if (o instanceof Double) return (Double) o;
            if (o instanceof Number) return ((Number) o).doubleValue();
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getInCarTemperature error: "), TAG);
        }
        return -2147483648.0;
    }

    /**
     * Falls back to 1 when the device is absent or throws.
     */
    public int getLightIntensity() {
        try {
            return mBYDAutoSensorDevice != null ? mBYDAutoSensorDevice.getLightIntensity() : 1;
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("getLightIntensity error: "), TAG);
            return 1;
        }
    }

    @Override
    public void onDataEventChanged(int eventType, BYDAutoEventValue eventValue) {
        try {
            if (eventValue != null) {
                long now = System.currentTimeMillis();
                // Log at most once every 30 seconds
                if (now - mLastEventLogTime > 30000) {
                    // Updated only when a line is logged, so the window counts from the last
                    // logged event. For example, events at T, T+20000 and T+30001 ms log at T and
                    // T+30001; an event exactly 30000 ms later does not log, since the test is
                    // strict.
                    mLastEventLogTime = now;
                    Logger.log(TAG, "onDataEventChanged: eventType=0x" + Integer.toHexString(eventType)
                        + " intValue=" + eventValue.intValue + " doubleValue=" + eventValue.doubleValue);
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    public void onLightIntensityChanged(int level) {
        try {
            // The base listener runs first; if it throws, the notification is skipped and the
            // error is logged.
            super.onLightIntensityChanged(level);
            JSONObject data = new JSONObject();
            data.put("level", level);
            notifyClients("lightIntensityChanged", data);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onLightIntensityChanged error: "), TAG);
        }
    }

    @Override
    public void onTemperatureSensorValueChanged(double value) {
        Logger.log(TAG, "onTemperatureSensorValueChanged: " + value);
        // Both bounds are strict and -1 is rejected, so 23.5 is cached while -40, 125 and -1 are
        // dropped and the previous value stays. No client notification is sent for temperature.
        if (value > -40 && value < 125 && value != -1) {
            this.mInCarTemperature = value;
            Logger.log(TAG, "Sensor温度更新: " + mInCarTemperature + "°C");
        }
    }

    /**
     * Without an instance nothing is registered, so no temperature arrives, getInCarTemperature
     * returns the sentinel and getLightIntensity returns 1.
     */
    public BYDSensorDeviceManager(Context context) {
        this.mBYDAutoSensorDevice = BYDAutoSensorDevice.getInstance(context);
        if (mBYDAutoSensorDevice != null) {
            this.mBYDAutoSensorDevice.registerListener(this);
        }
    }

    /**
     * An unregister failure is swallowed so the reference is still cleared; the cached temperature
     * is kept and still returned afterwards.
     */
    public void release() {
        if (mBYDAutoSensorDevice != null) {
            try {
                mBYDAutoSensorDevice.unregisterListener(this);
            } catch (Throwable e) {
            }
            mBYDAutoSensorDevice = null;
        }
    }

    /**
     * Wraps data as {"type":"notification","event":eventType,"data":data} for
     * CoreService.broadcast, leaving out "data" when it is null and logging JSON errors.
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
