/*
 * Holds one app row's icon and name views, looked up once by id when the holder is created so
 * binding does not search for them again.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;

    public AppViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(Ids.app_icon);
        nameView = (TextView) view.findViewById(Ids.app_name);
    }
}
