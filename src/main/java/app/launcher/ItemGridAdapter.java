/*
 * A RecyclerView adapter that shows AppInfo entries as grid cells with icon and label. Each cell
 * is sized from the display density, and its click is routed through a ClickDispatcher2 built from
 * this adapter and that entry. The dark flag only chooses the label colour.
 */
package app.launcher;

import com.fenvevia.launcher.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.Consumer;

public final class ItemGridAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Held by reference and not copied here, so later changes to the list need a matching notify
     * call before RecyclerView shows them.
     */
    public final List<AppInfo> items;
    public final boolean dark;
    public final Consumer onItemClick;

    public ItemGridAdapter(List<AppInfo> list, boolean z, Consumer consumer) {
        this.items = list;
        this.dark = z;
        this.onItemClick = consumer;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_editor_grid, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        AppInfo appInfo = this.items.get(i);
        itemViewHolder.itemIcon.setImageDrawable(appInfo.icon);
        // Views are recycled, so the colour filter, card background and overlay visibility are
        // reset on every bind to clear state left by a previous item.
        itemViewHolder.itemIcon.clearColorFilter();
        itemViewHolder.itemName.setText(appInfo.label);
        // dark picks one of two fixed text colours for the label.
        itemViewHolder.itemName.setTextColor(this.dark ? -14606047 : -1);
        itemViewHolder.itemName.setTextSize(2, 12.0f);
        itemViewHolder.itemName.setMaxLines(2);
        itemViewHolder.itemName.setGravity(17);
        itemViewHolder.cardBackground.setBackground(null);
        // Sizes scale with density; at density 2.0 the icon is 112 px square and the card is 176
        // px wide by 196 px high.
        float density = itemViewHolder.itemView.getResources().getDisplayMetrics().density;
        int i2 = (int) (56.0f * density);
        ViewGroup.LayoutParams layoutParams = itemViewHolder.itemIcon.getLayoutParams();
        layoutParams.width = i2;
        layoutParams.height = i2;
        itemViewHolder.itemIcon.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = itemViewHolder.cardBackground.getLayoutParams();
        layoutParams2.width = ((int) (32.0f * density)) + i2;
        layoutParams2.height = i2 + ((int) (density * 42.0f));
        itemViewHolder.cardBackground.setLayoutParams(layoutParams2);
        itemViewHolder.checkOverlay.setVisibility(8);
        // A new listener is made on each bind so that it captures the current entry; a recycled
        // view never reports the item it showed before.
        itemViewHolder.itemView.setOnClickListener(new ClickDispatcher2(1, this, appInfo));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
