/*
 * Handles clicks for two dialogs, with mode choosing how the three Object fields are cast. Mode 0
 * drives the car-model image chooser: it offers a built-in image, the file picker or a restore to
 * default. It writes to the car_model_prefs store, then refreshes the settings preview and the
 * widget list. Any other mode applies an auto-start delay choice to preferences and to its value
 * label.
 */
package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.launcher.FilePickerProxyActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * 0 selects the car-model chooser: primary is a WidgetBarManager, secondary the drawable names
     * and tertiary the option labels. Any other value selects the delay picker: primary is an
     * int[] holding the selected index, secondary SharedPreferences and tertiary a TextView or
     * null.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;


    public DialogClickHandler(Object primary, Object secondary, int mode, Object tertiary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                WidgetBarManager manager = (WidgetBarManager) primary;
                String[] values = (String[]) secondary;
                String[] options = (String[]) tertiary;
                Context ctx = manager.context;

                if (which == 0) {
                    // The first option stores values[0] as the drawable and removes any saved file
                    // path, so a previously picked file no longer takes effect. The toast shows
                    // the matching label options[0].
                    String drawableName = values[0];
                    ctx.getSharedPreferences("car_model_prefs", 0).edit().remove("car_model_image_path").putString("car_model_drawable", drawableName).apply();
                    Toast.makeText(ctx, "已设置为 " + options[0], Toast.LENGTH_SHORT).show();
                } else if (which == 1) {
                    // 内置文件选择器
                    manager.dismissSettings();
                    try {
                        // The receiver is created and registered only while manager.helper is
                        // null, so opening the picker again does not register a duplicate.
                        if (manager.helper == null) {
                            manager.helper = new PreviewRefreshReceiver(manager);
                            ctx.registerReceiver(manager.helper, new IntentFilter("com.fenvevia.launcher.CAR_MODEL_CHANGED"));
                        }

                        final Intent intent = new Intent(ctx, FilePickerProxyActivity.class);
                        intent.putExtra("pick_type", "car_model");
                        // NEW_TASK is required when an activity is started from a context that is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } catch (Exception ex) {
                        ErrorLog.report(ex, new StringBuilder("launchFilePickerForCarModel failed: "), "WidgetBarMgr");
                        return;
                    }
                    return; // 早返回，不执行 Toast/刷新
                } else if (which == 2) {
                    // Together the two edits leave the image path stored as an empty string and no
                    // drawable entry at all.
                    ctx.getSharedPreferences("car_model_prefs", 0).edit().remove("car_model_image_path").putString("car_model_drawable", "").apply();
                    ctx.getSharedPreferences("car_model_prefs", 0).edit().putString("car_model_image_path", "").remove("car_model_drawable").apply();
                    Toast.makeText(ctx, "已恢复默认车辆图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other button index changes nothing and skips the refresh below.
                    return;
                }

                // Both refreshes are null-guarded because the settings view or the widget adapter
                // may not exist.
                if (manager.settingsView != null) {
                    ImageView ivPreview = manager.settingsView.findViewById(Ids.iv_car_model_preview);
                    if (ivPreview != null) VehicleControlManager.loadCarModelImage(ivPreview);
                }
                if (manager.widgetAdapter != null) manager.widgetAdapter.notifyDataSetChanged();
            }
            default -> {
                int[] selectedItem = (int[]) primary;
                SharedPreferences prefs = (SharedPreferences) secondary;
                TextView tvValue = (TextView) tertiary;

                // selectedItem[0] indexes delayOptions. For example, index 2 stores
                // delayOptions[2] under autostart_delay and shows that number with the seconds
                // suffix.
                int delay = WidgetBarManager.delayOptions[selectedItem[0]];
                prefs.edit().putInt("autostart_delay", delay).apply();
                if (tvValue != null) tvValue.setText(delay + "秒");
                Logger.info("WidgetBarMgr", "Auto-start delay set to: " + delay + "s");
            }
        }
    }
}
