package app.launcher;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Moves cards by dragging sideways while the bar is in edit mode. The add card (type 99) neither
 * moves nor takes another card's place, so it stays last. Swiping is off.
 */
public final class WidgetTouchCallback extends ItemTouchHelper.Callback {
    public final WidgetCardAdapter adapter;

    public WidgetTouchCallback(WidgetCardAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean isAddCard(int pos) {
        return pos < 0 || pos >= adapter.items.size() || ((WidgetItem) adapter.items.get(pos)).type == 99;
    }

    @Override
    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
        if (!adapter.editMode || isAddCard(holder.getAdapterPosition())) return 0;
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return adapter.editMode;
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getAdapterPosition();
        int b = to.getAdapterPosition();
        if (isAddCard(a) || isAddCard(b)) return false;
        Collections.swap(adapter.items, a, b);
        adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // Never called: getMovementFlags gives no swipe directions.
    }
}
