package app.launcher;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.NavBarService;

import java.util.List;
import java.util.function.Consumer;

/**
 * The nav bar service's app pages: 24 AppInfo entries per page in a 6-column ItemGridAdapter grid.
 * A tapped entry's package is launched from the service.
 */
public final class PagedAppAdapter extends RecyclerView.Adapter<PageViewHolder> implements Consumer {
    public final NavBarService service;
    public final List items;
    public final boolean light;
    public final int pageCount;

    public PagedAppAdapter(NavBarService service, List items, boolean light, int pageCount) {
        this.service = service;
        this.items = items;
        this.light = light;
        this.pageCount = pageCount;
    }

    @Override
    public final int getItemCount() {
        return pageCount;
    }

    @Override
    public final PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PageViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(PageViewHolder holder, int position) {
        int start = position * 24;
        holder.pageIndex = position;
        holder.pageGrid.setAdapter(new ItemGridAdapter(items.subList(start, Math.min(start + 24, items.size())), light, this));
    }

    /** Launches the tapped package. */
    @Override
    public final void accept(Object packageName) {
        Intent intent = service.getPackageManager().getLaunchIntentForPackage((String) packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
