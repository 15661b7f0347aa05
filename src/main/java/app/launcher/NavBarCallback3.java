/*
 * Receives the results of core-service IPC requests, with the kind code saying which request this
 * callback belongs to. In kinds 1 to 4 the target is the owning NavBarService. Value is an attempt
 * count in kind 1 and the requested setting or area in the other kinds. Each kind logs its own
 * errors, and kind 1 also schedules retries on both error and incomplete data. On success, kinds 2
 * to 4 store the confirmed value in the service state, and kind 1 reads four values and passes
 * them to the service handler.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class NavBarCallback3 implements ICoreServiceCallback {
   public final int kind;
   public final Object target;
   public final int value;

   public NavBarCallback3(Object target, int value, int kind) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void onError(String error) {
      switch (this.kind) {
         case 0:
            Logger.warn("NavBarSvc", "\u95e8\u9501\u533a\u57df" + this.value + "\u64cd\u4f5c\u5931\u8d25: " + error);
            break;
         case 1:
            ErrorLog.logWithDetail("\u80ce\u538b\u67e5\u8be2\u5931\u8d25: ", error, "NavBarSvc");
            int attempt = this.value;
            if (attempt < 5) {
               NavBarService service = (NavBarService) this.target;
               if (service.handler != null) {
                  // Error retries run only for attempts 0 to 4 and only when the handler exists;
                  // the wait is (attempt+1)*3000 ms capped at 20000, e.g. attempt 2 waits 9000 ms
                  // and attempt 4 waits 15000 ms.
                  int delay = Math.min((attempt + 1) * 3000, 20000);
                  service.handler.postDelayed(new ReconnectTask(this, attempt, 1), delay);
               }
            }
            break;
         case 2:
            ErrorLog.logWithDetail("Set wind level failed: ", error, "NavBarSvc");
            break;
         case 3:
            ErrorLog.logWithDetail("Set cycle mode failed: ", error, "NavBarSvc");
            break;
         case 4:
            ErrorLog.logWithDetail("Rotate screen IPC error: ", error, "NavBarSvc");
            break;
         default:
            Logger.error("QuickSettingsMgr", "SOC target set FAILED: " + error);
      }
   }

   @Override
   public final void onSuccess(JSONObject data) {
      switch (this.kind) {
         case 0:
            break;
         case 1: {
            int fl = data.optInt("fl", 0);
            int fr = data.optInt("fr", 0);
            int rl = data.optInt("rl", 0);
            int rr = data.optInt("rr", 0);
            // The data counts as partial unless all four values under fl, fr, rl and rr are
            // positive, and a missing key reads as 0. If even one value is positive the set is
            // still posted to the service, so partial values get through.
            boolean partial = !(fl > 0 && fr > 0 && rl > 0 && rr > 0);
            boolean anyValid = fl > 0 || fr > 0 || rl > 0 || rr > 0;
            Object owner = this.target;
            if (anyValid) {
               ((NavBarService) owner).handler.post(new NavBarCallback5(this, fl, fr, rl, rr));
            }
            Logger.info("NavBarSvc",
                  new StringBuilder("\u80ce\u538b\u67e5\u8be2: fl=").append(fl).append(" fr=")
                  .append(fr).append(" rl=").append(rl).append(" rr=").append(rr)
                  .append(partial ? " (partial, will retry)" : " (ok)").toString());
            if (partial) {
               int attempt = this.value;
               if (attempt < 20) {
                  NavBarService service = (NavBarService) owner;
                  if (service.handler != null) {
                     // Back off further with each failed attempt.
                     int delay;
                     // At most 20 retries: attempts 0, 1 and 2 wait 300, 600 and 1200 ms, attempts
                     // 3 to 5 wait 2000, 6 to 9 wait 4000, and 10 to 19 wait 8000; e.g. attempt 7
                     // waits 4000 ms and logs "attempt 8".
                     if (attempt == 0) {
                        delay = 300;
                     } else if (attempt == 1) {
                        delay = 600;
                     } else if (attempt == 2) {
                        delay = 1200;
                     } else if (attempt < 6) {
                        delay = 2000;
                     } else if (attempt < 10) {
                        delay = 4000;
                     } else {
                        delay = 8000;
                     }
                     Logger.info("NavBarSvc",
                           "\u80ce\u538b\u6570\u636e\u65e0\u6548\uff0c" + delay
                           + "ms\u540e\u91cd\u8bd5 (attempt " + (attempt + 1) + ")");
                     service.handler.postDelayed(new ReconnectTask(this, attempt, 0), delay);
                  }
               }
            }
            break;
         }
         case 2:
            ((NavBarService) this.target).acState.setWindLevel(this.value);
            break;
         case 3: {
            AcState state = ((NavBarService) this.target).acState;
            int mode = this.value;
            // Property 3 is notified only when the mode really changes, so repeated confirmations
            // of the same mode raise no change event.
            if (state.cycleMode != mode) {
               state.cycleMode = mode;
               state.notifyPropertyChanged(3);
            }
            break;
         }
         case 4:
            ((NavBarService) this.target).padRotation = this.value;
            Logger.info("NavBarSvc", "Rotate screen: setPadRotation(" + this.value + ") result=" + data);
            break;
         default:
            Logger.info("QuickSettingsMgr", "SOC target set: value=" + this.value + " readBack=" + data.optInt("readBack", -1));
      }
   }
}
