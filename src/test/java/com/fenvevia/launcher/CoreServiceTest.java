package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.bydauto.instrument.BYDAutoInstrumentDevice;
import android.hardware.bydauto.setting.BYDAutoSettingDevice;
import android.hardware.bydauto.tyre.BYDAutoTyreDevice;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.IWindowManager;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import app.launcher.MultiTaskRunnable;
import app.launcher.PipManager;
import app.launcher.PipTouchListener;
import app.launcher.PipTouchTask;

import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;
import com.fenvevia.launcher.ipc.ICoreServiceListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private CoreServiceClient client;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Object> replies = new CopyOnWriteArrayList<>();

    @Before
    public void startService() {
        CoreService.start(RuntimeEnvironment.getApplication());
        client = CoreServiceClient.getInstance();
        client.addListener(new ICoreServiceListener() {
            @Override public void onNotification(String event, JSONObject data) { events.add(event + " " + data); }
            @Override public void onConnectionChanged(boolean connected) { if (!connected) events.add("disconnected"); }
        });
        client.connect();
        waitFor(client::isConnected, 5000);
    }

    @After
    public void stopService() {
        client.destroy();
        CoreService.stop();
    }

    static void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) {}
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Object call(String command, JSONObject params) {
        int before = replies.size();
        client.sendCommand(command, params, new ICoreServiceCallback() {
            @Override public void onSuccess(JSONObject data) { replies.add(data); }
            @Override public void onError(String error) { replies.add(error); }
        });
        waitFor(() -> replies.size() > before, 5000);
        return replies.get(before);
    }

    @Test
    public void queryIsAnsweredFromTheDevice() {
        JSONObject ac = (JSONObject) call("getAcState", null);
        assertEquals(0, ac.optInt("state", -1));
        assertEquals(3, ac.optInt("windLevel", -1));
    }

    @Test
    public void commandChangesTheDeviceAndTheEventReachesTheClient() throws Exception {
        call("setAcTemperature", new JSONObject().put("type", 1).put("temp", 26));
        waitFor(() -> events.contains("acTemperatureChanged {\"area\":1,\"value\":26}"), 5000);
        assertEquals(26, ((JSONObject) call("getAcState", null)).getInt("driverTemp"));
    }

    @Test
    public void instrumentMusicReachesTheCluster() throws Exception {
        call("showInstrumentMusic", new JSONObject().put("title", "Song A"));
        BYDAutoInstrumentDevice cluster = BYDAutoInstrumentDevice.getInstance(null);
        assertEquals("Song A", cluster.getMusicName());
        call("hideInstrumentMusic", null);
        assertEquals(0, cluster.getMusicState());
    }

    @Test
    public void hillDescentAndInstrumentBrightnessReadBackAsTheLauncherReadsThem() throws Exception {
        call("setHDCState", new JSONObject().put("value", 1));
        assertEquals(1, ((JSONObject) call("getHDCState", null)).getInt("value"));
        // The quick-settings slider writes step 4 as 5 and reads it back as 12 + 4.
        call("setBacklightBrightness", new JSONObject().put("value", 5));
        assertEquals(16, ((JSONObject) call("getBacklightBrightness", null)).getInt("value"));
    }

    @Test
    public void screenOffSavesTheIalBrightnessAndScreenOnRestoresIt() throws Exception {
        BYDAutoSettingDevice setting = BYDAutoSettingDevice.getInstance(null);
        int before = setting.getIALBrightness(1);
        assertEquals(before, ((JSONObject) call("bydScreenOff", null)).getInt("savedIAL"));
        assertEquals(0, setting.getIALBrightness(1));
        call("bydScreenOn", new JSONObject().put("savedIAL", before));
        assertEquals(before, setting.getIALBrightness(1));
    }

    @Test
    public void tyrePressureChangeReachesTheClient() {
        BYDAutoTyreDevice tyres = BYDAutoTyreDevice.getInstance(null);
        // Once it answers, the service has taken this client and sends it the car's events.
        call("getTyrePressure", null);
        int pressure = tyres.getTyrePressureValue(2) - 5;
        tyres.setTyrePressureValue(2, pressure);
        waitFor(() -> events.contains("tyrePressureChanged {\"area\":2,\"value\":" + pressure + "}"), 5000);
    }

    @Test
    public void unknownCommandIsAnError() {
        assertEquals("未知命令: flyAway", call("flyAway", null));
    }

    @Test
    public void malformedLineIsAnsweredBySendError() throws Exception {
        try (Socket raw = new Socket("127.0.0.1", CoreService.PORT)) {
            new PrintWriter(raw.getOutputStream(), true).println("{not json");
            BufferedReader in = new BufferedReader(new InputStreamReader(raw.getInputStream()));
            String[] line = new String[1];
            // Pushed notifications (a gear reading, say) may come first: the reply is the line with "success".
            Thread reader = new Thread(() -> {
                try {
                    for (String l; (l = in.readLine()) != null; ) if (l.contains("\"success\"")) { line[0] = l; return; }
                } catch (Exception ignored) {
                }
            });
            reader.start();
            waitFor(() -> line[0] != null, 5000);
            JSONObject reply = new JSONObject(line[0]);
            assertFalse(reply.getBoolean("success"));
            assertTrue(reply.getString("error").startsWith("JSON解析错误"));
        }
    }

    @Test
    public void clientReconnectsAfterTheServiceRestarts() {
        CoreService.restartService();
        // The reconnect may come within one poll: the client's own disconnect notice is what shows it saw the restart.
        waitFor(() -> events.contains("disconnected"), 5000);
        waitFor(() -> CoreService.running && client.isConnected(), 15000);
        assertTrue(call("getAcState", null) instanceof JSONObject);
    }

    /** The window manager service, keeping the IME policy it is given for each display. */
    @Implements(value = WindowManagerGlobal.class, isInAndroidSdk = false)
    public static class ImePolicies extends ShadowWindowManagerGlobal {
        static final List<String> set = new CopyOnWriteArrayList<>();

        @Implementation
        public static Object getWindowManagerService() {
            return ReflectionHelpers.createDelegatingProxy(IWindowManager.class, new ImePolicies());
        }

        public void setDisplayImePolicy(int displayId, int policy) {
            set.add(displayId + "," + policy);
        }
    }

    @Test
    @Config(shadows = ImePolicies.class)
    public void imePolicyReachesTheWindowManager() {
        new MultiTaskRunnable(null, 1, 5).run();
        waitFor(() -> ImePolicies.set.contains("0,0"), 5000);
    }

    /** The platform's input injection, keeping each event it is given. */
    @Implements(InputManager.class)
    public static class InjectedEvents extends ShadowInputManager {
        static final List<MotionEvent> events = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            events.add(MotionEvent.obtain((MotionEvent) event));
            return true;
        }
    }

    @Test
    @Config(shadows = InjectedEvents.class)
    public void pipTouchIsInjectedOnItsDisplay() {
        PipManager pip = new PipManager(RuntimeEnvironment.getApplication(), null);
        pip.displayId = 7;
        new PipTouchTask(pip, 4).run();
        long t = SystemClock.uptimeMillis();
        new PipTouchListener(pip).onTouch(new View(RuntimeEnvironment.getApplication()), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        waitFor(() -> !InjectedEvents.events.isEmpty(), 5000);
        MotionEvent injected = InjectedEvents.events.get(0);
        assertEquals(MotionEvent.ACTION_DOWN, injected.getAction());
        assertEquals(20f, injected.getY(), 0f);
        // Robolectric's MotionEvent keeps no display id (getDisplayId reads 0), so the display is not checked here.
    }
}
