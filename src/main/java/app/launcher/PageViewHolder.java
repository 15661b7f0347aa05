package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView pageGrid;
    /**
     * pageIndex stays -1 until a page is assigned; the grid view is looked up once.
     */
    public int pageIndex = -1;

    public PageViewHolder(View view) {
        super(view);
        this.pageGrid = (RecyclerView) view.findViewById(Ids.page_grid);
    }
}
