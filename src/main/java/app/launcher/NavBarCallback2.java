/*
 * Receives the outcome of one asynchronous core-service request and reacts according to mode.
 * target is the owning service or manager, extra is a label or a setting, and enabled is the state
 * that was requested. Failures roll that state back or hand off to handler tasks. Successes log
 * and, in modes other than 0, post an immediate update plus a follow-up task two seconds later on
 * the target's handler.
 */
package app.launcher;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

// mode 0: interior light, 1: trunk via NavBarService, otherwise a VehicleControlManager request
public final class NavBarCallback2 implements ICoreServiceCallback {
    public final int mode;
    public final Object target;
    public final Object extra;
    /**
     * The requested on/off state: a mode 0 failure writes its negation back, and a mode 1 success
     * stores it only when result is 0.
     */
    public final boolean enabled;

    public NavBarCallback2(Object target, Object extra, boolean enabled, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.enabled = enabled;
    }

    @Override
    public final void onError(String msg) {
        switch (this.mode) {
            case 0: {
                Logger.error("NavBarSvc", (String) extra + " \u5931\u8d25: " + msg);
                // revert the state that was set before the request
                NavBarService service = (NavBarService) target;
                // Rollback updates three places in turn, the in-memory switch map, the persisted
                // preference and the widget bar if one is attached, so all of them agree after a
                // failed toggle.
                service.switchStates.put("inside_light", !enabled);
                service.getSharedPreferences("vehicle_ctrl_prefs", 0)
                        .edit().putBoolean("inside_light_active", !enabled).apply();
                WidgetBarManager wbm = service.widgetBar;
                if (wbm != null) wbm.setControlState("inside_light", !enabled);
                return;
            }
            case 1: {
                ErrorLog.logWithDetail("\u540e\u5907\u7bb1\u64cd\u4f5c\u5931\u8d25: ", msg, "NavBarSvc");
                ((NavBarService) target).handler.post(new NavBarTask5(this, 2));
                return;
            }
            default: {
                ((VehicleControlManager) target).mainHandler.post(new BackgroundTask2(19, this));
                return;
            }
        }
    }

    @Override
    public final void onSuccess(JSONObject data) {
        switch (this.mode) {
            case 0: {
                Logger.info("NavBarSvc", (String) extra + " OK");
                return;
            }
            case 1: {
                // A null response or a missing key yields -1, which takes the non-zero branch
                // below.
                int result = data != null ? data.optInt("result", -1) : -1;
                String method = data != null ? data.optString("method", "") : "";
                Logger.info("NavBarSvc", "\u540e\u5907\u7bb1\u64cd\u4f5c(" + (String) extra + "): result=" + result + " method=" + method);
                NavBarService service = (NavBarService) target;
                // Only result 0 updates trunkOpen and posts the switch update. Any other result posts
                // NavBarTask5 with code 0 instead.
                if (result == 0) {
                    service.trunkOpen = enabled;
                    ((NavBarService) target).handler.post(
                            new BoolTask(4, this, enabled));
                } else {
                    service.handler.post(new NavBarTask5(this, 0));
                }
                ((NavBarService) target).handler.postDelayed(new NavBarTask5(this, 1), 2000L);
                return;
            }
            default: {
                int result = data != null ? data.optInt("result", -1) : -1;
                VehicleControlManager manager = (VehicleControlManager) target;
                // The result goes to the updater unchecked, including -1 for a null response, and
                // extra is cast to PercentSetting, so in this mode extra must be one.
                manager.mainHandler.post(
                        new TrunkStateUpdater(this, result, (PercentSetting) extra, enabled));
                manager.mainHandler.postDelayed(
                        new TaskRunner(22, this, (PercentSetting) extra), 2000L);
                return;
            }
        }
    }
}
