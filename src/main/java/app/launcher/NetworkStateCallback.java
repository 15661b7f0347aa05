/*
 * Turns each connectivity event into a NavBarCallbackTask posted to the service's mainHandler:
 * kind 2 for available, 1 for capabilities changed and 0 for lost.
 */
package app.launcher;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.fenvevia.launcher.NavBarService;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NavBarService service;

    public NetworkStateCallback(NavBarService service) {
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        this.service.mainHandler.post(new NavBarCallbackTask(this, 2));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Capability changes can repeat for one network, and each one posts its own task with no
        // coalescing.
        this.service.mainHandler.post(new NavBarCallbackTask(this, 1));
    }

    @Override
    public final void onLost(Network network) {
        this.service.mainHandler.post(new NavBarCallbackTask(this, 0));
    }
}
