/*
 * Click handler for one quick-control tile. It flips the tile's entry in a shared boolean array,
 * restyles the tile's icon, label and status text to match, and sends the matching control command
 * through the PipManager. Opening the trunk is the one exception. It first reads the current gear
 * and then either hands the work to an ActivateTileTask posted on the main handler or shows a
 * warning toast, and in that case the state is not changed here.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.manager.BYDGearboxDeviceManager;

public final class FeatureToggleListener implements View.OnClickListener {
    public final PipManager pipManager;
    /**
     * Per-tile strings read by position: index 0 is the feature key, 2 and 3 are the icon names
     * for off and on, and 4 is passed along with the control command.
     */
    public final String[] tileConfig;
    /**
     * Array shared across tiles; this listener only reads and writes the slot at index.
     */
    public final boolean[] states;
    public final int index;
    public final LinearLayout tileLayout;
    public final ImageView iconView;
    public final TextView labelView;
    public final TextView statusView;
    public final int inactiveTint;
    public final int inactiveTextColor;
    public final boolean darkMode;

    public FeatureToggleListener(PipManager pipManager, String[] strArr, boolean[] zArr, int i, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, int i2, int i3, boolean z) {
        this.pipManager = pipManager;
        this.tileConfig = strArr;
        this.states = zArr;
        this.index = i;
        this.tileLayout = linearLayout;
        this.iconView = imageView;
        this.labelView = textView;
        this.statusView = textView2;
        this.inactiveTint = i2;
        this.inactiveTextColor = i3;
        this.darkMode = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        LinearLayout linearLayout = this.tileLayout;
        ImageView imageView = this.iconView;
        TextView textView = this.labelView;
        TextView textView2 = this.statusView;
        PipManager pipManager = this.pipManager;
        String[] strArr = this.tileConfig;
        // Only a click that would open a closed trunk goes through the gear check; closing the
        // trunk or any other key falls through to the plain toggle below.
        boolean zEquals = "trunk".equals(strArr[0]);
        // Stays -1 when no gearbox manager exists or the gear read throws, and the check below
        // lets that case through like P.
        int gear = -1;
        boolean[] zArr = this.states;
        if (zEquals && !zArr[i]) {
            try {
                BYDGearboxDeviceManager bYDGearboxDeviceManager = CoreService.gearboxManager;
                if (bYDGearboxDeviceManager != null) {
                    gear = bYDGearboxDeviceManager.getCurrentGear();
                }
            } catch (Exception unused) {
            }
            // The trunk may only be opened in P (gear 1) or when the gear is unknown.
            if (gear == 1 || gear <= 0) {
                // The task receives the state array and all views, so the toggle and restyle for
                // the trunk happen there and not in this method.
                ActivateTileTask activateTileTask = new ActivateTileTask(pipManager, zArr, i, linearLayout, strArr, imageView, textView, textView2);
                pipManager.mainHandler.post(new TaskRunner(26, pipManager, activateTileTask));
                return;
            } else {
                Toast.makeText(pipManager.context, "请先挂入P档再操作后备箱", 0).show();
                return;
            }
        }
        boolean z = !zArr[i];
        zArr[i] = z;
        linearLayout.setActivated(z);
        // A resource id of 0 means no drawable was found for that name, and the current icon is
        // kept.
        int resId = pipManager.getDrawableResId(true != z ? strArr[2] : strArr[3]);
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        imageView.setImageTintList(ColorStateList.valueOf(true != z ? this.inactiveTint : -1));
        textView.setTextColor(true != z ? this.inactiveTextColor : -1);
        // Energy feedback shows a level label (standard or larger) instead of on/off, and
        // screen_off shows no status text at all.
        if ("energy_feedback".equals(strArr[0])) {
            textView2.setText(true != z ? "标准" : "较大");
        } else if ("screen_off".equals(strArr[0])) {
            textView2.setText("");
        } else {
            textView2.setText(true != z ? "已关闭" : "已开启");
        }
        // The inactive status color depends on darkMode, while the active color is the same in
        // both themes.
        textView2.setTextColor(true != z ? this.darkMode ? 1728053247 : 1711276032 : -855638017);
        pipManager.sendControlCommand(strArr[0], strArr[4], z);
    }
}
