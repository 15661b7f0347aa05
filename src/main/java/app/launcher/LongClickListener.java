package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

/** A long press on a card puts the bar into edit mode (delete buttons, dragging, picker). */
public final class LongClickListener implements View.OnLongClickListener {
    public final WidgetCardAdapter adapter;
    public final WidgetItem item;
    public final RecyclerView.ViewHolder holder;

    public LongClickListener(WidgetCardAdapter adapter, WidgetItem item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (adapter.editMode || item.type == 99) return false;
        adapter.setEditMode(true);
        return true;
    }
}
