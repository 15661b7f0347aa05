package app.launcher;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** Wallpaper page that shows a still image. */
public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final ImageView posterView;

    public PosterViewHolder(ImageView posterView) {
        super(posterView);
        this.posterView = posterView;
    }
}
