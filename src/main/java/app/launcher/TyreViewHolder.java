/*
 * View holder that looks up the four tyre TextViews once in its constructor using their Ids
 * values, so later binding reads fields instead of searching the view tree.
 */
package app.launcher;

import android.view.View;
import android.widget.TextView;

public final class TyreViewHolder extends WidgetViewHolder {
    public final TextView tyreFl;
    public final TextView tyreFr;
    public final TextView tyreRl;
    public final TextView tyreRr;

    public TyreViewHolder(View view) {
        super(view);
        // findViewById returns null when the view has no descendant with a matching id, and the
        // field then stays null.
        this.tyreFl = (TextView) view.findViewById(Ids.tv_tyre_fl);
        this.tyreFr = (TextView) view.findViewById(Ids.tv_tyre_fr);
        this.tyreRl = (TextView) view.findViewById(Ids.tv_tyre_rl);
        this.tyreRr = (TextView) view.findViewById(Ids.tv_tyre_rr);
    }
}
