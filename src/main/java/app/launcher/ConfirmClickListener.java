package app.launcher;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvevia.launcher.ipc.CoreServiceClient;

/**
 * Kind 0 saves the turn-signal overlay's adjusted position and size and closes the adjust screen.
 * Any other kind confirms opening the trunk and closes the dialog.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final int kind;
    public final Object extra;

    public ConfirmClickListener(Object owner, Object target, int kind, Object extra) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                TurnSignalCamera camera = (TurnSignalCamera) this.owner;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((View) this.target).getLayoutParams();
                camera.saveOverlayBounds(camera.pxToDp(lp.leftMargin), camera.pxToDp(lp.topMargin), camera.pxToDp(lp.width), camera.pxToDp(lp.height));
                Logger.info("TurnSignalCamera", "Overlay saved: " + camera.overlayXDp + "," + camera.overlayYDp + " " + camera.overlayWidthDp + "x" + camera.overlayHeightDp);
                try {
                    camera.windowManager.removeView((View) this.extra);
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                WindowManager wm = (WindowManager) this.owner;
                ((CoreServiceClient) this.extra).sendCommand("openTrunk", null, null);
                try {
                    wm.removeView((View) this.target);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
