package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class StatusBarOverlayTest {
    private final ServiceController<NavBarService> controller = Robolectric.buildService(NavBarService.class).create();
    private final NavBarService service = controller.get();

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Runs the main looper until the service's background probes have posted their results. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 250 && (service.executor.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiComingUpShowsOnTheOverlay() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        service.onServiceConnected();
        settle();
        assertEquals(View.GONE, service.networkIcon.getVisibility());

        Network wifi = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkCapabilities(wifi, caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(wifi);
        settle();
        assertEquals(View.VISIBLE, service.networkIcon.getVisibility());
    }

    @Test
    public void pressureReadingShowsAltitude() {
        SensorManager sm = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sm).addSensor(pressure);
        service.onServiceConnected();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[]{900f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        String expected = String.format(Locale.getDefault(), "海拔 %.0fm", SensorManager.getAltitude(1013.25f, 900f));
        assertEquals(expected, ((TextView) service.statusView).getText().toString());
    }

    @Test
    public void keepingTheSystemBarShowsNoOverlay() {
        service.getSharedPreferences("launcher_prefs", 0).edit().putBoolean("oem_statusbar_enabled", true).commit();
        service.onServiceConnected();
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.statusBarView));
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.navBarView));
    }
}
