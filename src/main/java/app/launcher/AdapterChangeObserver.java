/*
 * Forwards RecyclerView adapter notifications to its WidgetBarManager: full changes, range
 * insertions and range removals each call scheduleRefresh, and their positions and counts are
 * ignored.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
   public final WidgetBarManager owner;

   public AdapterChangeObserver(WidgetBarManager owner) {
      super();
      this.owner = owner;
   }

   /**
    * Moves and range changes are not overridden, so they keep the base class's empty handling and
    * start no refresh.
    */
   @Override
   public final void onChanged() {
      this.owner.scheduleRefresh();
   }

   @Override
   public final void onItemRangeInserted(int positionStart, int itemCount) {
      this.owner.scheduleRefresh();
   }

   @Override
   public final void onItemRangeRemoved(int positionStart, int itemCount) {
      this.owner.scheduleRefresh();
   }
}
