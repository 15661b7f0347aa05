package com.fenvevia.launcher;

import android.content.Context;
import android.hardware.bydauto.bodywork.AbsBYDAutoBodyworkListener;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;
import android.hardware.bydauto.gearbox.BYDAutoGearboxDevice;
import android.hardware.bydauto.instrument.BYDAutoInstrumentDevice;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;

import com.fenvevia.launcher.manager.BYDAcDeviceManager;
import com.fenvevia.launcher.manager.BYDChargingDeviceManager;
import com.fenvevia.launcher.manager.BYDDoorLockDeviceManager;
import com.fenvevia.launcher.manager.BYDEnergyDeviceManager;
import com.fenvevia.launcher.manager.BYDEngineDeviceManager;
import com.fenvevia.launcher.manager.BYDGearboxDeviceManager;
import com.fenvevia.launcher.manager.BYDInstrumentDeviceManager;
import com.fenvevia.launcher.manager.BYDLightDeviceManager;
import com.fenvevia.launcher.manager.BYDPM2p5DeviceManager;
import com.fenvevia.launcher.manager.BYDSensorDeviceManager;
import com.fenvevia.launcher.manager.BYDSettingDeviceManager;
import com.fenvevia.launcher.manager.BYDTyreDeviceManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.launcher.ClientHandler;
import app.launcher.CommandHandler;
import app.launcher.CrashRecoveryHandler;
import app.launcher.ErrorLog;
import app.launcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The privileged helper program the launcher starts over the ADB shell (app_process). It owns the
 * vehicle device managers and serves JSON lines on 127.0.0.1:8888: each client line is a request
 * {"command","requestId","params"}, answered by {"type":"response",...}; device events go to every
 * client as {"type":"notification","event","data"}. On 127.0.0.1:8889 it takes PipManager's binary
 * touch packets and injects each on its display. Both ports serve the launcher app and this
 * program's own user alone.
 */
public class CoreService {
    private static final String TAG = "CoreService";
    public static final int PORT = 8888;
    public static final int TOUCH_PORT = 8889;
    /** Where a running CoreService records its pid, for BlurDrawableFactory.prepareCoreService. */
    public static final String PID_FILE = "/data/local/tmp/fenvevia_core.pid";

    public static volatile boolean running;
    public static Handler handler;
    public static final Map<String, ClientHandler> clients = new ConcurrentHashMap<>();
    public static BYDSettingDeviceManager deviceManager;
    public static BYDGearboxDeviceManager gearboxManager;
    static BYDAcDeviceManager acManager;
    static BYDDoorLockDeviceManager doorLockManager;
    static BYDInstrumentDeviceManager instrumentManager;
    static BYDEnergyDeviceManager energyManager;
    static BYDEngineDeviceManager engineManager;
    static BYDChargingDeviceManager chargingManager;
    static BYDLightDeviceManager lightManager;
    static BYDTyreDeviceManager tyreManager;
    static BYDPM2p5DeviceManager pm2p5Manager;
    static BYDSensorDeviceManager sensorManager;
    /** Windows, moonroof, sunshade and tailgate; no manager stands for it, commands call it directly. */
    static BYDAutoBodyworkDevice bodyworkDevice;

    private static Context context;
    private static ServerSocket serverSocket;
    private static ServerSocket touchServerSocket;
    private static final AtomicInteger clientCounter = new AtomicInteger();
    private static final int[] restartCounts = {0};
    /** Pushes each move of the tailgate, whoever made it. */
    private static final AbsBYDAutoBodyworkListener trunkListener = new AbsBYDAutoBodyworkListener() {
        @Override
        public void onTrunkStateChanged(int state) {
            try {
                CoreService.notify("trunkStateChanged", new JSONObject().put("state", state));
            } catch (JSONException e) {
                ErrorLog.logJsonError(e, new StringBuilder("trunkStateChanged: "), TAG);
            }
        }
    };

    public static void main(String[] args) {
        Looper.prepareMainLooper();
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecoveryHandler(restartCounts, args));
        try (java.io.FileWriter pid = new java.io.FileWriter(PID_FILE)) {
            pid.write(String.valueOf(android.os.Process.myPid()));
        } catch (IOException e) {
            Logger.warn(TAG, "pid file not written: " + e.getMessage());
        }
        start(InstrumentNavRunner.createLauncherContext());
        Looper.loop();
    }

    /** Builds the managers and opens the server; commands run on the calling thread's looper. */
    public static synchronized void start(Context ctx) {
        if (running) return;
        context = ctx;
        handler = new CommandHandler();
        deviceManager = new BYDSettingDeviceManager(ctx);
        gearboxManager = new BYDGearboxDeviceManager(ctx);
        acManager = new BYDAcDeviceManager(ctx);
        doorLockManager = new BYDDoorLockDeviceManager(ctx);
        instrumentManager = new BYDInstrumentDeviceManager(ctx);
        energyManager = new BYDEnergyDeviceManager(ctx);
        engineManager = new BYDEngineDeviceManager(ctx);
        chargingManager = new BYDChargingDeviceManager(ctx);
        lightManager = new BYDLightDeviceManager(ctx);
        tyreManager = new BYDTyreDeviceManager(ctx);
        pm2p5Manager = new BYDPM2p5DeviceManager(ctx);
        sensorManager = new BYDSensorDeviceManager(ctx);
        bodyworkDevice = BYDAutoBodyworkDevice.getInstance(ctx);
        bodyworkDevice.registerListener(trunkListener);
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 16);
            touchServerSocket = new ServerSocket();
            touchServerSocket.setReuseAddress(true);
            touchServerSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), TOUCH_PORT));
        } catch (IOException e) {
            Logger.error(TAG, "Cannot listen on port " + PORT + " or " + TOUCH_PORT + ": " + e.getMessage());
            stop();
            return;
        }
        running = true;
        Thread acceptThread = new Thread(CoreService::acceptLoop, "CoreService-Server");
        acceptThread.setDaemon(true);
        acceptThread.start();
        Thread touchThread = new Thread(CoreService::touchAcceptLoop, "CoreService-Touch");
        touchThread.setDaemon(true);
        touchThread.start();
        Logger.info(TAG, "CoreService listening on 127.0.0.1:" + PORT + " and " + TOUCH_PORT);
    }

    private static void acceptLoop() {
        ServerSocket server = serverSocket;
        while (running && server != null && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                if (!isTrusted(socket)) {
                    socket.close();
                    continue;
                }
                String clientId = "client_" + clientCounter.incrementAndGet();
                ClientHandler client = new ClientHandler(socket, clientId);
                clients.put(clientId, client);
                // A stop() while this client was being accepted did not see it in clients.
                if (server.isClosed()) {
                    client.shutdown();
                    break;
                }
                client.start();
                Logger.info(TAG, "Client connected: " + clientId);
            } catch (IOException e) {
                if (running) Logger.warn(TAG, "accept failed: " + e.getMessage());
            }
        }
    }

    /**
     * Only the launcher app and this program's own user may connect: the kernel's socket tables
     * name the user of the connection's client end, and of the server end that accepted it.
     */
    private static boolean isTrusted(Socket socket) {
        String client = String.format(":%04X", socket.getPort());
        String server = String.format(":%04X", socket.getLocalPort());
        int clientUid = -1;
        int serverUid = -1;
        // One pass over each table (tcp6 first, where dual-stack sockets stand) finds both ends.
        for (String table : new String[]{"/proc/net/tcp6", "/proc/net/tcp"}) {
            if (clientUid >= 0 && serverUid >= 0) break;
            try (BufferedReader reader = new BufferedReader(new FileReader(table))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length <= 7 || !"01".equals(f[3])) continue;
                    if (f[1].endsWith(client) && f[2].endsWith(server)) clientUid = Integer.parseInt(f[7]);
                    else if (f[1].endsWith(server) && f[2].endsWith(client)) serverUid = Integer.parseInt(f[7]);
                }
            } catch (IOException | NumberFormatException ignored) {
                // A table this kernel lacks gives no owner.
            }
        }
        return clientUid >= 0 && (clientUid == serverUid || clientUid == context.getApplicationInfo().uid);
    }

    /** Closes the server and every client, and releases the devices. */
    public static synchronized void stop() {
        running = false;
        try { if (serverSocket != null) serverSocket.close(); } catch (IOException ignored) {}
        serverSocket = null;
        try { if (touchServerSocket != null) touchServerSocket.close(); } catch (IOException ignored) {}
        touchServerSocket = null;
        for (ClientHandler client : clients.values()) client.shutdown();
        clients.clear();
        if (gearboxManager != null) gearboxManager.stopPolling();
        if (acManager != null) acManager.release();
        if (deviceManager != null) deviceManager.release();
        if (doorLockManager != null) doorLockManager.release();
        if (instrumentManager != null) instrumentManager.release();
        if (energyManager != null) energyManager.release();
        if (engineManager != null) engineManager.release();
        if (chargingManager != null) chargingManager.release();
        if (lightManager != null) lightManager.release();
        if (tyreManager != null) tyreManager.release();
        if (pm2p5Manager != null) pm2p5Manager.release();
        if (sensorManager != null) sensorManager.release();
        if (bodyworkDevice != null) bodyworkDevice.unregisterListener(trunkListener);
        gearboxManager = null;
        deviceManager = null;
    }

    /**
     * Called by CrashRecoveryHandler after a crash: a fresh server whose commands run on a new
     * looper thread, since the crashed thread may have been the one that ran them.
     */
    public static void restartService() {
        Logger.warn(TAG, "Restarting CoreService");
        stop();
        HandlerThread thread = new HandlerThread("CoreService-Main");
        thread.start();
        new Handler(thread.getLooper()).post(() -> start(context));
    }

    public static void broadcast(JSONObject message) {
        String line = message.toString();
        for (ClientHandler client : clients.values()) client.send(line);
    }

    public static void send(JSONObject message) { broadcast(message); }

    public static void sendToClients(JSONObject message) { broadcast(message); }

    public static void sendNotification(JSONObject message) { broadcast(message); }

    private static void notify(String event, JSONObject data) throws JSONException {
        broadcast(new JSONObject().put("type", "notification").put("event", event).put("data", data));
    }

    /** A failure reply to one client, for a line that could not be handled at all. */
    public static void sendError(String clientId, String error) {
        ClientHandler client = clients.get(clientId);
        if (client == null) return;
        try {
            client.send(new JSONObject().put("type", "response").put("success", false).put("error", error).toString());
        } catch (JSONException e) {
            ErrorLog.logJsonError(e, new StringBuilder("sendError: "), TAG);
        }
    }

    /** Injects a tap from {"command":"touch"|"injectTouch","x":..,"y":..} with the shell's input tool. */
    public static void handleTouchCommand(String line) {
        try {
            JSONObject json = new JSONObject(line);
            JSONObject p = json.optJSONObject("params") != null ? json.optJSONObject("params") : json;
            new ProcessBuilder("input", "tap", String.valueOf(p.getInt("x")), String.valueOf(p.getInt("y"))).start();
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("touch command failed: "), TAG);
        }
    }

    public static void handleCommand(String line, String clientId) throws JSONException {
        JSONObject request = new JSONObject(line);
        String command = request.getString("command");
        if ("heartbeat".equals(command)) return;
        JSONObject params = request.optJSONObject("params");
        if (params == null) params = new JSONObject();
        JSONObject data = new JSONObject();
        String error = execute(command, params, data);
        JSONObject response = new JSONObject().put("type", "response")
                .put("requestId", request.optString("requestId", "")).put("command", command)
                .put("success", error == null).put("data", data);
        if (error != null) response.put("error", error);
        ClientHandler client = clients.get(clientId);
        if (client != null) client.send(response.toString());
    }

    private static void putState(JSONObject data, int value) throws JSONException {
        data.put("value", value).put("state", value);
    }

    /** Runs one command against its manager; fills data and returns null, or returns the error. */
    private static String execute(String command, JSONObject p, JSONObject data) throws JSONException {
        int value = p.optInt("value", p.optBoolean("on") ? 1 : 0);
        switch (command) {
            case "getAcState":
                putState(data, acManager.getAcState());
                data.put("driverTemp", acManager.getAcTemperature(1)).put("passengerTemp", acManager.getAcTemperature(2))
                        .put("windLevel", acManager.getAcWindLevel()).put("windMode", acManager.getAcWindMode())
                        .put("tempCtrlMode", acManager.getAcTemperatureControlMode()).put("cycleMode", acManager.getAcCycleMode())
                        .put("defrostFront", acManager.getAcDefrostState(1)).put("defrostRear", acManager.getAcDefrostState(2));
                return null;
            case "startAc": return result(acManager.startAc());
            case "stopAc": return result(acManager.stopAc());
            case "setAcTemperature":
                return result(acManager.setAcTemperature(p.optInt("area", p.optInt("type", 1)), p.optInt("temp", value)));
            case "setAcWindLevel": return result(acManager.setAcWindLevel(p.optInt("level", value)));
            case "setAcCycleMode": return result(acManager.setAcCycleMode(p.optInt("mode", value)));
            case "setAcDefrostState": return result(acManager.setAcDefrostState(p.optInt("state", value), p.optInt("area", 1)));
            case "getDoorLockStatus":
                putState(data, doorLockManager.getDoorLockStatus(p.optInt("area", 1)));
                data.put("status", data.getInt("value"));
                return null;
            case "setDoorLock":
                doorLockManager.setDoorLock(p.optInt("area", 0), p.optInt("action", value));
                return null;
            case "openTrunk":
            case "closeTrunk":
                boolean open = "openTrunk".equals(command);
                int gear = gearboxManager.getCurrentGear();
                if (open && gear != 1 && gear > 0) return "请先挂入P档再操作后备箱";
                int code = deviceManager.voiceCtlBackDoor(open ? 1 : 2);
                data.put("result", code).put("method", "voiceCtlBackDoor");
                return code < 0 ? "后备箱控制失败" : null;
            case "getTrunkState": putState(data, bodyworkDevice.getTrunkState()); return null;
            case "getWindowState": putState(data, bodyworkDevice.getWindowState(p.optInt("window", 1))); return null;
            case "setBodyWindowCtrlState": return result(bodyworkDevice.setBodyWindowCtrlState(p.optInt("window", 1), p.optInt("state", value)));
            case "setAllWindowState":
                String[] sides = {"lf", "rf", "lr", "rr"};
                for (int w = 0; w < sides.length; w++) bodyworkDevice.setBodyWindowCtrlState(w + 1, p.optInt(sides[w], 2));
                return null;
            case "getSunroofState": putState(data, bodyworkDevice.getSunroofState()); return null;
            case "getSunroofPosition": putState(data, bodyworkDevice.getSunroofPosition()); return null;
            case "setMoonRoofState": return result(bodyworkDevice.setMoonRoofState(value));
            case "setSunshadeState": return result(bodyworkDevice.setSunshadeState(value));
            case "getWindowOpenPercent": data.put("percent", bodyworkDevice.getWindowOpenPercent(p.optInt("window", 5))); return null;
            case "getHDCState": putState(data, BYDAutoGearboxDevice.getInstance(context).getHDCState()); return null;
            case "setHDCState": return result(BYDAutoGearboxDevice.getInstance(context).setHDCState(value));
            case "getTripInfo":
                BYDAutoInstrumentDevice cluster = BYDAutoInstrumentDevice.getInstance(context);
                data.put("elecPercent", instrumentManager.getBatteryPercent())
                        .put("externalChargingPower", instrumentManager.getExternalChargingPower())
                        .put("tripMileage", instrumentManager.getCurrentJourneyDriveMileage())
                        .put("tripTime", instrumentManager.getCurrentJourneyDriveTime())
                        .put("energyType", energyManager.getEnergyMode())
                        .put("totalMileage", cluster.getTotalMileage()).put("evMileage", cluster.getEVMileage())
                        .put("hevMileage", cluster.getHEVMileage()).put("totalElecCon", cluster.getTotalElecConsumption())
                        .put("totalFuelCon", cluster.getTotalFuelConsumption()).put("lastElecConPHM", cluster.getLastElecConPHM())
                        .put("elecRange", cluster.getElecDrivingRange()).put("fuelRange", cluster.getFuelDrivingRange())
                        .put("fuelPercent", cluster.getFuelPercent())
                        .put("outCarTemp", instrumentManager.getOutCarTemperature())
                        .put("inCarTemp", sensorManager.getInCarTemperature());
                return null;
            case "getEnvironmentInfo":
                int[] pm25 = pm2p5Manager.getPM2p5Value();
                data.put("indoorTemp", sensorManager.getInCarTemperature()).put("outdoorTemp", instrumentManager.getOutCarTemperature());
                if (pm25.length > 1) data.put("pm25Indoor", pm25[0]).put("pm25Outdoor", pm25[1]);
                return null;
            case "bydScreenOff":
                data.put("savedIAL", deviceManager.getIALBrightness(1));
                return result(deviceManager.setIALBrightness(1, 0, 0));
            case "bydScreenOn":
                int ial = p.optInt("savedIAL", -1);
                return ial < 0 ? "没有保存的亮度" : result(deviceManager.setIALBrightness(1, ial, 0));
            case "getTyrePressure":
                data.put("fl", tyreManager.getTyrePressure(1)).put("fr", tyreManager.getTyrePressure(2))
                        .put("rl", tyreManager.getTyrePressure(3)).put("rr", tyreManager.getTyrePressure(4));
                return null;
            case "getDayTimeLightState": putState(data, lightManager.getDayTimeLightState()); return null;
            case "setDayTimeLightState": return result(lightManager.setDayTimeLightState(value));
            case "setDoubleFlashLight": return lightManager.setDoubleFlashLight(value == 1) ? null : "双闪控制失败";
            case "getInsideLightDoorState": putState(data, deviceManager.getInsideLightDoorState()); return null;
            case "setInsideLightDoorState": return result(deviceManager.setInsideLightDoorState(value));
            case "turnOnInsideLight": return deviceManager.turnOnInsideLight() ? null : "室内灯控制失败";
            case "turnOffInsideLight": return result(deviceManager.turnOffInsideLight());
            case "getEnergyFeedback": putState(data, deviceManager.getEnergyFeedback()); return null;
            case "setEnergyFeedback": deviceManager.setEnergyFeedback(value); return null;
            case "getSOCTarget": putState(data, deviceManager.getSOCTarget()); return null;
            case "setSOCTarget": deviceManager.setSOCTarget(value); return null;
            case "getSocSaveSwitch": putState(data, chargingManager.getSocSaveSwitch()); return null;
            case "setSocSaveSwitch": chargingManager.setSocSaveSwitch(value); return null;
            case "setPadRotation": return result(deviceManager.setPadRotation(value));
            case "getEngineVoiceSimulatorState": putState(data, engineManager.getEngineVoiceSimulatorState()); return null;
            case "setEngineVoiceSimulatorState": return result(engineManager.setEngineVoiceSimulatorState(value));
            case "getBacklightBrightness": putState(data, instrumentManager.getBacklightBrightness()); return null;
            case "setBacklightBrightness": return result(instrumentManager.setBacklightBrightness(value));
            case "showInstrumentMusic":
                instrumentManager.sendMusicName(p.optString("title", ""));
                return null;
            case "hideInstrumentMusic":
                instrumentManager.sendMusicState(false);
                return null;
            case "autoStartInstrumentNavigation": return InstrumentNavRunner.sendNavigation(context) ? null : "AutoContainerManager is null";
            case "setDisplayImePolicy": return setDisplayImePolicy(p.optInt("displayId"), p.optInt("policy"));
            default:
                return "未知命令: " + command;
        }
    }

    private static String result(int code) {
        return code < 0 ? "设备返回错误: " + code : null;
    }

    /** Sets where displayId shows the IME (0 on itself, 1 on the default display, 2 nowhere), as the window manager does. */
    private static String setDisplayImePolicy(int displayId, int policy) {
        try {
            WindowManagerGlobal.getWindowManagerService().setDisplayImePolicy(displayId, policy);
            return null;
        } catch (RemoteException e) {
            return "设置输入法策略失败: " + e.getMessage();
        }
    }

    private static void touchAcceptLoop() {
        ServerSocket server = touchServerSocket;
        while (running && server != null && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                if (!isTrusted(socket)) {
                    socket.close();
                    continue;
                }
                Thread reader = new Thread(() -> readTouches(socket), "CoreService-TouchClient");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (running) Logger.warn(TAG, "touch accept failed: " + e.getMessage());
            }
        }
    }

    /**
     * Reads PipTouchListener's 28-byte little-endian packets (display id, action, x, y, down time,
     * pointer id) and injects each as a one-pointer touchscreen MotionEvent on that display, until
     * the launcher closes the socket.
     */
    private static void readTouches(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            InputManager input = context.getSystemService(InputManager.class);
            byte[] packet = new byte[28];
            while (true) {
                in.readFully(packet);
                ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
                int displayId = b.getInt();
                int action = b.getInt();
                MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                coords.x = b.getFloat();
                coords.y = b.getFloat();
                coords.pressure = 1.0f;
                long downTime = b.getLong();
                MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
                pointer.id = b.getInt();
                pointer.toolType = MotionEvent.TOOL_TYPE_FINGER;
                MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1,
                        new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                        0, 0, 1.0f, 1.0f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, displayId, 0);
                input.injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
                event.recycle();
            }
        } catch (Exception e) {
            Logger.info(TAG, "Touch client gone: " + e.getMessage());
        }
    }
}
