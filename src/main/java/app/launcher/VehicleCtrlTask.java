/*
 * Runs one VehicleControlManager job, chosen by taskType. It can toggle the screen, inflate the
 * control panel, refresh states and trip info, force the screen dark, or fill the panel's text
 * fields with fixed strings. Most cases call back into the manager. Case 1 inflates off the
 * handler and posts the view through TaskRunner to the main handler.
 */
package app.launcher;

import android.content.Context;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class VehicleCtrlTask implements Runnable {
    public final int taskType;
    public final VehicleControlManager panel;

    public VehicleCtrlTask(VehicleControlManager vehicleControlManager, int i) {
        this.taskType = i;
        this.panel = vehicleControlManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                // With an overlay present, turnOnScreen is called; otherwise turnOffScreen is
                // called. Case 2 does the same.
                if (this.panel.overlayView != null) {
                    this.panel.turnOnScreen();
                    return;
                } else {
                    this.panel.turnOffScreen();
                    return;
                }
            case 1:
                try {
                    // The panel is inflated with the Theme_NavDemo theme so its styled attributes
                    // resolve. Any failure is swallowed, and no panel is posted.
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.panel.appContext, ResourceIds3.Theme_NavDemo);
                    this.panel.mainHandler.post(new TaskRunner(19, this.panel, LayoutInflater.from(contextThemeWrapper).inflate(LayoutRes.vehicle_control_panel, null, false)));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                if (this.panel.overlayView != null) {
                    this.panel.turnOnScreen();
                    return;
                } else {
                    this.panel.turnOffScreen();
                    return;
                }
            case 3:
                // Refreshes states and trip info only while the panel is shown.
                if (this.panel.panelShown) {
                    this.panel.queryInitialStates();
                    this.panel.loadTripInfo();
                    return;
                }
                return;
            case 4:
                this.panel.loadTripInfo();
                return;
            case 5:
                this.panel.queryInitialStates();
                return;
            case 6:
                return;
            case 7:
                Context context = this.panel.appContext;
                try {
                    CoreServiceClient coreServiceClient = CoreServiceClient.getInstance();
                    if (coreServiceClient != null && coreServiceClient.isConnected()) {
                        // The latch is passed to the callback. The wait ends when the latch is
                        // counted down or after 3 seconds. The result of await is ignored, so the
                        // brightness steps below run either way.
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        ServiceCallbackAdapter callback = new ServiceCallbackAdapter(5, this.panel, countDownLatch);
                        // Skipped when the core service client is missing or not connected.
                        coreServiceClient.sendCommand("bydScreenOff", null, callback);
                        countDownLatch.await(3L, TimeUnit.SECONDS);
                    }
                } catch (Throwable th) {
                    ErrorLog.logThrowable(th, new StringBuilder("BYD screen off error: "), "VehicleCtrlMgr");
                }
                try {
                    // Mode 0 is manual brightness, so auto brightness does not override the level
                    // of 0 set next.
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness", 0);
                } catch (Throwable th2) {
                    ErrorLog.logThrowable(th2, new StringBuilder("turnOffScreen brightness Settings.System failed: "), "VehicleCtrlMgr");
                }
                try {
                    AdbShell.initialize(context);
                    // Writes the same two settings again through ADB. This runs whether or not the
                    // direct write above worked.
                    if (AdbShell.ensureConnection()) {
                        AdbShell.execAdbCmd("settings put system screen_brightness_mode 0", 1000);
                        AdbShell.execAdbCmd("settings put system screen_brightness 0", 1000);
                        return;
                    }
                    return;
                } catch (Throwable th3) {
                    ErrorLog.logThrowable(th3, new StringBuilder("turnOffScreen brightness ADB failed: "), "VehicleCtrlMgr");
                    return;
                }
            default:
                // Without an inflated panel, there are no text views to fill.
                if (this.panel.panelView == null) {
                    return;
                }
                // Writes the same fixed strings each time this case runs.
                this.panel.setTextById(Ids.tv_range, "520 km");
                this.panel.setTextById(Ids.tv_elec_range, "120 km");
                this.panel.setTextById(Ids.tv_fuel_range, "400 km");
                this.panel.setTextById(Ids.tv_mileage, "12680.5 km");
                this.panel.setTextById(Ids.tv_ev_mileage, "3200.0 km");
                this.panel.setTextById(Ids.tv_hev_mileage, "9480.5 km");
                this.panel.setTextById(Ids.tv_fuel_level, "65 %");
                this.panel.setTextById(Ids.tv_battery, "85 %");
                this.panel.setTextById(Ids.tv_ext_charging, "0.0 kW");
                this.panel.setTextById(Ids.tv_total_fuel, "856.3 L");
                this.panel.setTextById(Ids.tv_total_elec, "1520.8 kWh");
                this.panel.setTextById(Ids.tv_consumption, "14.2 kWh");
                return;
        }
    }
}
