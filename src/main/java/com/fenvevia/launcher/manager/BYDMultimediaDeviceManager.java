/*
 * Links the car multimedia device to clients and to the navigation bar service. The constructor
 * registers this object as the device listener. Each callback forwards a JSON notification through
 * CoreService and, once the matching callback has been set, posts a task on the NavBarService
 * handler. controlMedia finds the device's method by reflection and prefers a three-parameter
 * form. The query methods return 0, -1 or null when the device is missing or throws.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.multimedia.AbsBYDAutoMultimediaListener;
import android.hardware.bydauto.multimedia.BYDAutoMultimediaDevice;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.NavBarService;

import app.launcher.ErrorLog;
import app.launcher.Logger;
import app.launcher.NavBarServiceListener;
import app.launcher.NavBarUpdateTask;
import app.launcher.NavLaunchTask;
import app.launcher.ServiceEventListener;
import app.launcher.ServiceStateListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多媒体设备管理器
 * 负责媒体播放控制、媒体信息获取
 * 使用 BYDAutoMultimediaDevice SDK
 */
public class BYDMultimediaDeviceManager extends AbsBYDAutoMultimediaListener {

    /**
     * Shared log tag for Logger and ErrorLog.
     */
    private static final String TAG = "BYDMultimediaDeviceManager";

    // BYD SDK - 多媒体设备
    private BYDAutoMultimediaDevice mBYDAutoMultimediaDevice;

    // 媒体信息回调（通知 NavBarService）
    private ServiceEventListener mediaInfoCallback;

    // 播放状态回调（通知 NavBarService）
    private ServiceStateListener playStateCallback;

    /**
     * If getInstance returns null, no listener is registered and all methods return their
     * defaults.
     */
    public BYDMultimediaDeviceManager(Context context) {
        mBYDAutoMultimediaDevice = BYDAutoMultimediaDevice.getInstance(context);
        if (mBYDAutoMultimediaDevice != null) {
            mBYDAutoMultimediaDevice.registerListener(this);
        }
    }

    /**
     * Unregister errors are ignored so the field is always cleared; repeat calls do nothing.
     */
    public void release() {
        if (mBYDAutoMultimediaDevice != null) {
            try {
                mBYDAutoMultimediaDevice.unregisterListener(this);
            } catch (Throwable t) {
                // ignore
            }
            mBYDAutoMultimediaDevice = null;
        }
    }

    /**
     * 控制媒体播放
     *
     * @param action 动作
     * @param mode 模式
     */
    public int controlMedia(int action, int mode) {
        // -1 covers a null device, no matching method and any throwable.
        if (mBYDAutoMultimediaDevice == null) return -1;
        try {
            // 优先使用三参数版本（第三个参数传 null）
            java.lang.reflect.Method[] allMethods = mBYDAutoMultimediaDevice.getClass().getDeclaredMethods();
            for (java.lang.reflect.Method m : allMethods) {
                if ("controlMedia".equals(m.getName())) {
                    Class<?>[] params = m.getParameterTypes();
                    // The third parameter's type is not checked. Arguments are passed as mode,
                    // action, null, so controlMedia(5, 2) invokes controlMedia(2, 5, null); a
                    // non-Integer result returns 0.
                    if (params.length == 3 && params[0] == int.class && params[1] == int.class) {
                        m.setAccessible(true);
                        Object result = m.invoke(mBYDAutoMultimediaDevice, mode, action, null);
                        Logger.debug(TAG, "controlMedia(3-param) mode=" + mode + " action=" + action + " result=" + result);
                        return result instanceof Integer ? (int) result : 0;
                    }
                }
            }
            // 回退：两参数版本
            for (java.lang.reflect.Method m : allMethods) {
                if ("controlMedia".equals(m.getName())) {
                    Class<?>[] params = m.getParameterTypes();
                    // The two-parameter form gets action, mode in the caller's order; a null
                    // return fails the int cast, which the outer catch turns into -1.
                    if (params.length == 2 && params[0] == int.class && params[1] == int.class) {
                        m.setAccessible(true);
                        return (int) m.invoke(mBYDAutoMultimediaDevice, action, mode);
                    }
                }
            }
            Logger.warn(TAG, "controlMedia not found (tried 3-param and 2-param)");
            return -1;
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("controlMedia error: "), TAG);
            return -1;
        }
    }

    /**
     * 获取当前媒体类型
     *
     * @return 媒体类型，设备不可用或出错时为 0
     */
    public int getMediaType() {
        try {
            // The same null-or-throw-gives-0 rule applies to all three simple getters.
            return mBYDAutoMultimediaDevice != null ? mBYDAutoMultimediaDevice.getMediaType() : 0;
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("getMediaType error: "), TAG);
            return 0;
        }
    }

    /**
     * 获取当前播放模式
     *
     * @return 播放模式，设备不可用或出错时为 0
     */
    public int getPlayMode() {
        try {
            return mBYDAutoMultimediaDevice != null ? mBYDAutoMultimediaDevice.getPlayMode() : 0;
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("getPlayMode error: "), TAG);
            return 0;
        }
    }

    /**
     * 获取当前播放状态
     *
     * @return 播放状态，设备不可用或出错时为 0
     */
    public int getPlayState() {
        try {
            return mBYDAutoMultimediaDevice != null ? mBYDAutoMultimediaDevice.getPlayState() : 0;
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("getPlayState error: "), TAG);
            return 0;
        }
    }

    /**
     * 获取当前播放媒体信息（反射）
     * @return [fileName, artistName, albumName] or null
     */
    public String[] getPlayMediaInfoStrings() {
        // Returns null when the device is null, the method or a field is missing, the info object
        // is null, or anything throws.
        if (mBYDAutoMultimediaDevice == null) return null;
        try {
            java.lang.reflect.Method m = mBYDAutoMultimediaDevice.getClass().getMethod("getPlayMediaInfo");
            Object info = m.invoke(mBYDAutoMultimediaDevice);
            if (info == null) return null;
            // 使用反射读取字段
            String fileName = (String) info.getClass().getField("fileName").get(info);
            String artist = (String) info.getClass().getField("artistName").get(info);
            String album = (String) info.getClass().getField("albumName").get(info);
            return new String[]{
                    fileName != null ? fileName : "",
                    artist != null ? artist : "",
                    album != null ? album : ""
            };
        } catch (Throwable t) {
            t.getMessage();
            return null;
        }
    }

    // ==================== 媒体信息/状态监听 ====================

    public void setMediaInfoCallback(ServiceEventListener callback) {
        // The stored callback is read by onPlayMediaInfoChanged; null switches off the nav bar
        // forwarding.
        this.mediaInfoCallback = callback;
    }

    public void setPlayStateCallback(ServiceStateListener callback) {
        this.playStateCallback = callback;
    }

    @Override
    public void onPlayMediaInfoChanged(String fileName, String artistName, String albumName) {
        try {
            super.onPlayMediaInfoChanged(fileName, artistName, albumName);
            JSONObject data = new JSONObject();
            data.put("fileName", fileName != null ? fileName : "");
            data.put("artistName", artistName != null ? artistName : "");
            data.put("albumName", albumName != null ? albumName : "");
            notifyClients("playMediaInfoChanged", data);

            // 回调 NavBarService
            if (mediaInfoCallback != null) {
                // The callback must be a NavBarServiceListener; otherwise the cast throws and is
                // logged, and the client notification has already gone out.
                NavBarService svc = ((NavBarServiceListener) mediaInfoCallback).service;
                // Posting to the service handler runs the task on that handler's thread, and the
                // raw fileName and artistName are passed, not the "" substitutes.
                svc.handler.post(new NavLaunchTask(svc, fileName, artistName, 1));
            }
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("onPlayMediaInfoChanged error: "), TAG);
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        try {
            super.onPlayStateChanged(state);
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("playStateChanged", data);

            // 回调 NavBarService
            if (playStateCallback != null) {
                // Only state 1 counts as playing; every other value is passed as not playing.
                boolean playing = (state == 1);
                NavBarService svc = ((NavBarServiceListener) playStateCallback).service;
                svc.handler.post(new NavBarUpdateTask(3, svc, playing));
            }
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("onPlayStateChanged error: "), TAG);
        }
    }

    @Override
    public void onPlayModeChanged(int mode) {
        try {
            super.onPlayModeChanged(mode);
            JSONObject data = new JSONObject();
            data.put("mode", mode);
            notifyClients("playModeChanged", data);
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("onPlayModeChanged error: "), TAG);
        }
    }

    @Override
    public void onMediaTypeChanged(int mediaType) {
        try {
            super.onMediaTypeChanged(mediaType);
            JSONObject data = new JSONObject();
            data.put("type", mediaType);
            notifyClients("mediaTypeChanged", data);
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("onMediaTypeChanged error: "), TAG);
        }
    }

    /**
     * 通过 CoreService 通知客户端
     */
    private void notifyClients(String event, JSONObject data) {
        // Same envelope as elsewhere: {"type":"notification","event":...,"data":...}, with "data"
        // left out when null and JSON errors logged without sending.
        try {
            JSONObject notification = new JSONObject();
            notification.put("type", "notification");
            notification.put("event", event);
            if (data != null) {
                notification.put("data", data);
            }
            CoreService.sendToClients(notification);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("Failed to create notification: "), TAG);
        }
    }

}
