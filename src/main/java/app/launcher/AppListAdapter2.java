package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner rows for {package, label} app entries: each row shows the label in the theme's text
 * colour.
 */
public final class AppListAdapter2 extends ArrayAdapter {
    public final int textColor;

    public AppListAdapter2(Context context, List apps) {
        super(context, android.R.layout.simple_spinner_item, apps);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textColor = ThemeUtils.isLightMode(context) ? -13421773 : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    public final View label(View view, int position) {
        if (view instanceof TextView) {
            ((TextView) view).setText(((String[]) getItem(position))[1]);
            ((TextView) view).setTextColor(textColor);
        }
        return view;
    }
}
