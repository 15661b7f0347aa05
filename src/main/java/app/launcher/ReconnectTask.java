/*
 * Checks the core client of the NavBarService reached through the callback's target. If the client
 * is present and connected, the task asks the service to schedule again with an incremented count.
 * Both kind branches run the same steps, so the kind value does not change the result.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

public final class ReconnectTask implements Runnable {
    public final int kind;
    public final NavBarCallback3 callback;
    public final int count;

    public ReconnectTask(NavBarCallback3 navBarCallback3, int count, int kind) {
        this.kind = kind;
        this.callback = navBarCallback3;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int count = this.count;
        NavBarCallback3 navbarsData = this.callback;
        switch (kind) {
            case 0: {
                // The target is cast to NavBarService, so the callback must carry one here.
                NavBarService navBarService = (NavBarService) navbarsData.target;
                CoreServiceClient client = navBarService.coreClient;
                // With no client, or with a disconnected one, the task ends without calling
                // scheduleRetry.
                if (client != null && client.isConnected()) {
                    // A task built with count 2 schedules with 3, so each later run sees a count
                    // one higher.
                    navBarService.scheduleRetry(count + 1);
                    return;
                }
                return;
            }
            default: {
                NavBarService navBarService2 = (NavBarService) navbarsData.target;
                CoreServiceClient client2 = navBarService2.coreClient;
                if (client2 != null && client2.isConnected()) {
                    navBarService2.scheduleRetry(count + 1);
                    return;
                }
                return;
            }
        }
    }
}
