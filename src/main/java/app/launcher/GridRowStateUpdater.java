/*
 * Applies one reported state to a single cell of a control grid, as a Runnable. It derives a
 * number from the JSON payload and turns it into an active flag by rules keyed on columns 0 and 5
 * of specs[index]. It records that flag in the shared activeStates array, then updates the cell's
 * activated state, icon, tint and text. Any exception ends the update silently.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

// 局部刷新指定行状态
public final class GridRowStateUpdater implements Runnable {
    public final GridSelectionCallback controller;
    public final JSONObject payload;
    public final String[][] specs;
    public final int index;
    public final boolean[] activeStates;
    public final GridLayout grid;
    public final int activeTint;
    public final int inactiveTint;

    public GridRowStateUpdater(GridSelectionCallback controller, JSONObject payload, String[][] specs, int index, boolean[] activeStates, GridLayout grid, int activeTint, int inactiveTint) {
        this.controller = controller;
        this.payload = payload;
        this.specs = specs;
        this.index = index;
        this.activeStates = activeStates;
        this.grid = grid;
        this.activeTint = activeTint;
        this.inactiveTint = inactiveTint;
    }

    @Override
    public final void run() {
        JSONObject payload = this.payload;
        String[][] specs = this.specs;
        int index = this.index;
        boolean[] activeStates = this.activeStates;
        GridLayout grid = this.grid;
        GridSelectionCallback controller = this.controller;

        try {
            // 解析状态值
            int n = payload.optInt("value", payload.optInt("state", payload.optInt("status", 0)));
            boolean isSunroof = "getSunroofState".equals(specs[index][5]);
            boolean d;

            PipManager pip = controller.host;

            // Rules are checked in order and the first match wins. The two sunroof items are
            // active only at their own codes (253 and 252), daytime light at 1, energy feedback at
            // 2, and anything else when n is positive.
            if (isSunroof && "moonroof_breath".equals(specs[index][0])) {
                d = (n == 253);
            } else if ("getSunroofState".equals(specs[index][5]) && "moonroof_vent".equals(specs[index][0])) {
                d = (n == 252);
            } else if ("getDayTimeLightState".equals(specs[index][5])) {
                d = (n == 1);
                Logger.info("PiPManager", "PiP daylight val=" + n + " active=" + d);
            } else if ("getInsideLightDoorState".equals(specs[index][5]) || "inside_light".equals(specs[index][0])) {
                // The inside light ignores n entirely and uses the inside_light_active flag stored
                // in preferences.
                d = pip.context.getSharedPreferences("vehicle_ctrl_prefs", 0).getBoolean("inside_light_active", false);
                Logger.info("PiPManager", "PiP inside_light from prefs active=" + d);
            } else if ("getEnergyFeedback".equals(specs[index][5])) {
                d = (n == 2);
            } else {
                d = (n > 0);
            }

            activeStates[index] = d;
            // activeStates is written before this bounds check, so the stored flag stays current
            // even when the grid has no child at that index.
            if (index >= grid.getChildCount()) return;
            View child = grid.getChildAt(index);
            child.setActivated(d);

            if (!(child instanceof LinearLayout)) return;
            LinearLayout row = (LinearLayout) child;

            if (row.getChildCount() > 0 && row.getChildAt(0) instanceof ImageView) {
                ImageView iv = (ImageView) row.getChildAt(0);
                // Column 3 names the active icon and column 2 the inactive one. A lookup result of
                // 0 keeps the current image.
                int res = pip.getDrawableResId(d ? specs[index][3] : specs[index][2]);

                if (res != 0) iv.setImageResource(res);
                int tint = d ? activeTint : inactiveTint;
                iv.setImageTintList(ColorStateList.valueOf(tint));
            }

            if (row.getChildCount() > 1 && row.getChildAt(1) instanceof TextView) {
                TextView tvLabel = (TextView) row.getChildAt(1);
                // uiMode & 0x30 isolates the night-mode bits and 32 is the night-yes value. Labels
                // are therefore white when the item is active or dark mode is on, and opaque black
                // otherwise.
                boolean isDarkMode = (pip.context.getResources().getConfiguration().uiMode & 0x30) == 32;
                tvLabel.setTextColor(d || isDarkMode ? -1 : -16777216);
            }

            if (row.getChildCount() > 2 && row.getChildAt(2) instanceof TextView) {
                TextView tvStatus = (TextView) row.getChildAt(2);
                // The energy feedback item shows its own pair of level words instead of the on/off
                // pair.
                tvStatus.setText("energy_feedback".equals(specs[index][0]) ? (d ? "较大" : "标准") : (d ? "已开启" : "已关闭"));
                boolean isDarkMode = (pip.context.getResources().getConfiguration().uiMode & 0x30) == 32;
                // Status colors are ARGB values: translucent white when active, fainter white in
                // dark mode and faint black otherwise.
                tvStatus.setTextColor(d ? -855638017 : (isDarkMode ? 1728053247 : 1711276032));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
