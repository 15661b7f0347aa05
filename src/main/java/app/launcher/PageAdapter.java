/*
 * Splits the item list into pages. Each page is a full-size RecyclerView with a six-column grid,
 * and its ActionHolder adapter gets that page's slice of the list. The page count comes from the
 * caller and is not derived from the list.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WidgetBarManager manager;
    public final List items;
    public final View anchor;
    public final int pageCount;

    public PageAdapter(WidgetBarManager widgetBarManager, List list, View view, int pageCount) {
        this.manager = widgetBarManager;
        this.items = list;
        this.anchor = view;
        this.pageCount = pageCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.pageCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView;
        // Each page shows up to 24 items in a 6-column grid
        int start = position * 24;
        List list = this.items;
        // Example: with 50 items, page 2 gives start 48 and end min(72, 50) = 50, so it holds two
        // items. pageCount must not exceed the pages the list fills, because subList rejects a
        // start past the end.
        List pageItems = list.subList(start, Math.min(start + 24, list.size()));
        // A new grid manager and adapter are built on every bind, so a recycled page never keeps
        // the previous page's slice.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 6));
        recyclerView.setItemAnimator(null);
        ActionHolder actionHolder = new ActionHolder(pageItems);
        actionHolder.listener = new ControlBinding(this, this.anchor, viewHolder);
        recyclerView.setAdapter(actionHolder);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PageViewHolder(recyclerView);
    }
}
