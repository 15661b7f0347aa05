/*
 * Builds and holds one pager page whose root view is itself a six-column RecyclerView grid.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView pageGrid;
    public int pageIndex = -1;

    public PageViewHolder(View view) {
        super(view);
        // findViewById also matches the view it is called on, so for holders made by create() this
        // finds the grid root itself.
        this.pageGrid = (RecyclerView) view.findViewById(Ids.page_grid);
    }

    /** A page of an app pager: a 6-column grid that fills the page. */
    public static PageViewHolder create(ViewGroup parent) {
        RecyclerView grid = new RecyclerView(parent.getContext());
        grid.setId(Ids.page_grid);
        // A value of -1 for both width and height is MATCH_PARENT.
        grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), 6));
        return new PageViewHolder(grid);
    }
}
