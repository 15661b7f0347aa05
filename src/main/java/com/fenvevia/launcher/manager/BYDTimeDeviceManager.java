/*
 * Wraps the car's time device so the launcher can read the clock and its format, write the date,
 * time and format, and hear about changes. The constructor gets the device and registers this
 * object as its listener. Each change callback is sent to clients as a JSON notification with
 * "type", "event" and "data" fields. Every method checks whether the device is null and catches
 * any Throwable and logs it, so errors never reach callers. After release() the reads return their
 * fallbacks and the writes do nothing.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.time.AbsBYDAutoTimeListener;
import android.hardware.bydauto.time.BYDAutoTimeDevice;

import com.fenvevia.launcher.CoreService;

import app.launcher.ErrorLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 시간 정보를 관리하는 Manager 클래스
 * 
 * 3가지 핵심 기능:
 * 1. 시간 읽기 - getTime()
 * 2. 시간 쓰기 - setTime()
 * 3. 시간 변경 감지 - onTimeChanged()
 */
public class BYDTimeDeviceManager extends AbsBYDAutoTimeListener {
    
    private static final String TAG = "BYDTimeDeviceManager";
    
    /**
     * Stays null if getInstance gave nothing, and is set back to null by release(); every method
     * checks it before use.
     */
    private BYDAutoTimeDevice mBYDAutoTimeDevice;
    
    /**
     * Builds the notification and hands it to CoreService. The "data" key is left out when data is
     * null. A JSONException is logged as a warning and nothing is sent.
     */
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

    // ========== 3가지 핵심 기능 ==========
    
    /**
     * 1. 시간 읽기 - GET
     */
    public int[] getTime() {
        try {
            // Returns the device's array as it is. With no device, or when the call throws, the
            // result is an empty array, so callers should check the length before indexing.
            if (mBYDAutoTimeDevice != null) {
                return mBYDAutoTimeDevice.getTime();
            }
            return new int[0];
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("getTime error: "), TAG);
            return new int[0];
        }
    }

    public int getTimeFormat() {
        try {
            if (mBYDAutoTimeDevice != null) {
                return mBYDAutoTimeDevice.getTimeFormat();
            }
            // The same 0 comes back when there is no device or the call failed, so a caller cannot
            // tell these apart from a real format value of 0.
            return 0;
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("getTimeFormat error: "), TAG);
            return 0;
        }
    }

    /**
     * 3. 시간 변경 감지 - LISTENER
     * @param time 변경된 시간
     */
    @Override
    public void onTimeChanged(int[] time) {
        try {
            // The base listener runs before the notification is built.
            super.onTimeChanged(time);
            JSONObject data = new JSONObject();
            // A null array still sends "timeChanged", but with an empty data object and no
            // "timeArray" key.
            if (time != null) {
                JSONArray timeArray = new JSONArray();
                for (int t : time) timeArray.put(t);
                data.put("timeArray", timeArray);
            }
            notifyClients("timeChanged", data);
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("onTimeChanged error: "), TAG);
        }
    }

    @Override
    public void onTimeFormatChanged(int format) {
        try {
            super.onTimeFormatChanged(format);
            JSONObject data = new JSONObject();
            data.put("format", format);
            notifyClients("timeFormatChanged", data);
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("onTimeFormatChanged error: "), TAG);
        }
    }

    // ========== WRITE 함수들 ==========

    /**
     * 날짜 설정
     * @param year 년
     * @param month 월
     * @param day 일
     * @param dayOfWeek 요일
     */
    public void setDate(int year, int month, int day, int dayOfWeek) {
        // All three writers do nothing when no device is held, and they log failures instead of
        // throwing, so a caller gets no sign that a write was skipped.
        try {
            if (mBYDAutoTimeDevice != null) {
                mBYDAutoTimeDevice.setDate(year, month, day, dayOfWeek);
            }
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("setDate error: "), TAG);
        }
    }

    /**
     * 시간 설정
     * @param hour 시
     * @param minute 분
     * @param second 초
     */
    public void setTime(int hour, int minute, int second) {
        try {
            if (mBYDAutoTimeDevice != null) {
                mBYDAutoTimeDevice.setTime(hour, minute, second);
            }
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("setTime error: "), TAG);
        }
    }

    /**
     * 시간 형식 설정
     * @param format 시간 형식
     */
    public void setTimeFormat(int format) {
        try {
            if (mBYDAutoTimeDevice != null) {
                mBYDAutoTimeDevice.setTimeFormat(format);
            }
        } catch (Throwable e) {
            ErrorLog.error(e, new StringBuilder("setTimeFormat error: "), TAG);
        }
    }

    // ========== 생명주기 ==========

    public BYDTimeDeviceManager(Context context) {
        mBYDAutoTimeDevice = BYDAutoTimeDevice.getInstance(context);
        // The listener is registered only when a device instance exists.
        if (mBYDAutoTimeDevice != null) {
            mBYDAutoTimeDevice.registerListener(this);
        }
    }

    /**
     * 리소스 정리
     */
    public void release() {
        if (mBYDAutoTimeDevice != null) {
            // Errors while unregistering are ignored, and the field is cleared anyway, so a second
            // release() does nothing.
            try {
                mBYDAutoTimeDevice.unregisterListener(this);
            } catch (Throwable ignored) {}
            mBYDAutoTimeDevice = null;
        }
    }
}
