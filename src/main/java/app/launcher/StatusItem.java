/*
 * Each instance stands for one quick-settings tile chosen by kind; it reports an on/off state,
 * builds a short summary label and handles a loaded tile list. get() reads live system state where
 * it can (audio mute, Bluetooth, Wi-Fi, mobile data) or queries the core service, caches results
 * on the shared QuickSettingsManager and falls back to the cached field when a query or lookup
 * fails. getSummary() turns theme mode, cached flags or adapter state into labels and shortens
 * device names to ten characters. The two methods switch on different kind values, and each has
 * its own default branch.
 */
package app.launcher;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public final class StatusItem implements BooleanProvider, OverlayStyle, ItemsLoadedListener {
    /**
     * Selects the branch in both get() and getSummary(); unmatched values fall to each method's
     * default, which is mobile data in get() and the Wi-Fi label in getSummary().
     */
    public final int kind;
    public final QuickSettingsManager settings;

    public StatusItem(QuickSettingsManager settings, int i) {
        this.kind = i;
        this.settings = settings;
    }

    @Override
    public final boolean get() {
        switch (this.kind) {
            case 0: {
                try {
                    AudioManager audioManager = (AudioManager) settings.context.getSystemService("audio");
                    if (audioManager != null) {
                        // Stream 3 is the music stream; if the service is missing or throws, the
                        // cached pendingFlag is returned instead.
                        return audioManager.isStreamMute(3);
                    }
                } catch (Exception e) {
                }
                return settings.pendingFlag;
            }
            case 2: {
                // A result below 0 counts as a failed query and leaves the cached field untouched,
                // so the last known state is returned; here a state of 1 means on.
                int state = QuickSettingsManager.queryCoreInt("getEngineVoiceSimulatorState", "state");
                if (state >= 0) {
                    settings.engineVoiceSim = state == 1;
                }
                return settings.engineVoiceSim;
            }
            case 3: {
                int state = QuickSettingsManager.queryCoreInt("getEnergyFeedback", "value");
                if (state >= 0) {
                    // Energy feedback counts as on only for value 2; for example, value 1 stores
                    // false.
                    settings.energyFeedback = state == 2;
                }
                return settings.energyFeedback;
            }
            case 5: {
                boolean enabled = false;
                try {
                    // Any exception reports off, and nothing is cached for Bluetooth or Wi-Fi.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        enabled = true;
                    }
                } catch (Exception e) {
                }
                return enabled;
            }
            case 6: {
                int state = QuickSettingsManager.queryCoreInt("getSocSaveSwitch", "value");
                if (state >= 0) {
                    settings.socSaveSwitch = state == 2;
                }
                return settings.socSaveSwitch;
            }
            case 8: {
                int state = QuickSettingsManager.queryCoreInt("getHDCState", "value");
                if (state >= 0) {
                    settings.hdcState = state == 1;
                }
                return settings.hdcState;
            }
            case 10: {
                boolean enabled = false;
                try {
                    WifiManager wifiManager = (WifiManager) settings.context.getApplicationContext()
                            .getSystemService("wifi");
                    if (wifiManager != null && wifiManager.isWifiEnabled()) {
                        enabled = true;
                    }
                } catch (Exception e) {
                }
                return enabled;
            }
            default: {
                // mobile data state is read through the hidden getMobileDataEnabled()
                boolean enabled = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) settings.context.getSystemService("connectivity");
                    if (connectivityManager == null) {
                        enabled = settings.mobileDataEnabled;
                    } else {
                        // The reflective result counts as on only when it is Boolean true. A
                        // successful call refreshes the cache, while a missing ConnectivityManager
                        // or any reflection failure returns the last cached value.
                        Object value = connectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(connectivityManager);
                        if (value instanceof Boolean && (Boolean) value) {
                            enabled = true;
                        }
                        settings.mobileDataEnabled = enabled;
                    }
                } catch (Exception e) {
                    enabled = settings.mobileDataEnabled;
                }
                return enabled;
            }
        }
    }

    @Override
    public final void onItemsLoaded(ArrayList items) {
        // Persists the new visible tile ids first, then rebuilds the grid only when a panel
        // exists.
        settings.saveVisibleTileIds(items);
        if (settings.panel != null) {
            settings.buildTileGrid();
        }
    }

    public final String getSummary() {
        switch (this.kind) {
            case 1:
                int mode = ThemeUtils.getThemeMode(settings.context);
                // Theme modes 0, 1 and 2 map to fixed labels, and any other value gets the
                // fallback label.
                switch (mode) {
                    case 0:
                        return "\u6df1\u8272";
                    case 1:
                        return "\u6d45\u8272";
                    case 2:
                        return "\u81ea\u52a8";
                    default:
                        return "\u6df1\u8272\u6a21\u5f0f";
                }
            case 4:
                // These labels read the flags cached by get() for kinds 3 and 6 without querying
                // again, so they can lag until get() runs.
                return settings.energyFeedback ? "\u8f83\u5927" : "\u6807\u51c6";
            case 7:
                return settings.socSaveSwitch ? "\u5f3a\u5236\u4fdd\u7535" : "\u667a\u80fd\u4fdd\u7535";
            case 9: {
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        String name = adapter.getName();
                        if (name != null && !name.isEmpty()) {
                            // Names longer than 10 characters are cut to their first 10 plus an
                            // ellipsis; a 14-character name therefore shows 10 characters and then
                            // the ellipsis.
                            if (name.length() > 10) {
                                name = name.substring(0, 10) + "\u2026";
                            }
                            return name;
                        }
                        return "\u84dd\u7259 \u5df2\u5f00";
                    }
                } catch (Exception e) {
                }
                return "\u84dd\u7259";
            }
            default: {
                try {
                    WifiManager wifiManager = (WifiManager) settings.context.getApplicationContext()
                            .getSystemService("wifi");
                    if (wifiManager != null && wifiManager.isWifiEnabled()) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null) {
                            String ssid = connectionInfo.getSSID();
                            // The placeholder SSID is treated like an empty one. Quotes are
                            // stripped before the 10-character cut, so a quoted 12-letter SSID
                            // becomes 12 letters and is then cut to 10 plus an ellipsis.
                            if (ssid != null && !ssid.equals("<unknown ssid>") && !ssid.isEmpty()) {
                                String label = ssid.replace("\"", "");
                                if (label.length() > 10) {
                                    label = label.substring(0, 10) + "\u2026";
                                }
                                return label;
                            }
                        }
                        // Wi-Fi is enabled but no usable SSID was found, so a fixed label is
                        // returned instead of the network name.
                        return "WiFi \u5df2\u5f00";
                    }
                } catch (Exception e) {
                }
                return "WiFi";
            }
        }
    }
}
