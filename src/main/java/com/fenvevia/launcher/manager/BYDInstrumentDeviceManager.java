/*
 * Wraps one vehicle instrument-cluster device handle. The constructor gets the handle and
 * registers this object as its listener, and release() unregisters it and drops it. Getters and
 * setters call the device either directly or through reflection by method name. Each returns a
 * fallback of 0 or -1 when the handle is null or the call throws. Device callbacks become JSON
 * notifications passed to CoreService.send. The music methods push a track name to the cluster and
 * later clear it, using reflected methods cached in static fields.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.instrument.AbsBYDAutoInstrumentListener;
import android.hardware.bydauto.instrument.BYDAutoInstrumentDevice;

import com.fenvevia.launcher.CoreService;

import java.lang.reflect.Method;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the instrument listener so the constructor can register this same object with the device
 * and receive its change callbacks.
 */
public class BYDInstrumentDeviceManager extends AbsBYDAutoInstrumentListener {
    private static final String TAG = "BYDInstrumentDeviceManager";
    /**
     * Null when getInstance returned null or after release(). Every public method checks it first
     * and returns its fallback, so calls after release are harmless no-ops.
     */
    private BYDAutoInstrumentDevice mBYDAutoInstrumentDevice;
    private String lastSentMusicName = null;
    /**
     * Set true only after every music call in sendMusicName completed without throwing.
     * sendMusicState uses it so the blank-out is sent once per shown track.
     */
    private boolean lastSentMusicState = false;

    /**
     * Builds the envelope {"type":"notification","event":eventName,"data":eventData} and leaves
     * "data" out when eventData is null. If building it throws JSONException, the error is logged
     * and nothing is sent.
     */
    private void notifyClients(String eventName, JSONObject eventData) {
        try {
            JSONObject dataJson = new JSONObject();

            dataJson.put("type", "notification");
            dataJson.put("event", eventName);

            if (eventData != null) {
                dataJson.put("data", eventData);
            }
            CoreService.send(dataJson);
        } catch (JSONException e) {
            ErrorLog.logException(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }

    /**
     * Returns 0 both when there is no device and when the call throws, so callers cannot tell a
     * real 0 from a failure.
     */
    public int getAlarmBuzzleState() {
        if (this.mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            return this.mBYDAutoInstrumentDevice.getAlarmBuzzleState();
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("getAlarmBuzzleState error: "), TAG);
        }

        return 0;
    }

    /**
     * Looks the method up by name on every call. An Integer result is returned as is, and any
     * other Number is truncated by intValue, e.g. a Double 12.7 becomes 12. A null or non-numeric
     * result falls through to 0.
     */
    public int getAverageSpeed() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }
        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getAverageSpeed")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Integer) return (Integer) ret;
            if (ret instanceof Number) return ((Number) ret).intValue();
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getAverageSpeed error: "), TAG);
        }
        return 0;
    }

    /**
     * Unlike getAverageSpeed, only an Integer result is accepted, so any other boxed type yields
     * the -1 fallback just as a failure does.
     */
    public int getBacklightBrightness() {
        if (mBYDAutoInstrumentDevice == null) {
            return -1;
        }

        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getBacklightBrightness")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Integer) return (Integer) ret;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getBacklightBrightness reflection failed: "), TAG);
        }
        return -1;
    }

    public int getBacklightModeState(int type) {
        if (mBYDAutoInstrumentDevice == null) {
            return -1;
        }

        try {
            // The lookup matches a single primitive int parameter, so the boxed type argument is
            // unboxed by invoke.
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getBacklightModeState", int.class)
                    .invoke(mBYDAutoInstrumentDevice, type);
            if (ret instanceof Integer) return (Integer) ret;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getBacklightModeState reflection failed: "), TAG);
        }
        return -1;
    }

    public int getBatteryPercent() {
        if (mBYDAutoInstrumentDevice == null) {
            return -1;
        }

        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getBatteryPercent")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Integer) return (Integer) ret;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getBatteryPercent error: "), TAG);
        }
        return -1;
    }

    /**
     * A Double is returned directly and other numbers are widened, e.g. a Float 3.5f becomes 3.5.
     * Anything else, and any failure, gives 0.
     */
    public double getCurrentJourneyDriveMileage() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }
        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getCurrentJourneyDriveMileage")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Double) return ((Double) ret);
            if (ret instanceof Number) return ((Number) ret).doubleValue();
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getCurrentJourneyDriveMileage error: "), TAG);
        }
        return 0;
    }

    public double getCurrentJourneyDriveTime() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }
        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getCurrentJourneyDriveTime")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Double) return ((Double) ret);
            if (ret instanceof Number) return ((Number) ret).doubleValue();
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getCurrentJourneyDriveTime error: "), TAG);
        }
        return 0;
    }

    public int getDrivingRecorderState() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            // The reflected name is "getDrivingRecorder", not the wrapper's own name, and a throw
            // here is swallowed without logging, so this method reports 0 silently.
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getDrivingRecorder")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Integer) return ((Integer) ret);
        } catch (Throwable ex) {
        }

        return 0;
    }

    public double getExternalChargingPower() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            // Called directly on the device class, with no reflection, so any error surfaces only
            // as a caught Throwable at run time.
            return mBYDAutoInstrumentDevice.getExternalChargingPower();
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("getExternalChargingPower error: "), TAG);
        }

        return 0;
    }

    public int getMaintenanceInfo(int type) {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            return mBYDAutoInstrumentDevice.getMaintenanceInfo(type);
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("getMaintenanceInfo error: "), TAG);
        }

        return 0;
    }

    public int getMalfunctionInfo(int type) {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            return mBYDAutoInstrumentDevice.getMalfunctionInfo(type);
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("getMalfunctionInfo error: "), TAG);
        }

        return 0;
    }

    public int getOutCarTemperature() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getOutCarTemperature")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Integer) return (Integer) ret;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getOutCarTemperature error: "), TAG);
        }
        return 0;
    }

    public double getTravelTime() {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }
        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("getTravelTime")
                    .invoke(mBYDAutoInstrumentDevice);
            if (ret instanceof Double) return ((Double) ret);
            if (ret instanceof Number) return ((Number) ret).doubleValue();
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("getTravelTime error: "), TAG);
        }
        return 0;
    }

    public int getUnit(int type) {
        if (mBYDAutoInstrumentDevice == null) {
            return 0;
        }

        try {
            return mBYDAutoInstrumentDevice.getUnit(type);
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("getUnit error: "), TAG);
        }

        return 0;
    }

    @Override
    public void onAlarmBuzzleStateChange(int state) {
        try {
            // Only forwards to the superclass. No client notification is sent, unlike the other
            // three callbacks.
            super.onAlarmBuzzleStateChange(state);
        } catch (Throwable th) { }
    }

    @Override
    public void onExternalChargingPowerChanged(double power) {
        try {
            // Builds {"power":power}. JSONObject.put rejects NaN or infinite doubles with
            // JSONException, which is caught below and logged, so no event goes out for such a
            // value.
            super.onExternalChargingPowerChanged(power);

            JSONObject eventData = new JSONObject();
            eventData.put("power", power);
            notifyClients("externalChargingPowerChanged", eventData);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onExternalChargingPowerChanged error: "), TAG);
        }
    }

    @Override
    public void onMaintenanceInfoChanged(int type, int state) {
        try {
            super.onMaintenanceInfoChanged(type, state);

            JSONObject eventData = new JSONObject();
            eventData.put("type", type);
            // The state goes under the key "value" here, while malfunctionInfoChanged uses
            // "state", so clients must read different keys for the two events.
            eventData.put("value", state);
            notifyClients("maintenanceInfoChanged", eventData);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onMaintenanceInfoChanged error: "), TAG);
        }
    }

    @Override
    public void onMalfunctionInfoChanged(int warningType, int warningLevel) {
        try {
            super.onMalfunctionInfoChanged(warningType, warningLevel);

            JSONObject eventData = new JSONObject();
            eventData.put("type", warningType);
            eventData.put("state", warningLevel);
            notifyClients("malfunctionInfoChanged", eventData);
        } catch (Throwable e) {
            ErrorLog.logThrowable(e, new StringBuilder("onMalfunctionInfoChanged error: "), TAG);
        }
    }

    /**
     * A failure to unregister is ignored, and the handle is still set to null. Every later call
     * then returns its fallback, and a second release() does nothing.
     */
    public void release() {
        if (mBYDAutoInstrumentDevice != null) {
            try {
                mBYDAutoInstrumentDevice.unregisterListener(this);
            } catch (Throwable th) { }
            mBYDAutoInstrumentDevice = null;
        }
    }

    public void sendMusicName(String name) {
        if (mBYDAutoInstrumentDevice == null) return;
        // A null or empty name is replaced by three spaces, the same blank the clear path in
        // sendMusicState sends.
        if (name == null || name.isEmpty()) {
            name = "   ";
        }
        lastSentMusicName = name;

        final BYDAutoInstrumentDevice d = mBYDAutoInstrumentDevice;

        try {
            // Order: music state 1, then source 1, then the name. A method missing from the device
            // class returns null and is skipped without failing the rest.
            Method m = getOrCacheMusicMethod(0);
            if (m != null)
                m.invoke(d, 1);

            m = getOrCacheMusicMethod(1);
            if (m != null)
                m.invoke(d, 1);

            m = getOrCacheMusicMethod(2);
            if (m != null)
                m.invoke(d, name);

            // Reached only if no invoke threw. A throw leaves the flag as it was, so
            // sendMusicState acts only after a fully successful send.
            lastSentMusicState = true;
        } catch (Throwable t) {
            ErrorLog.logError(t, new StringBuilder("sendMusicName failed: "), TAG);
        }
    }

    public void sendMusicState(boolean aStatus) {
        if (mBYDAutoInstrumentDevice == null) return;
        // Only a false status clears the cluster, and only after a successful send. Example: two
        // calls of sendMusicState(false) in a row; the second returns at the next check because
        // the flag is already false.
        if (aStatus) return;
        if (!lastSentMusicState) return;
        // The flags are reset before the device calls, so if those calls throw, the clear is not
        // tried again on the next false status.
        lastSentMusicState = false;
        lastSentMusicName = null;

        final BYDAutoInstrumentDevice d = mBYDAutoInstrumentDevice;

        try {
            Method m = getOrCacheMusicMethod(0);
            // Sends state 0 and then a three-space name. Source is not reset.
            if (m != null) m.invoke(d, 0);

            m = getOrCacheMusicMethod(2);
            if (m != null)
                m.invoke(d, "   ");
        } catch (Throwable t) {
            ErrorLog.logError(t, new StringBuilder("sendMusicState failed: "), TAG);
        }
    }

    public int setBacklightBrightness(int brightness) {
        if (mBYDAutoInstrumentDevice == null) {
            return -1;
        }

        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("setBacklightBrightness", int.class)
                    .invoke(mBYDAutoInstrumentDevice, brightness);
            // Any non-Integer result maps to -1, so -1 means either a failure or a -1 returned by
            // the device itself.
            int res = (ret instanceof Integer) ? (Integer) ret : -1;
            Logger.debug(TAG, "setBacklightBrightness(" + brightness + ") ret=" + res);
            return res;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("setBacklightBrightness reflection failed: "), TAG);
        }

        return -1;
    }

    public int setBacklightModeState(int type, int state) {
        if (mBYDAutoInstrumentDevice == null) {
            return -1;
        }

        try {
            Object ret = mBYDAutoInstrumentDevice.getClass()
                    .getMethod("setBacklightModeState", new Class[]{int.class, int.class})
                    .invoke(mBYDAutoInstrumentDevice, type, state);
            int res = (ret instanceof Integer) ? (Integer) ret : -1;
            Logger.debug(TAG, "setBacklightModeState(" + type + "," + state + ") ret=" + res);
            return res;
        } catch (Throwable ex) {
            ErrorLog.logError(ex, new StringBuilder("setBacklightModeState reflection failed: "), TAG);
        }
        return -1;
    }

    public void setMaintenanceInfo(int type, int km) {
        if (mBYDAutoInstrumentDevice == null) {
            return;
        }

        try {
            mBYDAutoInstrumentDevice.setMaintenanceInfo(type, km);
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("setMaintenanceInfo error: "), TAG);
        }
    }

    public void setUnit(int type, int unit) {
        if (mBYDAutoInstrumentDevice == null) {
            return;
        }

        try {
            mBYDAutoInstrumentDevice.setUnit(type, unit);
        } catch (Throwable e) {
            ErrorLog.logError(e, new StringBuilder("setUnit error: "), TAG);
        }
    }

    public BYDInstrumentDeviceManager(Context context) {
        // If getInstance returns null, no listener is registered and every method falls back to
        // its default result.
        mBYDAutoInstrumentDevice = BYDAutoInstrumentDevice.getInstance(context);

        if (mBYDAutoInstrumentDevice != null) {
            mBYDAutoInstrumentDevice.registerListener(this);
        }
    }

    // 0: sendMusicState, 1: sendMusicSource, 2: sendMusicName; looked up once and cached
    private Method getOrCacheMusicMethod(int type) {
        try {
            // Precondition: mBYDAutoInstrumentDevice is non-null, which each caller checks first;
            // otherwise the getClass call throws outside the caught exception type. An unknown
            // type returns null.
            switch (type) {
                case 0:
                    if (sMethodSendMusicState == null) {
                        sMethodSendMusicState = mBYDAutoInstrumentDevice.getClass().getMethod("sendMusicState", int.class);
                    }
                    return sMethodSendMusicState;
                case 1:
                    if (sMethodSendMusicSource == null) {
                        sMethodSendMusicSource = mBYDAutoInstrumentDevice.getClass().getMethod("sendMusicSource", int.class);
                    }
                    return sMethodSendMusicSource;
                case 2:
                    if (sMethodSendMusicName == null) {
                        sMethodSendMusicName = mBYDAutoInstrumentDevice.getClass().getMethod("sendMusicName", String.class);
                    }
                    return sMethodSendMusicName;
            }
        } catch (NoSuchMethodException e) { }
        return null;
    }

    /**
     * Static, so all instances share one cache keyed by the class of the first device seen.
     * Volatile, so a Method cached on one thread is visible to the others.
     */
    private static volatile Method sMethodSendMusicState;
    private static volatile Method sMethodSendMusicSource;
    private static volatile Method sMethodSendMusicName;
}
