/*
 * Holds the icon and label views of one app row. They are looked up once in the constructor, so
 * binding code can reuse them without searching again.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder2 extends WidgetViewHolder {
    public final ImageView icon;
    public final TextView label;

    public AppViewHolder2(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(Ids.iv_app_icon);
        this.label = (TextView) view.findViewById(Ids.tv_app_label);
    }
}
