/*
 * RecyclerView view holder whose item view must be a LinearLayout; it holds no extra state.
 */
package app.launcher;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHolder extends RecyclerView.ViewHolder {
   public LayoutHolder(LinearLayout view) {
      super(view);
   }
}
