/*
 * View holder that looks up the altitude and pm25 text views once, at construction, so binding
 * code can fill them without repeated lookups.
 */
package app.launcher;

import android.view.View;
import android.widget.TextView;

public final class EnvViewHolder extends WidgetViewHolder {
    public final TextView altitudeView;
    public final TextView pm25View;

    public EnvViewHolder(View view) {
        super(view);
        this.altitudeView = (TextView) view.findViewById(Ids.tv_env_altitude);
        this.pm25View = (TextView) view.findViewById(Ids.tv_env_pm25);
    }
}
