/*
 * RecyclerView view holder whose item view is itself a nested RecyclerView; it holds no extra
 * state.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerHolder extends RecyclerView.ViewHolder {
   public RecyclerHolder(RecyclerView view) {
      super(view);
   }
}
