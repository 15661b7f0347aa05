/*
 * Wraps one RecyclerView item view and looks up its four child views once, at construction, so
 * binding code can reuse these fields instead of searching the view tree on every bind.
 */
package app.launcher;

import com.fenvevia.launcher.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for RecyclerView items.
 * Caches findViewById results.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View cardBackground;
    public final ImageView itemIcon;
    public final TextView itemName;
    public final ImageView checkOverlay;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout lacks that id, and the field then stays
        // null.
        cardBackground = itemView.findViewById(R.id.card_bg);
        itemIcon = itemView.findViewById(R.id.iv_item_icon);
        itemName = itemView.findViewById(R.id.tv_item_name);
        checkOverlay = itemView.findViewById(R.id.iv_check_overlay);
    }
}
