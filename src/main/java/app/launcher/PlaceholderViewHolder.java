/*
 * RecyclerView holder that wraps a view and adds no fields or behaviour.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    protected PlaceholderViewHolder(View view) {
        super(view);
    }
}
