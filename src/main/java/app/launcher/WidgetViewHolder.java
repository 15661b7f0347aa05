/*
 * Base RecyclerView holder for widget rows that finds the delete button once, when the holder is
 * built, for subclasses to use.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WidgetViewHolder extends RecyclerView.ViewHolder {
   public final ImageView deleteButton;

   public WidgetViewHolder(View itemView) {
      super(itemView);
      this.deleteButton = itemView.findViewById(Ids.btn_widget_delete);
   }
}
