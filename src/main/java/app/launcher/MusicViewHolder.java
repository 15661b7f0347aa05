/*
 * Finds one music widget's album art, title and four control buttons by id once, in the
 * constructor, so binding code reads fields instead of searching the view tree each time.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 音乐组件 ViewHolder */
public final class MusicViewHolder extends WidgetViewHolder {

    public final ImageView albumArt;
    public final TextView titleText;
    public final ImageView prevButton;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ImageView favButton;

    /**
     * An id missing from the inflated layout leaves its field null, so this holder needs a layout
     * containing all six views.
     */
    public MusicViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(Ids.tv_music_title);
        favButton = itemView.findViewById(Ids.btn_music_fav);
        prevButton = itemView.findViewById(Ids.btn_music_prev);
        playButton = itemView.findViewById(Ids.btn_music_play);
        nextButton = itemView.findViewById(Ids.btn_music_next);
        albumArt = itemView.findViewById(Ids.iv_album_art);
    }
}
