/*
 * Pairs a page adapter with one of its view holders; the view passed in is not stored.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ControlBinding {
    public final PageAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ControlBinding(PageAdapter pageAdapter, View view, RecyclerView.ViewHolder viewHolder) {
        this.adapter = pageAdapter;
        this.holder = viewHolder;
    }
}
