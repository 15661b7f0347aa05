/*
 * Forwards the car light device's events to connected clients and exposes its light states for
 * reading and setting. The constructor gets the device instance and registers this object as its
 * listener. Each callback wraps its argument in a small JSON object and hands it to notifyClients,
 * which wraps it in a notification envelope for CoreService.sendToClients. The query and set
 * methods call the device directly or look up methods by name through reflection, falling back to
 * a default (0, false or -1) when the device is null or the call throws. After release nulls the
 * device, those defaults are what every query and set returns.
 */
package com.fenvevia.launcher.manager;

import android.content.Context;
import android.hardware.bydauto.light.AbsBYDAutoLightListener;
import android.hardware.bydauto.light.BYDAutoLightDevice;

import com.fenvevia.launcher.CoreService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灯光设备管理器
 *
 * 核心功能：
 * - onTurnLightStateChanged: 转向灯状态变化回调
 * - onLightOn/onLightOff: 灯光开关回调
 * - onLightAutoSwitchOn/onLightAutoSwitchOff: 灯光自动模式回调
 * - onDayTimeLightChanged: 日间行车灯状态变化回调
 * - setDoubleFlashLight/getDoubleFlashLightState: 双闪灯设置/读取
 * - setDayTimeLightState/getDayTimeLightState: 日间行车灯设置/读取
 */
public class BYDLightDeviceManager extends AbsBYDAutoLightListener {

    /**
     * Shared log tag passed to both Logger and ErrorLog.
     */
    private static final String TAG = "BYDLightDeviceManager";

    // 灯光设备实例
    private BYDAutoLightDevice mBYDAutoLightDevice;

    /**
     * getInstance may yield null; in that case no listener is registered and every later call
     * takes its null-device default path.
     */
    public BYDLightDeviceManager(Context context) {
        mBYDAutoLightDevice = BYDAutoLightDevice.getInstance(context);
        if (mBYDAutoLightDevice != null) {
            mBYDAutoLightDevice.registerListener(this);
        }
    }

    /**
     * Unregister failures are swallowed so the field is always cleared; a second call sees null
     * and does nothing.
     */
    public void release() {
        if (mBYDAutoLightDevice != null) {
            try {
                mBYDAutoLightDevice.unregisterListener(this);
            } catch (Throwable t) {
                // ignore
            }
            mBYDAutoLightDevice = null;
        }
    }

    // ==================== 灯光事件回调 ====================
    // 这些事件通过 CoreService 通知客户端

    @Override
    public void onAFSSwitchStateChange(int state) {
        // The base listener runs first, then clients receive event "afsSwitchStateChange" with
        // data {"state": state}.
        super.onAFSSwitchStateChange(state);
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("afsSwitchStateChange", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 灯光开启
     *
     * @param lightType 灯光类型
     */
    @Override
    public void onLightOn(int lightType) {
        // The light type goes under the key "light", so onLightOn(3) sends
        // {"type":"notification","event":"lightOn","data":{"light":3}}.
        super.onLightOn(lightType);
        try {
            JSONObject data = new JSONObject();
            data.put("light", lightType);
            notifyClients("lightOn", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 灯光关闭
     *
     * @param lightType 灯光类型
     */
    @Override
    public void onLightOff(int lightType) {
        super.onLightOff(lightType);
        try {
            JSONObject data = new JSONObject();
            data.put("light", lightType);
            notifyClients("lightOff", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 灯光自动模式打开
     */
    @Override
    public void onLightAutoSwitchOn() {
        super.onLightAutoSwitchOn();
        // Null data makes notifyClients leave the "data" key out of the notification entirely.
        notifyClients("lightAutoSwitchOn", null);
    }

    /**
     * 灯光自动模式关闭
     */
    @Override
    public void onLightAutoSwitchOff() {
        super.onLightAutoSwitchOff();
        notifyClients("lightAutoSwitchOff", null);
    }

    /**
     * 转向灯状态变化
     *
     * @param state 转向灯状态
     */
    @Override
    public void onTurnLightStateChanged(int state) {
        super.onTurnLightStateChanged(state);
        Logger.debug(TAG, "onTurnLightStateChanged: state=" + state);

        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("turnLightStateChanged", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 日间行车灯状态变化
     *
     * @param state 日间行车灯状态
     */
    @Override
    public void onDayTimeLightChanged(int state) {
        // Uses the same event name as onDayRunningLightStateChanged, so clients see
        // "dayTimeLightChanged" whichever of the two is invoked.
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("dayTimeLightChanged", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 日间行车灯状态变化（DayRunningLight 命名）
     */
    public void onDayRunningLightStateChanged(int state) {
        // Declared without @Override and builds exactly the same payload as onDayTimeLightChanged.
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("dayTimeLightChanged", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 双闪灯状态变化
     */
    @Override
    public void onDoubleFlashLightStateChanged(int state) {
        // Clients receive event "doubleFlashLightStateChanged" with data {"state": state}.
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            notifyClients("doubleFlashLightStateChanged", data);
        } catch (JSONException e) {
            ErrorLog.logError(e, new StringBuilder("JSON error: "), TAG);
        }
    }

    /**
     * 查询 AFS 开关
     */
    public int getAFSSwitch() {
        // A null device returns 0, which callers cannot tell apart from a real state of 0.
        if (mBYDAutoLightDevice == null) return 0;
        return mBYDAutoLightDevice.getAFSSwitch();
    }

    /**
     * 查询灯光自动模式状态
     *
     * @return 灯光自动模式状态
     */
    public int getLightAutoStatus() {
        if (mBYDAutoLightDevice == null) return 0;
        return mBYDAutoLightDevice.getLightAutoStatus();
    }

    /**
     * 查询指定灯光状态
     *
     * @param lightType 灯光类型
     * @return 灯光状态
     */
    public int getLightStatus(int lightType) {
        // The light type is passed through to the device unchanged.
        if (mBYDAutoLightDevice == null) return 0;
        return mBYDAutoLightDevice.getLightStatus(lightType);
    }

    /**
     * 双闪灯设置闪烁 - 通过 postEvent 发送命令
     * @param enable true=亮起, false=熄灭
     * @return postEvent 的结果，失败时为 false
     */
    public boolean setDoubleFlashLight(boolean enable) {
        // With no device, nothing is sent and the result is false.
        if (mBYDAutoLightDevice == null) {
            Logger.error(TAG, "setDoubleFlashLight: device null");
            return false;
        }

        // Enabling maps to command 1 and disabling to 2; postEvent then receives the device's own
        // type, 0, this command and null.
        int cmd = enable ? 1 : 2;
        int deviceType = mBYDAutoLightDevice.getType();

        try {
            Logger.error(TAG, "BYDAutoManager.mInstance = null");
            Logger.error(TAG, "BYDAutoManager.mInstance is null");
        } catch (Throwable t) {
            ErrorLog.logException(t, new StringBuilder("BYDAutoManager approach failed: "), TAG);
        }

        // 直接发送事件
        try {
            // The postEvent result is returned as is; if it throws, the message is logged and the
            // method falls through to false.
            boolean result = mBYDAutoLightDevice.postEvent(deviceType, 0, cmd, null);
            Logger.error(TAG, "postEvent fallback result=" + result);
            return result;
        } catch (Throwable t) {
            Logger.error(TAG, "postEvent failed: " + t.getMessage());
        }

        return false;
    }

    /**
     * 双闪灯查询状态 - 返回查询结果
     */
    public int getDoubleFlashLightState() {
        if (mBYDAutoLightDevice == null) return 0;
        try {
            // The method is looked up by name at runtime; a missing method, a failed invoke or a
            // non-Integer result all give 0.
            Method method = mBYDAutoLightDevice.getClass().getMethod("getDoubleFlashLightState");
            Object result = method.invoke(mBYDAutoLightDevice);
            if (result instanceof Integer) {
                return (int) result;
            }
        } catch (Throwable t) {
            ErrorLog.logWarning(t, new StringBuilder("getDoubleFlashLightState failed: "), TAG);
        }
        return 0;
    }

    /**
     * 获取当前日间行车灯状态（反射）
     * @return 当前状态值
     */
    public int getDayTimeLightState() {
        if (mBYDAutoLightDevice != null) {
            try {
                // Only a thrown lookup or invoke moves on to getDayRunningLightState; if the first
                // method exists but returns null, the result is 0 and the alternate name is never
                // tried.
                Method method = mBYDAutoLightDevice.getClass().getMethod("getDayTimeLightState");
                Object result = method.invoke(mBYDAutoLightDevice);
                return result instanceof Integer ? (int) result : 0;
            } catch (Throwable t) {
                ErrorLog.logWarning(t, new StringBuilder("getDayTimeLightState failed, trying getDayRunningLightState: "), TAG);
                try {
                    Method alt = mBYDAutoLightDevice.getClass().getMethod("getDayRunningLightState");
                    Object altResult = alt.invoke(mBYDAutoLightDevice);
                    return altResult instanceof Integer ? (int) altResult : 0;
                } catch (Throwable t2) {
                    Logger.warn(TAG, "getDayRunningLightState also failed: " + t2.getMessage());
                }
            }
        } else {
            Logger.warn(TAG, "getDayTimeLightState: device null");
        }
        return 0;
    }

    /**
     * 设置日间行车灯状态（反射）
     * @param state 目标状态
     * @return -1=失败, 否则=SDK返回值
     */
    public int setDayTimeLightState(int state) {
        if (mBYDAutoLightDevice != null) {
            try {
                // Same pattern as the getter: only a throwable tries setDayRunningLightState, and
                // a non-Integer return from the first method yields -1 straight away.
                Method method = mBYDAutoLightDevice.getClass().getMethod("setDayTimeLightState", int.class);
                Object result = method.invoke(mBYDAutoLightDevice, state);
                int ret = result instanceof Integer ? (int) result : -1;
                Logger.debug(TAG, "setDayTimeLightState(" + state + ") ret=" + ret);
                return ret;
            } catch (Throwable t) {
                ErrorLog.logWarning(t, new StringBuilder("setDayTimeLightState failed, trying setDayRunningLightState: "), TAG);
                try {
                    Method alt = mBYDAutoLightDevice.getClass().getMethod("setDayRunningLightState", int.class);
                    Object result = alt.invoke(mBYDAutoLightDevice, state);
                    int ret = result instanceof Integer ? (int) result : -1;
                    Logger.debug(TAG, "setDayRunningLightState(" + state + ") ret=" + ret);
                    return ret;
                } catch (Throwable t2) {
                    Logger.warn(TAG, "setDayRunningLightState also failed: " + t2.getMessage());
                }
            }
        } else {
            Logger.warn(TAG, "setDayTimeLightState: device null");
        }
        // Reached when the device is null or both method names fail.
        return -1; // -1 表示调用失败
    }

    /**
     * Builds a multi-line text dump of the device's type, double-flash state, class name, matching
     * static fields and public accessor signatures; any throwable appends "error: " plus its
     * message and returns the text built so far.
     */
    public String getDebugInfo() {
        if (mBYDAutoLightDevice == null) return "LightDevice: null";
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("deviceType=").append(mBYDAutoLightDevice.getType()).append("\n");
            // This goes through the reflective getter, so a failure there is logged as a warning
            // and shows here as 0.
            sb.append("doubleFlash=").append(getDoubleFlashLightState()).append("\n");
            sb.append("class=").append(mBYDAutoLightDevice.getClass().getName()).append("\n");
            // 反射列出静态字段（查找事件常量）
            Class<?> cls = mBYDAutoLightDevice.getClass();
            sb.append("fields:\n");
            // Walks up the superclass chain and stops before Object, so inherited static fields
            // are included.
            while (cls != null && cls != Object.class) {
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        // Making the field accessible lets private statics be read; a failure on
                        // one field is ignored so the rest of the dump continues.
                        f.setAccessible(true);
                        try {
                            Object val = f.get(null);
                            String name = f.getName();
                            // 只输出与双闪/事件/转向相关的字段
                            if (name.contains("DOUBLE") || name.contains("FLASH") ||
                                name.contains("HAZARD") || name.contains("EVENT") ||
                                name.contains("event") || name.contains("TURN") ||
                                name.contains("turn")) {
                                // The name filter is case-sensitive: "EVENT" and "event" match,
                                // but a name such as "mEventType" does not.
                                sb.append("  ").append(cls.getSimpleName()).append(".")
                                  .append(name).append(" = ").append(val).append("\n");
                            }
                        } catch (Throwable ignored) {}
                    }
                }
                cls = cls.getSuperclass();
            }
            // 反射列出 get/set/post 方法签名
            java.lang.reflect.Method[] methods = mBYDAutoLightDevice.getClass().getMethods();
            // getMethods lists only public methods, inherited ones included, unlike the
            // declared-fields walk above.
            sb.append("methods:\n");
            for (java.lang.reflect.Method m : methods) {
                String mn = m.getName();
                if (mn.startsWith("get") || mn.startsWith("set") || mn.startsWith("post")) {
                    sb.append("  ").append(mn).append("(");
                    Class<?>[] params = m.getParameterTypes();
                    for (int i = 0; i < params.length; i++) {
                        if (i > 0) sb.append(", ");
                        sb.append(params[i].getSimpleName());
                    }
                    // Each line looks like "  setDayTimeLightState(int) -> int".
                    sb.append(") -> ").append(m.getReturnType().getSimpleName()).append("\n");
                }
            }
        } catch (Throwable t) {
            sb.append("error: ").append(t.getMessage());
        }
        return sb.toString();
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 通过 CoreService 通知客户端
     */
    private void notifyClients(String event, JSONObject data) {
        // Wraps the event as {"type":"notification","event":...,"data":...}; if JSON building
        // fails, the error is logged and nothing is sent.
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
