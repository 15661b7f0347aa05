/*
 * Holds the views of one control row, looked up by id once in the constructor so binding code can
 * reach them without repeated lookups.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ControlViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;
    public final SeekBar seekBar;
    /**
     * Starts collapsed for every new holder; nothing in this class changes it, so whoever binds
     * the row must reset it when the holder is reused.
     */
    public boolean expanded = false;
    public final CardView card;
    public final TextView valueText;

    public ControlViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(Ids.iv_control_icon);
        this.label = (TextView) view.findViewById(Ids.tv_control_label);
        this.valueText = (TextView) view.findViewById(Ids.tv_slider_value);
        this.seekBar = (SeekBar) view.findViewById(Ids.seekbar_control);
        this.card = (CardView) view.findViewById(Ids.card_control);
    }
}
