package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.fenvevia.launcher.NavBarService;

/**
 * Kind 0 runs on the nav bar service's handler: it records a vehicle toggle's new state and
 * redraws the widget bar's control for that key. Kind 1 builds the quick-settings panel's blurred
 * glass background off the main thread and kind 2 puts it on the view.
 */
public final class NavBarTask6 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final boolean flag;

    public NavBarTask6(NavBarService service, String key, boolean active, int kind) {
        this.kind = kind;
        this.owner = service;
        this.subject = key;
        this.flag = active;
    }

    public NavBarTask6(QuickSettingsManager manager, boolean light, View target) {
        this.kind = 1;
        this.owner = manager;
        this.subject = target;
        this.flag = light;
    }

    public NavBarTask6(View target, LayerDrawable background) {
        this.kind = 2;
        this.owner = target;
        this.subject = background;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WidgetBarManager bar = ((NavBarService) owner).widgetBar;
                if (bar != null) bar.setControlState((String) subject, flag);
                return;
            }
            case 1: {
                QuickSettingsManager manager = (QuickSettingsManager) owner;
                Bitmap src = WallpaperAdapter.fallbackBitmap;
                if (src == null || src.isRecycled()) return;
                LayerDrawable bg = BlurDrawableFactory.createBlurDrawable(src, flag ? 0x80FFFFFF : 0x80000000);
                if (bg != null) manager.mainHandler.post(new NavBarTask6((View) subject, bg));
                return;
            }
            default:
                ((View) owner).setBackground((LayerDrawable) subject);
        }
    }
}
