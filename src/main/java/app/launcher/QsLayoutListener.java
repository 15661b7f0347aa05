/*
 * One-shot global-layout listener that sizes the quick-settings sliders and the SoC section from
 * the first grid tile's measured height. It waits until the grid has at least five children and
 * that tile has a positive height, then unregisters itself so later layouts leave the sizes alone.
 * Each slider container and the SoC section get heights derived from the tile height and the tile
 * margin. A DispatchRunnable is then posted to the panel with the slider ids and the grid.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class QsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuickSettingsManager host;
    public final GridLayout gridLayout;

    public QsLayoutListener(QuickSettingsManager host, GridLayout gridLayout) {
        this.host = host;
        this.gridLayout = gridLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        final QuickSettingsManager host = this.host;
        GridLayout gridLayout = this.gridLayout;
        // Returning early keeps the listener registered, so the check runs again on the next
        // layout pass.
        if (gridLayout.getChildCount() < 5) {
            return;
        }
        int height = gridLayout.getChildAt(0).getHeight();
        if (height <= 0) {
            return;
        }
        gridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // An unset margin defaults to 8 dp in pixels; for example, density 2.0 gives 16 px.
        if (host.tileMargin == 0) {
            float f = host.context.getResources().getDisplayMetrics().density;
            host.tileMargin = (int) (8.0f * f);
        }
        // Sliders span two tile rows plus the gap between them
        int i = (host.tileMargin * 2) + (height * 2);
        int[] iArr = {Ids.qs_volume_slider, Ids.qs_brightness_slider, Ids.qs_instrument_brightness_slider, Ids.qs_nav_volume_slider};
        for (int i2 = 0; i2 < 4; i2++) {
            int i3 = iArr[i2];
            SeekBar seekBar = (SeekBar) host.panel.findViewById(i3);
            if (seekBar != null) {
                // The height goes on the seek bar's grandparent container, so each bar must sit
                // two levels deep; a slider that is not found is skipped.
                View view = (View) ((View) seekBar.getParent()).getParent();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = i;
                view.setLayoutParams(layoutParams);
            }
        }
        View findViewById = host.panel.findViewById(Ids.qs_soc_section);
        if (findViewById != null) {
            ViewGroup.LayoutParams layoutParams2 = findViewById.getLayoutParams();
            // Half a tile height, for example 60 px for 120 px tiles; integer division drops any
            // odd remainder.
            layoutParams2.height = height / 2;
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams2).topMargin = host.tileMargin * 2;
            }
            findViewById.setLayoutParams(layoutParams2);
        }
        host.panel.post(new DispatchRunnable(this, iArr, 9, gridLayout));
    }
}
