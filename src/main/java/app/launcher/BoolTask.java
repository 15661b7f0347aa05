/*
 * Runnable that applies one boolean to one target, with kind choosing both the target's type and
 * the action. The actions are clock visibility, three named switch states, trunk status, indicator
 * visibility, a core-service connection change, and a blurred panel background. The target is cast
 * without checks, so the object passed in must match the kind. Kinds 1 to 3 share one pattern:
 * they update the service's switchStates map and the widget bar only when the stored value is
 * missing or differs. The default kind may sleep 300 ms on whichever thread runs it.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

public final class BoolTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public BoolTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The clock widget may be absent, and then the flag is dropped.
                View view1 = ((MainActivity) this.target).clockWidget;
                if (view1 != null) {
                    view1.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                break;
            case 1:
                NavBarService service3 = ((NavBarCallback) this.target).navService;
                Boolean val3 = (Boolean) service3.switchStates.get("daylight");
                // A missing entry counts as changed, so the first report always reaches the map
                // and the widget bar.
                if (val3 == null || val3 != this.flag) {
                    service3.switchStates.put("daylight", this.flag);
                    if (service3.widgetBar != null) {
                        service3.widgetBar.setControlState("daylight", this.flag);
                    }
                }
                break;
            case 2:
                NavBarService service2 = ((NavBarCallback) this.target).navService;
                Boolean val2 = (Boolean) service2.switchStates.get("energy_feedback");
                if (val2 == null || val2 != this.flag) {
                    service2.switchStates.put("energy_feedback", this.flag);
                    if (service2.widgetBar != null) {
                        service2.widgetBar.setControlState("energy_feedback", this.flag);
                    }
                }
                break;
            case 3:
                NavBarService service = ((NavBarCallback) this.target).navService;
                Boolean val = (Boolean) service.switchStates.get("engine_voice");
                if (val == null || val != this.flag) {
                    service.switchStates.put("engine_voice", this.flag);
                    if (service.widgetBar != null) {
                        service.widgetBar.setControlState("engine_voice", this.flag);
                    }
                }
                break;
            case 4:
                NavBarCallback2 callback = (NavBarCallback2) this.target;
                // The message text follows the flag, but the widget bar is given the service's own
                // trunkOpen field rather than the flag.
                String status = this.flag ? "后备箱已打开" : "后备箱已关闭";
                NavBarService statusService = (NavBarService) callback.target;
                statusService.showMessage(status);
                NavBarService stateService = (NavBarService) callback.target;
                if (stateService.widgetBar != null) {
                    stateService.widgetBar.setTrunkOpen(stateService.trunkOpen);
                }
                break;
            case 5:
                NavBarListener listener = (NavBarListener) this.target;
                boolean visible = this.flag;
                NavBarService owner = listener.service;
                boolean show = visible;
                // Without an indicator icon nothing changes; when the icon is shown, the current
                // indicator is applied to it again.
                if (owner.indicatorIcon != null) {
                    owner.indicatorIcon.setVisibility(show ? View.VISIBLE : View.GONE);
                    if (show) {
                        owner.applyIndicator(owner.currentIndicator());
                    }
                }

                break;
            case 6:
                CoreServiceClient.runConnectionChanged((CoreServiceClient) this.target, this.flag);
                break;
            default:
                VehicleControlManager manager = (VehicleControlManager) this.target;
                boolean lightTint = this.flag;
                Bitmap bitmap = WallpaperAdapter.fallbackBitmap;
                int blendColor;
                // Uses the shared fallback wallpaper bitmap only if it exists and is not recycled;
                // lightTint picks one of two blend colors.
                if (bitmap != null && !bitmap.isRecycled()) {
                    blendColor = lightTint ? -2130706433 : Integer.MIN_VALUE;
                    LayerDrawable result = BlurDrawableFactory.createBlurDrawable(bitmap, blendColor);
                    if (result != null) {
                        // The drawable is applied through the main handler; PanelBackgroundTask
                        // gets 0 here and 1 on the retry path.
                        manager.mainHandler.post(new PanelBackgroundTask(manager, result, 0));
                        return;
                    }
                }

                // On failure a CoreServiceTask(17) is posted first, then this thread pauses 300 ms
                // before one more attempt.
                manager.mainHandler.post(new CoreServiceTask(17));

                // Try once more after a short pause when no drawable could be built.
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ignored) {
                }

                // Re-reads the static field because it may have been set during the pause; if it
                // is still unusable, nothing more is done.
                bitmap = WallpaperAdapter.fallbackBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    blendColor = lightTint ? -2130706433 : Integer.MIN_VALUE;
                    LayerDrawable result = BlurDrawableFactory.createBlurDrawable(bitmap, blendColor);
                    if (result != null) {
                        manager.mainHandler.post(new PanelBackgroundTask(manager, result, 1));
                    }
                }
        }
    }
}
