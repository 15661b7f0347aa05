/*
 * Applies a captured snapshot of connectivity flags to a NavBarService's status bar icons when
 * run. It does nothing until the status bar view exists, and it skips each icon that has not been
 * created yet.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;

import com.fenvevia.launcher.NavBarService;

public final class StatusBarIconUpdater implements Runnable {

    public final NavBarService service;
    public final boolean wifiEnabled;
    public final boolean mobileDataEnabled;
    public final boolean bluetoothEnabled;
    public final boolean bluetoothConnected;

    public StatusBarIconUpdater(NavBarService service, boolean wifiEnabled, boolean mobileDataEnabled, boolean bluetoothEnabled, boolean bluetoothConnected) {
        this.service = service;
        this.wifiEnabled = wifiEnabled;
        this.mobileDataEnabled = mobileDataEnabled;
        this.bluetoothEnabled = bluetoothEnabled;
        this.bluetoothConnected = bluetoothConnected;
    }

    @Override
    public final void run() {
        final NavBarService navBarService = this.service;
        // The flags are captured at construction, so posting this later applies the state as it
        // was when the task was built.
        if (navBarService.statusBarView == null) return;
        
        final ImageView networkIcon = navBarService.networkIcon;
        if (networkIcon != null) {
            // Wi-Fi takes precedence over mobile data
            if (this.wifiEnabled) {
                // If Wi-Fi and mobile data are both true, only the Wi-Fi icon is shown. If neither
                // is true, the network icon is hidden.
                final int drawableId = DrawableIds.statusbar_wifi;
                networkIcon.setImageResource(drawableId);
                navBarService.networkIcon.setVisibility(View.VISIBLE);
            } else if (this.mobileDataEnabled) {
                final int drawableId = DrawableIds.statusbar_data_signal_level_4;
                networkIcon.setImageResource(drawableId);
                navBarService.networkIcon.setVisibility(View.VISIBLE);
            } else {
                networkIcon.setVisibility(View.GONE);
            }
        }

        // Returning here leaves the Bluetooth icon untouched while its view is missing.
        if (navBarService.bluetoothIcon == null) return;
        if (this.bluetoothEnabled) {
            navBarService.bluetoothIcon.setVisibility(View.VISIBLE);
            final int drawableId;
            // The connected flag matters only while Bluetooth is enabled; when Bluetooth is
            // disabled, the icon is hidden regardless.
            if (this.bluetoothConnected) {
                drawableId = DrawableIds.statusbar_bluetooth1;
            } else {
                drawableId = DrawableIds.statusbar_bluetooth0;
            }
            navBarService.bluetoothIcon.setImageResource(drawableId);
        } else {
            navBarService.bluetoothIcon.setVisibility(View.GONE);
        }
    }
}
