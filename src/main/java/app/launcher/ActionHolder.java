package app.launcher;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One page of the picker's app tab: app icons with labels; a click adds the app as a card. */
public final class ActionHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items;
    public ControlBinding listener;

    public ActionHolder(List items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, (int) (6 * d), 0, (int) (6 * d));
        cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));
        TextView label = new TextView(parent.getContext());
        label.setMaxLines(1);
        label.setTextSize(12f);
        cell.addView(label);
        return new RecyclerView.ViewHolder(cell) {};
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo app = (AppInfo) items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ((ImageView) cell.getChildAt(0)).setImageDrawable(app.icon);
        ((TextView) cell.getChildAt(1)).setText(app.label);
        cell.setOnClickListener(new ClickDispatcher2(6, this, app));
    }
}
