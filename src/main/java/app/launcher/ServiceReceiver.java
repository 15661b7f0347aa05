/*
 * Broadcast receiver that refreshes the navigation bar service's bar on every broadcast it
 * receives, whatever the intent's action or extras.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevia.launcher.NavBarService;

public final class ServiceReceiver extends BroadcastReceiver {
    public final NavBarService service;

    public ServiceReceiver(NavBarService navBarService) {
        this.service = navBarService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.refreshBar();
    }
}
