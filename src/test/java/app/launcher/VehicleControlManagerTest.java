package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.bydauto.energy.BYDAutoEnergyDevice;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.ipc.ICoreServiceListener;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        client.sendCommand("setBodyWindowCtrlState", new JSONObject().put("window", 2).put("state", 1));
        client.sendCommand("setMoonRoofState", new JSONObject().put("value", 253));
        client.sendCommand("setSunshadeState", new JSONObject().put("value", 40));
        settle(300);
        panel.showPanel();
        settle(1500);
        assertTrue(item("daylight").visible);
        assertEquals("已开启", item("daylight").summary);
        assertEquals("已打开", item("window_rf").summary);
        assertTrue(item("moonroof_breath").visible);
        assertFalse(item("moonroof_vent").visible);
        assertEquals(40, item("sunshade_slider").min);
        assertEquals("15342.7 km", ((TextView) panel.panelView.findViewById(Ids.tv_mileage)).getText().toString());
        // Electric (the stand-in's default): the fuel rows go, the car and the electric values stay.
        assertTrue(panel.panelView.findViewById(Ids.iv_vehicle_model).isShown());
        assertTrue(panel.panelView.findViewById(Ids.tv_mileage).isShown());
        assertTrue(panel.panelView.findViewById(Ids.tv_battery).isShown());
        assertFalse(panel.panelView.findViewById(Ids.tv_fuel_level).isShown());
        BYDAutoEnergyDevice energy = BYDAutoEnergyDevice.getInstance(null);
        try {
            energy.setEnergyMode(2);
            panel.loadTripInfo();
            settle(500);
            assertTrue(panel.panelView.findViewById(Ids.tv_mileage).isShown());
            assertTrue(panel.panelView.findViewById(Ids.tv_fuel_level).isShown());
        } finally {
            energy.setEnergyMode(1);
        }
    }

    @Test
    public void trunkCardOpensAndTheNextTapClosesIt() throws Exception {
        CoreService.start(app);
        CoreServiceClient client = CoreServiceClient.getInstance();
        List<String> events = new CopyOnWriteArrayList<>();
        client.addListener(new ICoreServiceListener() {
            @Override public void onNotification(String event, JSONObject data) { events.add(event + " " + data); }
            @Override public void onConnectionChanged(boolean connected) {}
        });
        client.connect();
        settle(500);
        panel.showPanel();
        settle(1500);
        PercentSetting trunk = item("trunk");
        View card = panel.controlList.findViewHolderForAdapterPosition(panel.visibleItems.indexOf(trunk)).itemView;
        card.performClick();
        settle(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals("已打开", trunk.summary);
        assertTrue(events.contains("trunkStateChanged {\"state\":1}"));
        card.performClick();
        for (int i = 0; i < 250 && !"已关闭".equals(trunk.summary); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("已关闭", trunk.summary);
        // Opened by hand before the state is read again 2 s after the tap: the row shows it.
        android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice.getInstance(null).setTrunkState(1);
        settle(500);
        assertEquals("已打开", trunk.summary);
    }

    @Test
    public void trunkOpeningRefusedByTheCarShowsAsFailed() throws Exception {
        android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice.getInstance(null).setTrunkState(0);
        CoreService.start(app);
        CoreServiceClient.getInstance().connect();
        settle(500);
        panel.showPanel();
        settle(1500);
        PercentSetting trunk = item("trunk");
        panel.controlList.findViewHolderForAdapterPosition(panel.visibleItems.indexOf(trunk)).itemView.performClick();
        settle(200);
        // Shifted out of P while the confirm dialog is up: CoreService refuses the command.
        java.util.Map<String, Object> gearbox = org.robolectric.util.ReflectionHelpers.getField(
                android.hardware.bydauto.gearbox.BYDAutoGearboxDevice.getInstance(null), "values");
        gearbox.put("gear", 4);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(500);
        } finally {
            gearbox.remove("gear");
        }
        assertEquals("后备箱操作失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("已关闭", trunk.summary);
    }

    @Test
    public void statelessCardFlashesAndGetsItsColourBack() {
        panel.showPanel();
        settle(800);
        CardSizeBinder cards = (CardSizeBinder) panel.controlList.getAdapter();
        ControlViewHolder2 vh = (ControlViewHolder2) panel.controlList.findViewHolderForAdapterPosition(panel.visibleItems.indexOf(item("window_all_open")));
        vh.cardView.performClick();
        assertEquals(cards.getActiveColor(), vh.cardView.getCardBackgroundColor().getDefaultColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(cards.getInactiveColor(), vh.cardView.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void panelFallsBackWhenCoreServiceIsUnreachable() {
        panel.showPanel();
        settle(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("520 km", ((TextView) panel.panelView.findViewById(Ids.tv_range)).getText().toString());
    }
}
