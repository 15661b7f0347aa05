/*
 * Pushes altitude and indoor/outdoor readings into the first environment card attached to the
 * widget bar's recycler. Sentinel values mark missing data: an altitude equal to Double.MIN_VALUE
 * shows "--", and so does a negative indoor or outdoor value. Nothing happens when the recycler is
 * null or when no attached child holds an EnvViewHolder.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public final class AltitudeDisplayTask implements Runnable {
    public final WidgetBarManager owner;
    public final double altitude;
    public final int inside;
    public final int outside;

    public AltitudeDisplayTask(WidgetBarManager owner, double altitude, int inside, int outside) {
        this.owner = owner;
        this.altitude = altitude;
        this.inside = inside;
        this.outside = outside;
    }

    @Override
    public final void run() {
        WidgetBarManager owner = this.owner;
        if (owner.widgetRecycler == null) {
        }

        else {
            Locale loc = Locale.getDefault();

            // Scans only children currently attached to the RecyclerView, so a card scrolled off
            // screen is not updated here.
            for(int i = 0; i < owner.widgetRecycler.getChildCount(); ++i) {
                RecyclerView.ViewHolder popup = this.owner.widgetRecycler.getChildViewHolder(this.owner.widgetRecycler.getChildAt(i));
                if (popup instanceof EnvViewHolder) {
                    EnvViewHolder envHolder = (EnvViewHolder) popup;
                    String insideStr;
                    if (this.altitude == Double.MIN_VALUE) {
                        envHolder.altitudeView.setText("--");
                    } else {
                        // Rounds to a whole number, e.g. 123.6 shows "124".
                        envHolder.altitudeView.setText(String.format(loc, "%.0f", this.altitude));
                    }

                    if (this.inside >= 0) {
                        insideStr = String.valueOf(this.inside);
                    } else {
                        insideStr = "--";
                    }

                    String outsideStr;
                    if (this.outside >= 0) {
                        outsideStr = String.valueOf(this.outside);
                    } else {
                        outsideStr = "--";
                    }

                    String insideText = insideStr;
                    // Example: inside 35 and outside -1 give "内35/外--".
                    envHolder.pm25View.setText("内" + insideText + "/外" + outsideStr);
                    // Stops at the first matching card.
                    break;
                }
            }

        }
    }
}
