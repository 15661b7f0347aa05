/*
 * RecyclerView adapter that draws a list of TileItem entries as tiles sized from the service's
 * tile size. One selected flag covers the whole adapter, so every tile in it gets the same on or
 * off style. Clicks are routed through a ClickDispatcher2 built with this adapter and the bound
 * item.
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

import com.fenvevia.launcher.NavBarService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class TileEditorAdapter extends RecyclerView.Adapter {
    
    /**
     * Icon edge in pixels, computed once in the constructor and reused for every bound tile.
     */
    public final int itemSize;
    public final NavBarService service;
    public final Consumer onItemClick;
    public final boolean selected;
    public final List items;

    public TileEditorAdapter(NavBarService service, ArrayList items, boolean selected, Consumer onItemClick) {
        this.service = service;
        this.items = items;
        this.selected = selected;
        this.onItemClick = onItemClick;

        int iconPadding;
        float density = service.getResources().getDisplayMetrics().density;
        iconPadding = service.tileSize;
        // A zero or negative tileSize falls back to 60 dp.
        if (iconPadding <= 0) {
            iconPadding = (int) (60.0F * density);
        }
        int iconPadding2 = (int) (4.0F * density);
        // Subtracts 4 dp on each side; at density 2 with no tileSize this gives 120 - 2*8 = 104
        // px.
        this.itemSize = iconPadding - iconPadding2 * 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_editor_grid, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder editorHolder = (ItemViewHolder)holder;
        // items must hold TileItem objects; the list is kept, not copied, so later changes to it
        // need a notify call before the recycler shows them.
        TileItem item = (TileItem)this.items.get(position);
        editorHolder.itemIcon.setImageResource(item.iconRes);
        editorHolder.itemName.setText(item.title);

        boolean isSel = this.selected;
        TextView labelView = editorHolder.itemName;
        labelView.setTextColor(isSel ? -14606047 : -855638017);

        ImageView iconView = editorHolder.itemIcon;
        android.view.ViewGroup.LayoutParams textParams = iconView.getLayoutParams();
        textParams.width = this.itemSize;
        textParams.height = this.itemSize;
        iconView.setLayoutParams(textParams);
        // The card is the icon size plus 40 dp converted by the service, which leaves a fixed
        // margin around the icon.
        int itemVp = this.service.dpToPx(40) + this.itemSize;

        View wrapper = editorHolder.cardBackground;
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        params.width = itemVp;
        params.height = itemVp;
        wrapper.setLayoutParams(params);

        int tintColor;
        // Selected tiles use the on drawable resource. Otherwise a new rounded rectangle with 16
        // dp corners is built on every bind. Each branch also picks the icon tint.
        if (isSel) {
            wrapper.setBackgroundResource(DrawableIds.qs_tile_bg_on);
            tintColor = -12434878;
        } else {
            GradientDrawable inactiveBg = new GradientDrawable();
            inactiveBg.setShape(GradientDrawable.RECTANGLE);
            float radius = 16.0F * editorHolder.itemView.getResources().getDisplayMetrics().density;
            inactiveBg.setCornerRadius(radius);
            inactiveBg.setColor(1442840575);
            wrapper.setBackground(inactiveBg);
            tintColor = -520093697;
        }

        // SRC_IN recolours only the icon's opaque pixels with the tint, so its shape is kept.
        iconView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        View badgeView = editorHolder.checkOverlay;
        // The check overlay is always hidden here.
        badgeView.setVisibility(View.GONE);
        // A new listener on each bind ties the click to this position's item, so a recycled holder
        // does not keep its old item.
        editorHolder.itemView.setOnClickListener(new ClickDispatcher2(2, this, item));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
