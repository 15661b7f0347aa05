/*
 * Caches the car image and the lock and trunk controls of a vehicle widget row; each control is a
 * button view with its own icon and label.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class VehicleViewHolder extends WidgetViewHolder {

    public final View carView;
    public final View lockButton;
    public final ImageView lockIcon;
    public final TextView lockText;
    public final View trunkButton;
    public final ImageView trunkIcon;
    public final TextView trunkText;

    /**
     * Each view is found once by id in the given item view; an id missing from the layout leaves
     * that field null.
     */
    public VehicleViewHolder(View v) {
        super(v);
        carView = v.findViewById(Ids.iv_vehicle_car);
        lockButton = v.findViewById(Ids.btn_vehicle_lock);
        trunkButton = v.findViewById(Ids.btn_vehicle_trunk);
        lockIcon = v.findViewById(Ids.iv_vehicle_lock);
        trunkIcon = v.findViewById(Ids.iv_vehicle_trunk);
        trunkText = v.findViewById(Ids.tv_vehicle_trunk);
        lockText = v.findViewById(Ids.tv_vehicle_lock);
    }
}
