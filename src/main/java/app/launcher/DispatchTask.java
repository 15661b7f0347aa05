package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Background work for an owner, chosen by kind. 7 builds the vehicle panel's glass background from
 * the wallpaper and hands it to the panel root on the main thread.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final boolean flag;

    public DispatchTask(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind != 7) return;
        VehicleControlManager panel = (VehicleControlManager) owner;
        Bitmap src = WallpaperAdapter.fallbackBitmap;
        if (src == null || src.isRecycled() || panel.panelView == null) return;
        LayerDrawable bg = BlurDrawableFactory.createBlurDrawable(src, flag ? 0x80FFFFFF : 0x80000000);
        View root = panel.panelView.findViewById(Ids.vehicle_panel_root);
        if (bg != null && root != null) panel.mainHandler.post(new NavBarTask6(root, bg));
    }
}
