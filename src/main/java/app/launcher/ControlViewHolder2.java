/*
 * Holds the icon, label and card views of one control item, each looked up once by id in the
 * constructor so binding code can reuse them.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ControlViewHolder2 extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView labelView;
    public final CardView cardView;
    /**
     * Not looked up in the constructor; it stays null until assigned elsewhere.
     */
    public TextView subLabel;
    public boolean selected = false;

    public ControlViewHolder2(View view) {
        super(view);
        this.iconView = (ImageView) view.findViewById(Ids.iv_control_icon);
        this.labelView = (TextView) view.findViewById(Ids.tv_control_label);
        this.cardView = (CardView) view.findViewById(Ids.card_control);
    }
}
