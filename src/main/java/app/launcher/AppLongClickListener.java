/*
 * On long press, opens an AlertDialog titled with the app label that lists four actions plus a
 * cancel button; DialogClickListener handles the chosen action together with the row's bind-time
 * position.
 */
package app.launcher;

import android.app.AlertDialog;
import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;

public final class AppLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter3 adapter;
    public final AppInfo2 appInfo;
    public final int position;

    public AppLongClickListener(AppListAdapter3 adapter, AppInfo2 appInfo, int position) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        String[] options = new String[]{
            "\u6295\u5c4f\u5230\u4eea\u8868",
            "\u6295\u5c4f\u5230\u4e2d\u63a7",
            "\u6062\u590d(\u505c\u6b62\u6295\u5c4f)",
            "\u5378\u8f7d\u5e94\u7528"
        };
        AppLauncherActivity launcherActivity = adapter.activity;
        int theme = launcherActivity.darkMode
            ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
            : android.R.style.Theme_DeviceDefault_Dialog_Alert;
        AlertDialog dialog = new AlertDialog.Builder(launcherActivity, theme)
            .setTitle(appInfo.label)
            .setItems(
                options,
                new DialogClickListener(launcherActivity, appInfo, position, 0)
            )
            .setNegativeButton("\u53d6\u6d88", null)
            .show();
        // Dialog buttons exist only after show(), so the colour override must come after it; the
        // null check covers a dialog with no negative button.
        if (launcherActivity.darkMode && dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(-13421773);
        }
        // Returning true consumes the long press, so the row's click listener does not fire as
        // well.
        return true;
    }
}
