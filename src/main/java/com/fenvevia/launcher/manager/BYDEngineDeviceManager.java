/*
 * Connects the launcher to the vehicle's engine device. The constructor fetches the device and
 * registers this object as its listener. Compiled getters call the device directly and fall back
 * to "", 0 or 0.0, while the voice-simulator getters and setters find their methods by name
 * through reflection and fall back to 0 or -1. Each change callback serialises its value to a JSON
 * string, which notifyClients parses back into an object inside the broadcast envelope. release
 * unregisters and clears the device, after which every accessor returns its fallback.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.engine.AbsBYDAutoEngineListener;
import android.hardware.bydauto.engine.BYDAutoEngineDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the engine device: plain getters, reflection-based voice simulator
 * accessors and change notifications forwarded to clients.
 */
public class BYDEngineDeviceManager extends AbsBYDAutoEngineListener {

    private static final String TAG = "BYDEngineDeviceManager";
    /**
     * Null when getInstance returned none or after release; every accessor tests it before use.
     */
    private BYDAutoEngineDevice device;

    public BYDEngineDeviceManager(Context context) {
        device = BYDAutoEngineDevice.getInstance(context);
        if (device != null) {
            device.registerListener(this);
        }
    }

    /**
     * These one-line getters catch only Exception, so an Error thrown by the device call
     * propagates to the caller, unlike the reflective accessors, which catch Throwable.
     */
    public String getEngineCode() {
        if (device == null) return "";
        try { return device.getEngineCode(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getEngineCode error: "), TAG); return ""; }
    }

    public int getEngineCoolantLevel() {
        if (device == null) return 0;
        try { return device.getEngineCoolantLevel(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getEngineCoolantLevel error: "), TAG); return 0; }
    }

    /**
     * Displacement is the only double reading; 0.0 marks a missing device or a failed call.
     */
    public double getEngineDisplacement() {
        if (device == null) return 0.0;
        try { return device.getEngineDisplacement(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getEngineDisplacement error: "), TAG); return 0.0; }
    }

    public int getEnginePower() {
        if (device == null) return 0;
        try { return device.getEnginePower(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getEnginePower error: "), TAG); return 0; }
    }

    public int getEngineSimulatorVoiceSource() {
        if (device == null) return 0;
        try {
            // The method is looked up by name on each call, and its absence raises
            // NoSuchMethodException, caught below, giving 0. A return that is not an Integer, such
            // as null from a void method, also gives 0, so 0 is indistinguishable from a failure.
            Object result = device.getClass().getMethod("getEngineSimulatorVoiceSource").invoke(device);
            if (result instanceof Integer) return (Integer) result;
            return 0;
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("getEngineSimulatorVoiceSource error: "), TAG);
            return 0;
        }
    }

    public int getEngineSpeed() {
        if (device == null) return 0;
        try { return device.getEngineSpeed(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getEngineSpeed error: "), TAG); return 0; }
    }

    public int getEngineVoiceSimulatorState() {
        if (device == null) return 0;
        try {
            // Same lookup pattern and 0 fallback as getEngineSimulatorVoiceSource.
            Object result = device.getClass().getMethod("getEngineVoiceSimulatorState").invoke(device);
            if (result instanceof Integer) return (Integer) result;
            return 0;
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("getEngineVoiceSimulatorState error: "), TAG);
            return 0;
        }
    }

    public int getOilLevel() {
        if (device == null) return 0;
        try { return device.getOilLevel(); } catch (Exception e) { ErrorLog.logException(e, new StringBuilder("getOilLevel error: "), TAG); return 0; }
    }

    @Override
    public void onEngineCoolantLevelChanged(int level) {
        try {
            JSONObject data = new JSONObject();
            data.put("level", level);
            // The payload makes a string round trip, toString here and new JSONObject(data) in
            // notifyClients; for example, level 3 becomes {"level":3} and is broadcast as
            // "data":{"level":3}.
            notifyClients("engineCoolantLevelChanged", data.toString());
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG); }
    }

    public void onEngineSimulatorVoiceSourceChanged(int source) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            notifyClients("engineSimulatorVoiceSourceChanged", data.toString());
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG); }
    }

    @Override
    public void onEngineSpeedChanged(int speed) {
        try {
            JSONObject data = new JSONObject();
            data.put("speed", speed);
            notifyClients("engineSpeedChanged", data.toString());
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG); }
    }

    public void onEngineVoiceSimulatorStateChanged(int state) {
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("engineVoiceSimulatorStateChanged", data.toString());
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG); }
    }

    @Override
    public void onOilLevelChanged(int level) {
        try {
            JSONObject data = new JSONObject();
            data.put("level", level);
            notifyClients("oilLevelChanged", data.toString());
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("JSON error: "), TAG); }
    }

    /**
     * Returns the device's int result. It returns -1 when the device is absent, the method cannot
     * be found or invoked, or the return is not an Integer; for example, a returned 0 passes
     * through as 0 and is logged as ret=0.
     */
    public int setEngineSimulatorVoiceSource(int source) {
        if (device == null) return -1;
        try {
            Object result = device.getClass().getMethod("setEngineSimulatorVoiceSource", int.class).invoke(device, source);
            int ret = (result instanceof Integer) ? (Integer) result : -1;
            Logger.info(TAG, "setEngineSimulatorVoiceSource(" + source + ") ret=" + ret);
            return ret;
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("setEngineSimulatorVoiceSource error: "), TAG);
            return -1;
        }
    }

    /**
     * Same reflective call and -1 fallback as setEngineSimulatorVoiceSource, with the state as the
     * single int argument.
     */
    public int setEngineVoiceSimulatorState(int state) {
        if (device == null) return -1;
        try {
            Object result = device.getClass().getMethod("setEngineVoiceSimulatorState", int.class).invoke(device, state);
            int ret = (result instanceof Integer) ? (Integer) result : -1;
            Logger.info(TAG, "setEngineVoiceSimulatorState(" + state + ") ret=" + ret);
            return ret;
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("setEngineVoiceSimulatorState error: "), TAG);
            return -1;
        }
    }

    /**
     * Takes the payload as a JSON string and reparses it, so text that is not a valid JSON object
     * throws JSONException and the event is logged and dropped. The data key is always written,
     * with no null check.
     */
    private void notifyClients(String event, String data) {
        try {
            JSONObject notification = new JSONObject();
            notification.put("type", "notification");
            notification.put("event", event);
            notification.put("data", new JSONObject(data));
            CoreService.broadcast(notification);
        } catch (JSONException e) { ErrorLog.logJsonException(e, new StringBuilder("notifyClients error: "), TAG); }
    }

    public void release() {
        if (device != null) {
            // Unregistering first stops callbacks; failures are ignored so the field is still
            // cleared, and repeated calls do nothing.
            try { device.unregisterListener(this); } catch (Throwable ignored) {}
            device = null;
        }
    }
}
