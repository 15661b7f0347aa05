package app.launcher;

import android.view.View;

import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

/**
 * Kind 0 is the quick-settings panel's swipe callback, kind 1 the reply to its screen-off command,
 * kind 2 the reply to the vehicle panel's trip-info query.
 */
public final class ControllerRef implements SwipeCallback, ICoreServiceCallback {
    public final int kind;
    public final Object owner;

    public ControllerRef(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * A swipe past a quarter of the panel's height, or a fling faster than 1000 px/s upward,
     * hides the panel; anything less springs it back.
     */
    @Override
    public final void onSwipeReleased(float dy, float velocity) {
        QuickSettingsManager qsm = (QuickSettingsManager) owner;
        View panel = qsm.panelView;
        if (panel == null) return;
        if (dy < -panel.getHeight() / 4f || velocity < -1000f) {
            qsm.hide();
            return;
        }
        panel.animate().translationY(0f).setDuration(200L).setInterpolator(QuickSettingsManager.ENTER_INTERPOLATOR).start();
        if (qsm.dimView != null) qsm.dimView.animate().alpha(1f).setDuration(200L).start();
    }

    @Override
    public final void onSuccess(JSONObject data) {
        if (kind == 2) {
            VehicleControlManager vcm = (VehicleControlManager) owner;
            vcm.mainHandler.post(new TaskRunner(21, this, data != null ? data : new JSONObject()));
            return;
        }
        Logger.info("QuickSettingsMgr", "toggleScreenOff: done");
    }

    @Override
    public final void onError(String errorMsg) {
        Logger.warn(kind == 2 ? "VehicleCtrlMgr" : "QuickSettingsMgr", "command failed: " + errorMsg);
    }
}
