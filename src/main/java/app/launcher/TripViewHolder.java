/*
 * Caches the tv_trip_* text views of one item view when the holder is built, so later updates read
 * the fields instead of repeating findViewById searches.
 */
package app.launcher;

import android.view.View;
import android.widget.TextView;

public final class TripViewHolder extends WidgetViewHolder {
    public final TextView elecUnitView;
    public final TextView fuelView;
    public final TextView sub1View;
    public final TextView sub2View;
    public final TextView switchView;
    public final TextView unitView;
    public final TextView valueView;

    public TripViewHolder(View view) {
        super(view);
        TextView textView = (TextView) view.findViewById(Ids.tv_trip_label);
        // findViewById searches only this item's view tree and returns null for an ID not in it,
        // so a layout lacking one of these leaves that field null.
        this.valueView = (TextView) view.findViewById(Ids.tv_trip_value);
        this.unitView = (TextView) view.findViewById(Ids.tv_trip_unit);
        this.sub1View = (TextView) view.findViewById(Ids.tv_trip_sub1);
        this.sub2View = (TextView) view.findViewById(Ids.tv_trip_sub2);
        this.switchView = (TextView) view.findViewById(Ids.tv_trip_switch);
        this.fuelView = (TextView) view.findViewById(Ids.tv_trip_fuel);
        this.elecUnitView = (TextView) view.findViewById(Ids.tv_trip_elec_unit);
    }
}
