/*
 * Binds a list of AppInfo2 entries into RecyclerView rows inflated from item_app, wiring each
 * row's tap to ClickDispatcher2 action 0 and its long press to AppLongClickListener.
 */
package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.AppLauncherActivity;

import java.util.List;

public final class AppListAdapter3 extends RecyclerView.Adapter<AppViewHolder> {
    public final AppLauncherActivity activity;
    public final List<AppInfo2> items;

    public AppListAdapter3(AppLauncherActivity activity, List<AppInfo2> items) {
        this.activity = activity;
        // Keeps the caller's list reference, which the adapter reads on every bind and every item
        // count.
        this.items = items;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_app, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo2 appInfo = items.get(position);
        holder.iconView.setImageDrawable(appInfo.icon);
        holder.nameView.setText(appInfo.label);
        // Text colour is recomputed from the activity's darkMode on each bind, so rows rebound
        // after a mode change pick up the new colour.
        holder.nameView.setTextColor(ThemeUtils.iconColorFor(activity.darkMode));
        holder.itemView.setOnClickListener(new ClickDispatcher2(0, AppListAdapter3.this, appInfo));
        holder.itemView.setOnLongClickListener(new AppLongClickListener(this, appInfo, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
