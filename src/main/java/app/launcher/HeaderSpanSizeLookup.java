/*
 * Tells a GridLayoutManager how many columns each visible item takes: items of kind 1 span two
 * columns and all others span one.
 */
package app.launcher;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final VehicleControlManager adapter;

    public HeaderSpanSizeLookup(VehicleControlManager adapter) {
        this.adapter = adapter;
    }

    @Override
	public final int getSpanSize(int position) {
        // A position outside visibleItems gets one column instead of throwing.
        if (position < 0 || position >= adapter.visibleItems.size()) return 1;
        return ((PercentSetting) adapter.visibleItems.get(position)).kind == 1 ? 2 : 1;
    }
}
