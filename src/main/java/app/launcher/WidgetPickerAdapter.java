package app.launcher;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The service tab of the widget picker: one entry per card type. A type already on the bar is
 * marked, and a click adds or removes it (ToggleClickListener).
 */
public final class WidgetPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items;
    public final Set selected;
    public final boolean light;
    public WidgetPickerCallback itemListener;

    public WidgetPickerAdapter(List items, HashSet selected, boolean light) {
        this.items = items;
        this.selected = selected;
        this.light = light;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15f);
        return new RecyclerView.ViewHolder(tv) {};
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetItem item = (WidgetItem) items.get(position);
        boolean on = selected.contains(item.type);
        TextView tv = (TextView) holder.itemView;
        tv.setText(on ? "✓ " + item.label : item.label);
        tv.setTextColor(light ? 0xFF212121 : 0xFFFFFFFF);
        tv.setAlpha(on ? 1f : 0.7f);
        tv.setOnClickListener(new ToggleClickListener(this, on, item));
    }
}
