/*
 * RecyclerView adapter for a grid of toggleable setting tiles, each bound from a SettingEntry.
 * Icon, label, check overlay and card background follow the entry's enabled flag and the
 * dark-theme choice. A positive tileSize forces square cards with icons at a third of that size.
 * Every bind attaches new click and long-click listeners.
 */
package app.launcher;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class TileGridAdapter extends RecyclerView.Adapter {
    /**
     * Not set by the constructor; it is assigned after construction.
     */
    public TileCallback callback;
    public final boolean darkTheme;
    /**
     * Held by reference, so changes to the caller's list show up in getItemCount and binding after
     * the adapter is notified.
     */
    public final List items;
    public final int tileSize;

    public TileGridAdapter(int tileSize, boolean darkTheme, ArrayList items) {
        this.items = items;
        this.darkTheme = darkTheme;
        this.tileSize = tileSize;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Items must be SettingEntry objects: level is used as the icon's drawable resource and
        // value as the label.
        SettingEntry item = (SettingEntry) this.items.get(position);
        holder.itemIcon.setImageResource(item.level);
        holder.itemName.setText(item.value);
        holder.itemName.setTextColor(this.darkTheme ? -14606047 : -855638017);
        // The check overlay shows only for enabled entries, and disabled cards are dimmed to 55%
        // alpha.
        holder.checkOverlay.setVisibility(item.enabled ? 0 : 8);
        holder.checkOverlay.setColorFilter(this.darkTheme ? -15108398 : -14043402, PorterDuff.Mode.SRC_IN);
        holder.cardBackground.setAlpha(item.enabled ? 1.0f : 0.55f);
        // Enabled tiles use the on drawable in both themes. Disabled dark tiles use the off
        // drawable, and disabled light tiles get a new rounded rectangle built in code on each
        // bind.
        if (item.enabled) {
            holder.cardBackground.setBackgroundResource(DrawableIds.qs_tile_bg_on);
        } else if (this.darkTheme) {
            holder.cardBackground.setBackgroundResource(DrawableIds.qs_tile_bg_off);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is 16 dp converted with the screen density; at density 3.0 that is
            // 48 px.
            gd.setCornerRadius((float)(16.0f * holder.itemView.getResources().getDisplayMetrics().density));
            gd.setColor(1442840575);
            holder.cardBackground.setBackground(gd);
        }
        // A tileSize of 0 or less keeps the sizes set in the item layout.
        if (this.tileSize > 0) {
            ViewGroup.LayoutParams cardLp = holder.cardBackground.getLayoutParams();
            cardLp.width = this.tileSize;
            cardLp.height = this.tileSize;
            holder.cardBackground.setLayoutParams(cardLp);

            // The icon side is a third of the tile, truncated; tileSize 200 gives 66 px.
            int iconSz = (int)(this.tileSize * 0.33f);
            ViewGroup.LayoutParams iconLp = holder.itemIcon.getLayoutParams();
            iconLp.width = iconSz;
            iconLp.height = iconSz;
            holder.itemIcon.setLayoutParams(iconLp);
        }
        int iconTint = this.darkTheme ? -12434878 : -520093697;
        holder.itemIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        // Listeners are replaced on every bind, so a recycled holder always carries the current
        // item and position.
        holder.itemView.setOnClickListener(new CheckToggleListener(this, item, position));
        holder.itemView.setOnLongClickListener(new DragStartListener(this, holder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_editor_grid, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
