/*
 * Long-click listener that starts an ItemTouchHelper drag of one item view holder, reaching the
 * helper through the adapter's callback.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class DragStartListener implements View.OnLongClickListener {
    public final TileGridAdapter viewHolder;
    public final ItemViewHolder dragHolder;

    public DragStartListener(TileGridAdapter adapter, ItemViewHolder holder) {
        this.viewHolder = adapter;
        this.dragHolder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        TileCallback tileCallback = this.viewHolder.callback;
        if (tileCallback != null) {
            // The callback must be an AdapterWrapper whose helper is an ItemTouchHelper. Any other
            // type throws ClassCastException here.
            AdapterWrapper adapterWrapper = (AdapterWrapper) tileCallback;
            ItemTouchHelper helper = (ItemTouchHelper) adapterWrapper.helper;
            helper.startDrag(this.dragHolder);
        }
        // Returns true even when there is no callback, so the long click is consumed either way.
        return true;
    }
}
