/*
 * Spinner adapter over a string array that restyles the platform's simple item views. The closed
 * view uses 13sp text on a single line, ellipsized at the end. Dropdown rows use 14sp text with
 * density-scaled padding. Both use the given text color.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class StyledSpinnerAdapter extends ArrayAdapter {
    public final float density;
    public final int textColor;

    public StyledSpinnerAdapter(Context context, String[] items, int color, float density) {
        super(context, android.R.layout.simple_spinner_item, (Object[]) items);
        this.textColor = color;
        this.density = density;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The superclass may reuse convertView, so styling is applied again on every call rather
        // than only when a view is created.
        View view = super.getDropDownView(position, convertView, parent);
        // Restyling is skipped if the row view is not a TextView.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(textColor);
            // setTextSize with a plain float is in sp, so the size follows the user's font scale.
            textView.setTextSize(14.0f);
            float scale = density;
            // Padding is 12 by 10 dp, converted with the given density and truncated by the int
            // cast; at density 2.0 that becomes 24 and 20 px.
            textView.setPadding((int) (12.0f * scale), (int) (10.0f * scale), (int) (12.0f * scale), (int) (10.0f * scale));
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(textColor);
            textView.setTextSize(13.0f);
            // Single line with an end ellipsis keeps long entries from widening or wrapping the
            // closed spinner.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }
}
