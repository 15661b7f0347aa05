/*
 * Wraps one CoreServiceClient routine as a Runnable, so a single class can hand any of six client
 * routines to a thread or handler.
 */
package app.launcher;

import com.fenvevia.launcher.ipc.CoreServiceClient;

public final class ClientRunnable implements Runnable {
   public final int variant;
   public final CoreServiceClient client;

   public ClientRunnable(CoreServiceClient client, int variant) {
      this.variant = variant;
      this.client = client;
   }

   @Override
   public final void run() {
      // Variants 0 to 4 run heartbeat, reconnect, read loop, connect and schedule-reconnect in
      // that order. Any other value, including a negative one, runs callback cleanup.
      switch (this.variant) {
         case 0:
            CoreServiceClient.runHeartbeat(this.client);
            break;
         case 1:
            CoreServiceClient.runReconnect(this.client);
            break;
         case 2:
            CoreServiceClient.runReadLoop(this.client);
            break;
         case 3:
            CoreServiceClient.runConnect(this.client);
            break;
         case 4:
            CoreServiceClient.runScheduleReconnect(this.client);
            break;
         default:
            CoreServiceClient.runCallbackCleanup(this.client);
      }
   }
}
