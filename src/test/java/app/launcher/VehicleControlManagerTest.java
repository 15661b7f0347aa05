package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleControlManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final VehicleControlManager panel =
            new VehicleControlManager(app, (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

    @After
    public void tearDown() {
        CoreServiceClient.getInstance().destroy();
        CoreService.stop();
    }

    private static void settle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException ignored) {}
        }
    }

    private PercentSetting item(String key) {
        for (Object o : panel.visibleItems) if (((PercentSetting) o).key.equals(key)) return (PercentSetting) o;
        throw new AssertionError(key);
    }

    @Test
    public void panelCardsShowTheStateCoreServiceReads() throws Exception {
        CoreService.start(app);
        CoreServiceClient client = CoreServiceClient.getInstance();
        client.connect();
        settle(500);
        client.sendCommand("setDayTimeLightState", new JSONObject().put("value", 1));
        settle(300);
        panel.showPanel();
        settle(1500);
        assertTrue(item("daylight").visible);
        assertEquals("已开启", item("daylight").summary);
    }

    @Test
    public void panelFallsBackWhenCoreServiceIsUnreachable() {
        panel.showPanel();
        settle(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("520 km", ((TextView) panel.panelView.findViewById(Ids.tv_range)).getText().toString());
    }
}
