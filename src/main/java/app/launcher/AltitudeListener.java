/*
 * Receives location updates and copies each reported altitude into the altitude field of the
 * NavBarService it was built with, where other code can read it. Fixes without altitude, and null
 * fixes, are dropped, so the field keeps its last value. Provider status callbacks do nothing.
 */
package app.launcher;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenvevia.launcher.NavBarService;

public final class AltitudeListener implements LocationListener {
    public final NavBarService service;

    public AltitudeListener(NavBarService navBarService) {
        this.service = navBarService;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        if (location == null || !location.hasAltitude()) {
            return;
        }
        this.service.altitude = location.getAltitude();
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String str) {
    }
}
