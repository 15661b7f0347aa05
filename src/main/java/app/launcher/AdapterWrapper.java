package app.launcher;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Kind 0 drags tiles of an editor grid (target is its TileGridAdapter, helper the ItemTouchHelper
 * that DragStartListener starts). Kind 1 passes turn-signal camera frames to its TurnSignalCamera. Kind 3 receives the vehicle panel editor's chosen ids.
 */
public final class AdapterWrapper extends ItemTouchHelper.SimpleCallback implements TileCallback, ItemsLoadedListener, AVMCameraHelper.CameraPlayCallBack {
    public final int kind;
    public final Object target;
    public Object helper;

    public AdapterWrapper(int kind, Object target) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Drags start from DragStartListener, not from the helper's own long press.
        return false;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        TileGridAdapter adapter = (TileGridAdapter) target;
        int a = from.getAdapterPosition();
        int b = to.getAdapterPosition();
        if (a < 0 || b < 0) return false;
        Collections.swap(adapter.items, a, b);
        adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // Swiping is turned off (no swipe directions), so no tile is ever swiped away.
        throw new IllegalStateException("swipe not enabled");
    }

    @Override
    public final void onItemsLoaded(ArrayList items) {
        VehicleControlManager vcm = (VehicleControlManager) target;
        vcm.saveVisibleItemIds(items);
        vcm.rebuildVisibleItems();
    }

    @Override
    public final void onFrame(byte[] nv21, int width, int height) {
        ((TurnSignalCamera) target).onFrame(nv21, width, height);
    }
}
