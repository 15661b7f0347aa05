package app.launcher;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Widget bar updates on the main thread. Kind 0 shows a bitmap from a music notification as the
 * music card's album art. Kind 2 shows the trip since the baseline the bar keeps (distance,
 * duration, electricity and fuel) on every trip card, from a car state reply.
 */
public final class BitmapTask implements Runnable {
    public final int kind;
    public final WidgetBarManager owner;
    public final Object arg;

    public BitmapTask(int kind, WidgetBarManager owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        WidgetBarManager m = this.owner;
        if (kind == 0) {
            Bitmap art = (Bitmap) arg;
            m.albumArt = art;
            MusicViewHolder h = m.getMusicHolder();
            if (h != null && h.albumArt != null && art != null) {
                h.albumArt.setImageBitmap(art);
                h.albumArt.setTag("album_art");
            }
            return;
        }
        JSONObject state = (JSONObject) arg;
        RecyclerView rv = m.widgetRecycler;
        if (rv == null || state == null) return;
        // Before the first reading the baseline is -1, so every delta shows as 0.
        double km = m.totalMileage >= 0 ? state.optDouble("totalMileage", 0) - m.totalMileage : 0;
        double elec = m.totalElecConsumption >= 0 ? state.optDouble("totalElecCon", 0) - m.totalElecConsumption : 0;
        double fuel = m.totalFuelConsumption >= 0 ? state.optDouble("totalFuelCon", 0) - m.totalFuelConsumption : 0;
        double minutes = m.tripUpdateTime > 0 ? (System.currentTimeMillis() - m.tripUpdateTime) / 60000.0 : 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            if (!(holder instanceof TripViewHolder)) continue;
            TripViewHolder t = (TripViewHolder) holder;
            if (t.valueView != null) t.valueView.setText(String.format(Locale.US, "%.1f", Math.max(0, km)));
            if (t.unitView != null) t.unitView.setText("km");
            if (t.sub1View != null) t.sub1View.setText(WidgetBarManager.formatDuration(minutes));
            if (t.sub2View != null) t.sub2View.setText(String.format(Locale.US, "%.1f", Math.max(0, elec)));
            if (t.elecUnitView != null) t.elecUnitView.setText("kWh");
            if (t.fuelView != null) {
                t.fuelView.setText(String.format(Locale.US, "%.1f L", Math.max(0, fuel)));
                t.fuelView.setVisibility(fuel > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
