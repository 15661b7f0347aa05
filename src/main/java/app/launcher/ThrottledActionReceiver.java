/*
 * Throttles incoming broadcasts for a NavBarService. Intents without an action are ignored, and of
 * the rest at most one per 3 s window is handled by posting an ActionTask to the service's
 * handler.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevia.launcher.NavBarService;

public final class ThrottledActionReceiver extends BroadcastReceiver {

    public final NavBarService service;

    public ThrottledActionReceiver(NavBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        long now = System.currentTimeMillis();
        NavBarService svc = this.service;
        long lastTs = svc.lastActionTime;
        // ignore broadcasts arriving within 3 s of the last handled one
        if ((now - lastTs) < 3000) {
            return;
        }
        svc.lastActionTime = now;
        svc.handler.post(new ActionTask(11, this));
    }
}
