/*
 * Receives results of core-service requests and reacts by variant. Variants 0 and 1 hand results
 * for a PercentSetting to VehicleControlManager. Any other variant treats setting as a String name
 * and only logs. owner and setting are typed Object and cast by variant, so the variant must match
 * the kinds of object given at construction, or the cast throws ClassCastException.
 */
package app.launcher;

import android.os.Handler;

import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class CoreCallback implements ICoreServiceCallback {
   public final int variant;
   public final Object owner;
   public final Object setting;
   public final int maxLevel;

   public CoreCallback(Object owner, Object setting, int maxLevel, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.setting = setting;
      this.maxLevel = maxLevel;
   }

   @Override
   public final void onError(String message) {
      int variant = this.variant;
      Object setting = this.setting;
      // Variants 0 and 1 need setting to be a PercentSetting. Every other value needs a String.
      if (variant == 0) {
         Logger.warn("VehicleCtrlMgr", "Query failed for " + ((PercentSetting)setting).getter + ": " + message);
      } else {
         if (variant != 1) {
            Logger.warn("NavBarSvc", (String)setting + " error: " + message);
         } else {
            Logger.warn("VehicleCtrlMgr", "Query slider failed: " + ((PercentSetting)setting).getter + " - " + message);
         }
      }
   }

   @Override
   public final void onSuccess(JSONObject result) {
      int variant = this.variant;
      Object owner = this.owner;
      int level = this.maxLevel;
      Object setting = this.setting;
      if (variant == 0) {
         // The result goes to the manager's main handler, so VehicleQueryTask runs on that
         // handler's thread rather than the callback thread.
         Handler handler = ((VehicleControlManager)owner).mainHandler;
         handler.post(new VehicleQueryTask(this, (PercentSetting)setting, result, level));
      } else {
         if (variant != 1) {
            // The log shows the level and, as api, that level plus one. For example, level 2 logs
            // set level 2 (api=3).
            Logger.info("NavBarSvc", (String)setting + " set level " + level + " (api=" + (level + 1) + ") ok");
         } else {
            Handler handler = ((VehicleControlManager)owner).mainHandler;
            // The arguments here come in the order result then setting, which selects a different
            // VehicleQueryTask constructor than variant 0 uses.
            handler.post(new VehicleQueryTask(this, result, (PercentSetting)setting, level));
         }
      }
   }
}
