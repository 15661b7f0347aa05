/*
 * Runnable that performs one quick settings action chosen by action: toggling Bluetooth, Wi-Fi or
 * mobile data, or running the panel's enter animation. Each radio toggle first initializes
 * AdbShell, ensures its connection and runs an svc shell command with a limit of 3000. If any of
 * that throws, it logs the error and falls back to the platform API, logging a second error if
 * that also fails. The panel branch animates the panel and the dim view, and hands off to
 * QuickSettingsTask2 when each animation ends.
 */
package app.launcher;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public final class ToggleTask implements Runnable {
    public final int action;
    public final QuickSettingsManager manager;
    /**
     * Meaning differs by action: true disables Bluetooth or Wi-Fi, enables mobile data, or selects
     * the shorter animation durations.
     */
    public final boolean flag;

    public ToggleTask(QuickSettingsManager quickSettingsManager, boolean z, int i) {
        this.action = i;
        this.manager = quickSettingsManager;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        String str2;
        boolean z = true;
        switch (this.action) {
            case 0:
                QuickSettingsManager quickSettingsManager = this.manager;
                boolean z3 = this.flag;
                try {
                    AdbShell.initialize(quickSettingsManager.context);
                    AdbShell.ensureConnection();
                    // A true flag issues the disable command and a false flag the enable command.
                    if (z3) {
                        str = "svc bluetooth disable";
                    } else {
                        str = "svc bluetooth enable";
                    }
                    AdbShell.execAdbCmd(str, 3000);
                    Logger.info("QuickSettingsMgr", "toggleBluetooth: " + str);
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("toggleBluetooth svc failed: "), "QuickSettingsMgr");
                    try {
                        // The fallback goes through BluetoothAdapter; when the device reports no
                        // adapter it is null and nothing is done.
                        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (defaultAdapter != null) {
                            if (z3) {
                                defaultAdapter.disable();
                            } else {
                                defaultAdapter.enable();
                            }
                        }
                    } catch (Exception e2) {
                        ErrorLog.logError(e2, new StringBuilder("toggleBluetooth fallback: "), "QuickSettingsMgr");
                    }
                }
                break;
            case 1:
                QuickSettingsManager quickSettingsManager2 = this.manager;
                boolean z4 = this.flag;
                Context context = quickSettingsManager2.context;
                try {
                    AdbShell.initialize(context);
                    AdbShell.ensureConnection();
                    if (z4) {
                        str2 = "svc wifi disable";
                    } else {
                        str2 = "svc wifi enable";
                    }
                    AdbShell.execAdbCmd(str2, 3000);
                    Logger.info("QuickSettingsMgr", "toggleWifi: " + str2);
                } catch (Exception e3) {
                    ErrorLog.logError(e3, new StringBuilder("toggleWifi svc failed: "), "QuickSettingsMgr");
                    try {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                        if (wifiManager != null) {
                            if (z4) {
                                // setWifiEnabled takes the wanted state, so the flag is inverted
                                // here to match the svc branch, where true disables.
                                z = false;
                            }
                            wifiManager.setWifiEnabled(z);
                        }
                    } catch (Exception e4) {
                        ErrorLog.logError(e4, new StringBuilder("toggleWifi fallback: "), "QuickSettingsMgr");
                    }
                }
                break;
            case 2:
                QuickSettingsManager quickSettingsManager3 = this.manager;
                boolean z5 = this.flag;
                Context context2 = quickSettingsManager3.context;
                try {
                    AdbShell.initialize(context2);
                    AdbShell.ensureConnection();
                    // Unlike the Bluetooth and Wi-Fi branches, a true flag here enables data.
                    if (z5) {
                        AdbShell.execAdbCmd("svc data enable", 3000);
                        Logger.info("QuickSettingsMgr", "toggleMobileData: svc data enable");
                    } else {
                        AdbShell.execAdbCmd("svc data disable", 3000);
                        Logger.info("QuickSettingsMgr", "toggleMobileData: svc data disable");
                    }
                } catch (Exception e5) {
                    ErrorLog.logError(e5, new StringBuilder("toggleMobileData svc failed: "), "QuickSettingsMgr");
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                        if (connectivityManager != null) {
                            // setMobileDataEnabled is looked up by reflection, so a missing method
                            // throws and ends in the fallback log below.
                            connectivityManager.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE).invoke(connectivityManager, new Object[]{Boolean.valueOf(z5)});
                        }
                    } catch (Exception e6) {
                        ErrorLog.logError(e6, new StringBuilder("toggleMobileData fallback: "), "QuickSettingsMgr");
                    }
                }
                break;
            default:
                QuickSettingsManager quickSettingsManager4 = this.manager;
                boolean z6 = this.flag;
                // The animation runs only when the panel view exists; both views move to their
                // shown values, translation 0 and alpha 1.
                if (quickSettingsManager4.panelView != null) {
                    // Layer type 2 is a hardware layer, used while the view animates. The end
                    // actions receive codes 4 and 5, and a true flag gives 120 and 100 ms instead
                    // of 350 and 280 ms.
                    quickSettingsManager4.panelView.setLayerType(2, null);
                    quickSettingsManager4.panelView.animate().translationY(0.0f).setDuration(z6 ? 120L : 350L).setInterpolator(QuickSettingsManager.ENTER_INTERPOLATOR).withEndAction(new QuickSettingsTask2(quickSettingsManager4, 4)).start();
                    quickSettingsManager4.dimView.setLayerType(2, null);
                    quickSettingsManager4.dimView.animate().alpha(1.0f).setDuration(z6 ? 100L : 280L).setInterpolator(QuickSettingsManager.ENTER_INTERPOLATOR).withEndAction(new QuickSettingsTask2(quickSettingsManager4, 5)).start();
                    break;
                }
                break;
        }
    }
}
