/*
 * Connects the launcher to the vehicle's gearbox device without registering any listener. Instead,
 * the constructor starts polling by posting a PeriodicTask on a Handler. The public static methods
 * take the manager as an explicit argument. They let code outside the class read and write the
 * private lastGear and lastBrake, read the polling flag and handler, and send events through
 * notifyClients to CoreService.broadcast. Direct getters call the device and fall back to -1 or ""
 * when it is absent or any Throwable occurs.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.gearbox.BYDAutoGearboxDevice;
import android.os.Handler;
import android.os.Looper;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;
import app.launcher.Logger;
import app.launcher.PeriodicTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gearbox device wrapper. Gear state is polled on a handler; the static
 * accessors below are used by the polling task.
 */
public class BYDGearboxDeviceManager {

    private static final String TAG = "BYDGearboxDeviceManager";
    private static final long POLL_INTERVAL_MS = 500L;

    private BYDAutoGearboxDevice mBYDAutoGearboxDevice;

    /**
     * Like the other static accessors, this dereferences mgr directly, so a null manager throws
     * NullPointerException.
     */
    public static int getLastGear(BYDGearboxDeviceManager mgr) {
        return mgr.lastGear;
    }

    public static int getLastBrake(BYDGearboxDeviceManager mgr) {
        return mgr.lastBrake;
    }

    public static Handler getPollHandler(BYDGearboxDeviceManager mgr) {
        return mgr.pollHandler;
    }

    public static void forwardNotification(BYDGearboxDeviceManager mgr, String event, JSONObject data) {
        mgr.notifyClients(event, data);
    }

    /**
     * Stays -1 until setLastGear is called; nothing else in this class writes it.
     */
    private int lastGear = -1;

    public static void setLastGear(BYDGearboxDeviceManager mgr, int value) {
        mgr.lastGear = value;
    }

    /**
     * Starts at -1 and changes only through setLastBrake.
     */
    private int lastBrake = -1;

    public static void setLastBrake(BYDGearboxDeviceManager mgr, int value) {
        mgr.lastBrake = value;
    }

    public static boolean isPolling(BYDGearboxDeviceManager mgr) {
        return mgr.polling;
    }

    /**
     * Keeps startPolling from posting the task twice; stopPolling clears it, so isPolling then
     * reports false.
     */
    private boolean polling = false;
    /**
     * Built during field initialisation, before the constructor body assigns pollHandler and the
     * device. It is posted only later, from startPolling.
     */
    private final Runnable pollRunnable = new PeriodicTask(2, this);
    private Handler pollHandler;

    public BYDGearboxDeviceManager(Context context) {
        // The handler binds to the calling thread's looper, so posted work runs on that thread,
        // and a thread without a looper falls back to the main looper. It is created before the
        // device lookup, so it exists even when no device is found.
        Looper looper = Looper.myLooper();
        if (looper == null) looper = Looper.getMainLooper();
        pollHandler = new Handler(looper);
        try {
            // getInstance is guarded because it may throw; a throw leaves the field null, and
            // polling is not started.
            mBYDAutoGearboxDevice = BYDAutoGearboxDevice.getInstance(context);
        } catch (Throwable t) {
            ErrorLog.logThrowable(t, new StringBuilder("getInstance failed: "), TAG);
        }
        if (mBYDAutoGearboxDevice != null) {
            Logger.info(TAG, "Device obtained, starting gear polling");
            startPolling();
        } else {
            Logger.warn(TAG, "Device is null, gear polling disabled");
        }
    }

    /**
     * A null data leaves out the data key, and a JSONException while building is logged and the
     * event dropped; forwardNotification is the static route into this method.
     */
    private void notifyClients(String event, org.json.JSONObject data) {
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

    public int getBrakeFluidLevel() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getBrakeFluidLevel(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getBrakeFluidLevel error: "), TAG); return -1; }
    }

    public int getBrakePedalState() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getBrakePedalState(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getBrakePedalState error: "), TAG); return -1; }
    }

    public int getCurrentGear() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getGearboxAutoModeType(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getCurrentGear error: "), TAG); return -1; }
    }

    public int getGearboxAutoModeType() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getGearboxAutoModeType(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getGearboxAutoModeType error: "), TAG); return -1; }
    }

    public String getGearboxCode() {
        if (mBYDAutoGearboxDevice == null) return "";
        try { return mBYDAutoGearboxDevice.getGearboxCode(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getGearboxCode error: "), TAG); return ""; }
    }

    public int getGearboxManualModeLevel() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getGearboxManualModeLevel(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getGearboxManualModeLevel error: "), TAG); return -1; }
    }

    public int getGearboxType() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getGearboxType(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getGearboxType error: "), TAG); return -1; }
    }

    public int getParkBrakeSwitch() {
        if (mBYDAutoGearboxDevice == null) return -1;
        try { return mBYDAutoGearboxDevice.getParkBrakeSwitch(); } catch (Throwable t) { ErrorLog.logThrowable(t, new StringBuilder("getParkBrakeSwitch error: "), TAG); return -1; }
    }

    private void startPolling() {
        // The early return keeps a second call from posting pollRunnable again and running two
        // copies.
        if (polling) return;
        polling = true;
        pollHandler.post(pollRunnable);
    }

    /**
     * removeCallbacks drops only posts still queued, so a run already in progress finishes.
     * startPolling is private and called only from the constructor, so polling does not resume
     * after this.
     */
    public void stopPolling() {
        polling = false;
        pollHandler.removeCallbacks(pollRunnable);
    }
}
