package app.launcher;

import android.view.View;

/** What a picker item click needs: the bar, the picker view and the picker's adapter. */
public final class WidgetPickerCallback {
    public final WidgetBarManager owner;
    public final View picker;
    public final int kind;
    public final WidgetPickerAdapter adapter;

    public WidgetPickerCallback(WidgetBarManager owner, View picker, int kind, WidgetPickerAdapter adapter) {
        this.owner = owner;
        this.picker = picker;
        this.kind = kind;
        this.adapter = adapter;
    }
}
