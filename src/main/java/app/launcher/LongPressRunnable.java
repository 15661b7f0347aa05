package app.launcher;

import android.content.SharedPreferences;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevia.launcher.pip.DualPipLayout;

/**
 * Mode 0 runs once after the layout is built: it finds the panels and restores the saved swap
 * and split. Any other mode is the 450 ms divider long press that starts a resize drag.
 */
public final class LongPressRunnable implements Runnable {
    public final DualPipLayout layout;
    public final int mode;

    public LongPressRunnable(DualPipLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public final void run() {
        DualPipLayout layout = this.layout;
        if (this.mode == 0) {
            layout.leftPanel = layout.findViewById(Ids.pip_left_panel);
            layout.rightPanel = layout.findViewById(Ids.pip_right_panel);
            layout.overlayView = layout.findViewById(Ids.pip_divider_handle);
            if (layout.leftPanel == null || layout.rightPanel == null) {
                return;
            }
            SharedPreferences prefs = layout.getContext().getSharedPreferences("dual_pip_prefs", 0);
            ((ConstraintLayout.LayoutParams) layout.leftPanel.getLayoutParams()).horizontalWeight = prefs.getFloat("left_panel_weight", 5.0f);
            ((ConstraintLayout.LayoutParams) layout.rightPanel.getLayoutParams()).horizontalWeight = prefs.getFloat("right_panel_weight", 5.0f);
            // swapPanels flips the flag, so it is set to the opposite first; this also builds the chain.
            layout.panelsSwapped = !prefs.getBoolean("panels_swapped", false);
            layout.swapPanels();
            return;
        }
        layout.longPressRunnable = null;
        if (!layout.awaitingLongPress) {
            return;
        }
        layout.awaitingLongPress = false;
        layout.longPressed = true;
        layout.dragging = true;
        layout.lastDragX = layout.pressX;
        layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (layout.leftPanel != null) layout.leftPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (layout.rightPanel != null) layout.rightPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The mirror is covered while the panels resize; the drag end uncovers it.
        if (layout.dragStateListener != null) {
            PipManager.showCoverPlaceholder(((BitmapCallback) layout.dragStateListener).owner);
        }
    }
}
