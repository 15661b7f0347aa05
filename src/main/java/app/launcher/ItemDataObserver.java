package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

/** Rebinds the visible cards when cards change or move, so their listeners match their items. */
public final class ItemDataObserver extends RecyclerView.AdapterDataObserver {
    public final WidgetBarManager owner;

    public ItemDataObserver(WidgetBarManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        owner.mainHandler.post(new BrightnessRunnable(owner, 1));
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        owner.mainHandler.post(new BrightnessRunnable(owner, 1));
    }
}
