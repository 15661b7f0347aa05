package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.bydauto.bodywork.BYDAutoBodyworkDevice;
import android.hardware.bydauto.light.BYDAutoLightDevice;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetBarManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private WidgetBarManager show(String savedOrder) {
        if (savedOrder != null) app.getSharedPreferences("widget_bar_prefs", 0).edit().putString("widget_order", savedOrder).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        WidgetBarManager bar = new WidgetBarManager(app, (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        bar.attachToContainer(container);
        bar.showWidgetBar(1080, 96);
        idle();
        return bar;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<Integer> types(WidgetBarManager bar) {
        List<Integer> t = new ArrayList<>();
        for (Object o : bar.widgetAdapter.items) t.add(((WidgetItem) o).type);
        return t;
    }

    private static RecyclerView.ViewHolder holder(WidgetBarManager bar, int pos) {
        return bar.widgetRecycler.findViewHolderForAdapterPosition(pos);
    }

    private String saved() {
        return app.getSharedPreferences("widget_bar_prefs", 0).getString("widget_order", null);
    }

    @Test
    public void homeScreenBarShowsSavedCards() {
        app.getSharedPreferences("widget_bar_prefs", 0).edit().putString("widget_order", "[\"1\",\"app:com.example.nav:Nav Kit\",\"3\",\"42\"]").commit();
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
        service.createManagers();
        NavBarService.globalShowDelayUntil = 0; // a launch in an earlier test holds the bar back
        service.showWidgetBar();
        idle();
        WidgetBarManager bar = service.widgetBar;
        assertSame(bar.widgetBarView, ((ViewGroup) home.findViewById(Ids.widget_bar_container)).getChildAt(0));
        assertEquals(Arrays.asList(1, 5, 3, 99), types(bar));
        assertNotNull(bar.getMusicHolder());
        assertEquals("Nav Kit", ((AppViewHolder2) holder(bar, 1)).label.getText().toString());
        // The theme pass (mode 2, daytime): dark text on the white card.
        assertEquals(ThemeUtils.textColorFor(true), ((AppViewHolder2) holder(bar, 1)).label.getCurrentTextColor());
    }

    @Test
    public void cardChosenInPickerIsAddedAndSaved() {
        WidgetBarManager bar = show(null);
        WidgetBarManager.showWidgetPicker(bar);
        WidgetPickerAdapter picker = bar.pickerAdapter;
        RecyclerView.ViewHolder h = picker.onCreateViewHolder(bar.widgetRecycler, 0);
        picker.onBindViewHolder(h, 4); // "本次行程", type 6
        h.itemView.performClick();
        idle();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 6, 99), types(bar));
        assertEquals("[\"0\",\"1\",\"2\",\"3\",\"4\",\"6\"]", saved());
        assertEquals(true, picker.selected.contains(6));
    }

    @Test
    public void cardRemovedAndMovedInEditMode() {
        WidgetBarManager bar = show(null);
        bar.widgetAdapter.setEditMode(true);
        idle();
        ((WidgetViewHolder) holder(bar, 0)).deleteButton.performClick();
        idle();
        new WidgetTouchCallback(bar.widgetAdapter).onMove(bar.widgetRecycler, holder(bar, 0), holder(bar, 1));
        bar.widgetBarView.findViewById(Ids.btn_edit_done).performClick();
        assertEquals(Arrays.asList(2, 1, 3, 4, 99), types(bar));
        assertEquals("[\"2\",\"1\",\"3\",\"4\"]", saved());
    }

    static ComponentName install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        return main;
    }

    @Test
    public void appCardLaunchesItsApp() {
        ComponentName main = install("com.example.nav");
        WidgetBarManager bar = show("[\"app:com.example.nav:Nav Kit\"]");
        holder(bar, 0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    @Test
    public void tyreCardShowsPressureFromVehicleEvents() throws Exception {
        WidgetBarManager bar = show("[\"3\"]");
        NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
        service.widgetBar = bar;
        NavBarService.CoreListener events = service.new CoreListener();
        events.onNotification("tyrePressureChanged", new JSONObject().put("area", 2).put("value", 245));
        events.onNotification("tyrePressureChanged", new JSONObject().put("area", 3).put("value", 0));
        idle();
        TyreViewHolder tyre = (TyreViewHolder) holder(bar, 0);
        assertEquals("245 kPa", tyre.tyreFr.getText().toString());
        assertEquals("-- kPa", tyre.tyreRl.getText().toString());
    }

    @Test
    public void mapCardHomeAsksTheChosenAutoNaviAppToNavigateHome() {
        app.getSharedPreferences("launcher_prefs", 0).edit().putString("map_app_package", "com.autonavi.amapauto").commit();
        WidgetBarManager bar = show("[\"0\"]");
        bar.serviceCallback = new NavBarClickListener(Robolectric.buildService(NavBarService.class).create().get());
        ((NavBarViewHolder) holder(bar, 0)).homeButton.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent home = sent.get(sent.size() - 1);
        assertEquals("AUTONAVI_STANDARD_BROADCAST_RECV", home.getAction());
        assertEquals("com.autonavi.amapauto", home.getPackage());
        assertEquals(10040, home.getIntExtra("KEY_TYPE", 0));
        assertEquals(0, home.getIntExtra("DEST", -1));
    }

    @Test
    public void mapCardOpensTheChosenMapApp() {
        install("com.tencent.map");
        install("com.baidu.naviauto");
        WidgetBarManager bar = show("[\"0\"]");
        bar.serviceCallback = new NavBarClickListener(Robolectric.buildService(NavBarService.class).create().get());
        for (String chosen : new String[] {"com.tencent.map", "com.baidu.naviauto"}) {
            app.getSharedPreferences("launcher_prefs", 0).edit().putString("map_app_package", chosen).commit();
            holder(bar, 0).itemView.performClick();
            assertEquals(chosen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        }
        // Chosen but not installed, and no other app takes geo: the toast.
        app.getSharedPreferences("launcher_prefs", 0).edit().putString("map_app_package", "com.baidu.BaiduMap").commit();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        holder(bar, 0).itemView.performClick();
        idle();
        assertEquals("未找到地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tyreAndEnvironmentCardsAreFilledWhenTheClientConnects() throws Exception {
        CoreService.start(app);
        CoreServiceClient client = CoreServiceClient.getInstance();
        try {
            NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
            service.coreClient = client;
            WidgetBarManager bar = show("[\"3\",\"11\"]");
            service.widgetBar = bar;
            client.addListener(service.new CoreListener());
            client.connect();
            TyreViewHolder tyre = (TyreViewHolder) holder(bar, 0);
            EnvViewHolder env = (EnvViewHolder) holder(bar, 1);
            for (int i = 0; i < 100 && (tyre.tyreFl.getText() + "" + env.pm25View.getText()).contains("--"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("250 kPa", tyre.tyreFl.getText().toString());
            assertEquals("\u518512/\u591635", env.pm25View.getText().toString());
        } finally {
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void trunkConfirmedOnTheVehicleCardReportsTheOpenedTrunkAndItsLockIsReadBack() throws Exception {
        WidgetBarManager bar = show("[\"2\"]");
        NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
        bar.serviceCallback = new NavBarClickListener(service);
        service.widgetBar = bar;
        CoreService.start(app);
        CoreServiceClient client = service.coreClient = CoreServiceClient.getInstance();
        try {
            client.connect();
            for (int i = 0; i < 100 && !client.isConnected(); i++) Thread.sleep(50);
            ((VehicleViewHolder) holder(bar, 0)).trunkButton.performClick();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The message is the service's toast: its overlay, or a system toast where it has no window yet.
            String shown = null;
            for (int i = 0; i < 100 && !"后备箱已打开".equals(shown); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shown = service.toastView instanceof TextView ? ((TextView) service.toastView).getText().toString() : ShadowToast.getTextOfLatestToast();
            }
            assertEquals("后备箱已打开", shown);
            ((VehicleViewHolder) holder(bar, 0)).lockButton.performClick();
            // A second after the car takes the lock, its state is read back and recorded.
            for (int i = 0; i < 100 && !service.doorLocked; i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(service.doorLocked);
        } finally {
            BYDAutoBodyworkDevice.getInstance(null).setTrunkState(0);
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void daylightSwitchedOnInTheVehiclePanelIsChosenForACardThatShowsItOnAndTurnsItOff() throws Exception {
        CoreService.start(app);
        CoreServiceClient client = CoreServiceClient.getInstance();
        BYDAutoLightDevice light = BYDAutoLightDevice.getInstance(null);
        light.setDayTimeLightState(2);
        try {
            WidgetBarManager bar = show("[\"2\"]");
            NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
            service.coreClient = client;
            service.widgetBar = bar;
            bar.serviceCallback = new NavBarClickListener(service);
            client.connect();
            VehicleControlManager panel = new VehicleControlManager(app, bar.windowManager);
            panel.showPanel();
            PercentSetting daylight = null;
            for (int i = 0; i < 100 && daylight == null; i++, Thread.sleep(50), shadowOf(Looper.getMainLooper()).idle()) {
                for (Object o : panel.visibleItems) if ("daylight".equals(((PercentSetting) o).key)) daylight = (PercentSetting) o;
            }
            panel.controlList.findViewHolderForAdapterPosition(panel.visibleItems.indexOf(daylight)).itemView.performClick();
            for (int i = 0; i < 100 && light.getDayTimeLightState() != 1; i++) Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Daylight chosen for the second slot in its picker: the card shows it on, so a tap turns it off.
            VehicleViewHolder card = (VehicleViewHolder) holder(bar, 0);
            card.trunkButton.performLongClick();
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(bar.windowManager)).getViews();
            ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0)).getChildAt(1)).getChildAt(0);
            rows.getChildAt(6).performClick();
            idle();
            card = (VehicleViewHolder) holder(bar, 0);
            assertEquals("已开启", card.trunkText.getText().toString());
            card.trunkButton.performClick();
            for (int i = 0; i < 100 && light.getDayTimeLightState() != 2; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, light.getDayTimeLightState());
        } finally {
            client.destroy();
            CoreService.stop();
        }
    }

    @Test
    public void tapOnTheTripCardOpensTheJourneyReportTwoSecondsLater() {
        WidgetBarManager bar = show("[\"6\"]");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        holder(bar, 0).itemView.performClick();
        // The tap returns at once; the report opens once the trip info has had its time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"), started.getComponent());
    }

    @Test
    public void tripCardShowsTheDistanceBetweenTwoReadings() throws Exception {
        CoreService.start(app);
        CoreServiceClient client = CoreServiceClient.getInstance();
        android.hardware.bydauto.instrument.BYDAutoInstrumentDevice cluster = android.hardware.bydauto.instrument.BYDAutoInstrumentDevice.getInstance(null);
        double odometer = cluster.getTotalMileage();
        try {
            NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
            client.connect();
            for (int i = 0; i < 100 && !client.isConnected(); i++) Thread.sleep(50);
            WidgetBarManager bar = show("[\"6\"]");
            service.widgetBar = bar;
            // Two readings as the card asks for them (the one its binding sent may have come before the bar was the service's).
            client.sendCommand("getTripInfo", null, new NavBarCallback(service, 8));
            for (int i = 0; i < 100 && bar.totalMileage < 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            cluster.setTotalMileage(odometer + 12.5);
            client.sendCommand("getTripInfo", null, new NavBarCallback(service, 8));
            TripViewHolder trip = (TripViewHolder) holder(bar, 0);
            for (int i = 0; i < 100 && !"12.5".contentEquals(trip.valueView.getText()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("12.5", trip.valueView.getText().toString());
        } finally {
            cluster.setTotalMileage(odometer);
            client.destroy();
            CoreService.stop();
        }
    }
}
