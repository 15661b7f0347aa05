package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.R;

import java.util.ArrayList;

/**
 * The vehicle panel's cards: kind 0 items are square toggle cards, kind 1 items are sliders. Each
 * card shows its item's state; taps go to VehicleToggleClickListener, slider moves to
 * SeekBarListener, and a long press opens the editor.
 */
public final class CardSizeBinder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final VehicleControlManager controller;
    public final ArrayList items;

    public CardSizeBinder(VehicleControlManager controller, ArrayList items) {
        this.controller = controller;
        this.items = items;
    }

    public int getActiveColor() { return 0x664FC3F7; }

    public int getIdleColor() { return 0x33FFFFFF; }

    public int getInactiveColor() { return 0x1AFFFFFF; }

    public void tintIcon(ImageView icon) {
        icon.setColorFilter(ThemeUtils.iconColorFor(ThemeUtils.isLightMode(controller.appContext)));
    }

    /** The label shows the title, and the state under it once a query or tap has set one. */
    public static void refreshItem(ControlViewHolder2 vh, PercentSetting item) {
        vh.labelView.setText(item.summary == null ? item.title : item.title + "\n" + item.summary);
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(int position) { return ((PercentSetting) items.get(position)).kind; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) return new ControlViewHolder(inflater.inflate(R.layout.item_vehicle_slider, parent, false));
        return new ControlViewHolder2(inflater.inflate(R.layout.item_vehicle_control, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PercentSetting item = (PercentSetting) items.get(position);
        if (holder instanceof ControlViewHolder) {
            ControlViewHolder vh = (ControlViewHolder) holder;
            vh.label.setText(item.title);
            vh.valueText.setText(item.min + item.suffix);
            vh.icon.setImageResource(item.visible ? item.id : item.type);
            tintIcon(vh.icon);
            vh.card.setCardBackgroundColor(item.visible ? getActiveColor() : getIdleColor());
            vh.seekBar.setOnSeekBarChangeListener(null);
            vh.seekBar.setMax(item.max);
            vh.seekBar.setProgress(item.min);
            vh.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, item, 2, vh));
            return;
        }
        ControlViewHolder2 vh = (ControlViewHolder2) holder;
        vh.iconView.setImageResource(item.visible ? item.id : item.type);
        tintIcon(vh.iconView);
        // Items with one icon for both states show their state by colour alone.
        boolean lockSlot = item.id == item.type;
        vh.cardView.setCardBackgroundColor(item.visible ? getActiveColor() : lockSlot ? getInactiveColor() : getIdleColor());
        refreshItem(vh, item);
        vh.cardView.setOnClickListener(new VehicleToggleClickListener(this, item, lockSlot, vh));
        vh.cardView.setOnLongClickListener(new LongClickHandler(this, 0));
        if (!vh.selected) {
            View card = vh.cardView;
            card.post(new DispatchRunnable(this, card, 10, vh));
        }
    }
}
