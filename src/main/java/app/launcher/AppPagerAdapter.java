package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.AppLauncherActivity;

import java.util.List;

/**
 * One page per 24 apps, each page a 6-column grid of AppListAdapter3 rows.
 */
public final class AppPagerAdapter extends RecyclerView.Adapter<PageViewHolder> {
    public final AppLauncherActivity activity;
    public final List apps;
    public final int pageCount;

    public AppPagerAdapter(AppLauncherActivity activity, List apps, int pageCount) {
        this.activity = activity;
        this.apps = apps;
        this.pageCount = pageCount;
    }

    @Override
    public final int getItemCount() {
        return pageCount;
    }

    @Override
    public final PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageViewHolder holder = PageViewHolder.create(parent);
        holder.pageGrid.setItemAnimator(null);
        return holder;
    }

    @Override
    public final void onBindViewHolder(PageViewHolder holder, int position) {
        int start = position * 24;
        holder.pageIndex = position;
        holder.pageGrid.setAdapter(new AppListAdapter3(activity, apps.subList(start, Math.min(start + 24, apps.size()))));
    }
}
