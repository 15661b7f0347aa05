/*
 * Switches one tile of a toggle grid to its on state. It records the state in the shared array,
 * marks the tile activated and restyles its icon and texts. Only then does it ask the PipManager
 * to send the control command. In the row array, index 3 names the icon, and indices 0 and 4 go to
 * the command.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActivateTileTask implements Runnable {
    public final ImageView icon;
    public final String[] row;
    public final TextView statusText;
    public final TextView stopText;
    public final PipManager pipManager;
    public final int accentColor;
    public final int index;
    public final boolean[] toggleStates;
    public final LinearLayout tile;

    public ActivateTileTask(PipManager pipManager, boolean[] toggleStates, int index, LinearLayout tile, String[] row, ImageView icon, TextView statusText, TextView stopText) {
        this.pipManager = pipManager;
        this.toggleStates = toggleStates;
        this.index = index;
        this.tile = tile;
        this.row = row;
        this.icon = icon;
        // The tint is always this fixed value; no constructor argument sets it.
        this.accentColor = -1;
        this.statusText = statusText;
        this.stopText = stopText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PipManager pipController = this.pipManager;
        // Writes into the caller's array, so later reads see this tile as on; index must be within
        // its bounds.
        this.toggleStates[this.index] = true;
        this.tile.setActivated(true);
        String[] row = this.row;
        int drawableResId = pipController.getDrawableResId(row[3]);
        // A zero id means no drawable was found, so the current image is kept and only retinted.
        if (drawableResId != 0) {
            this.icon.setImageResource(drawableResId);
        }
        this.icon.setImageTintList(ColorStateList.valueOf(this.accentColor));
        this.statusText.setTextColor(-1);
        TextView textView = this.stopText;
        textView.setText("\u5df2\u5f00\u542f");
        textView.setTextColor(-855638017);
        // The command is sent last, after all view changes, with true as its third argument.
        pipController.sendControlCommand(row[0], row[4], true);
    }
}
