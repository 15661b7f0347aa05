/*
 * Refreshes the widget bar on each broadcast without inspecting the intent. It reloads the car
 * model preview image when the settings view exists, then tells the widget adapter that its data
 * changed.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PreviewRefreshReceiver extends BroadcastReceiver {
    public final WidgetBarManager manager;

    public PreviewRefreshReceiver(WidgetBarManager widgetBarManager) {
        this.manager = widgetBarManager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        WidgetBarManager widgetBarManager = this.manager;
        View view = widgetBarManager.settingsView;
        // The settings view and the adapter may each be null; each refresh step is skipped on its
        // own when its reference is missing.
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(Ids.iv_car_model_preview);
            if (imageView != null) {
                VehicleControlManager.loadCarModelImage(imageView);
            }
        }
        RecyclerView.Adapter adapter = widgetBarManager.widgetAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
