package app.launcher;

import android.widget.GridLayout;

import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

/** Answer to one PiP control-grid state query: the row is refreshed on the main thread. */
public final class GridSelectionCallback implements ICoreServiceCallback {
    public final PipManager host;
    public final String[][] controls;
    public final int index;
    public final boolean[] states;
    public final GridLayout grid;
    public final int labelColor;
    public final int iconColor;

    public GridSelectionCallback(PipManager host, String[][] controls, int index, boolean[] states, GridLayout grid, int labelColor, int iconColor) {
        this.host = host;
        this.controls = controls;
        this.index = index;
        this.states = states;
        this.grid = grid;
        this.labelColor = labelColor;
        this.iconColor = iconColor;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        if (data == null) return;
        // Callbacks already arrive on the main thread. Active rows take labelColor (white), others iconColor.
        new GridRowStateUpdater(this, data, this.controls, this.index, this.states, this.grid, this.labelColor, this.iconColor).run();
    }

    @Override
    public final void onError(String errorMsg) {
        Logger.warn("PiPManager", "PiP state query " + this.controls[this.index][5] + " failed: " + errorMsg);
    }
}
