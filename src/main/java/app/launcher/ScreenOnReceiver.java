/*
 * Reacts to each received broadcast, logged as screen-on, by posting BackgroundTask2 with code 10
 * and itself to the service's handler after 200 ms, leaving the check itself to that task.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevia.launcher.NavBarService;

public final class ScreenOnReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 0;
    public final NavBarService service;

    public ScreenOnReceiver(NavBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("NavBarSvc", "SCREEN_ON received, checking service health");
        service.handler.postDelayed(new BackgroundTask2(10, this), 200L);
    }
}
