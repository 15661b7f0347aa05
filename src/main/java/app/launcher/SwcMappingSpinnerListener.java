/*
 * Saves the action chosen in a steering key's spinner. slot picks the key code from
 * steeringKeyCodes and the item position picks the action from steeringActions. Position 0 clears
 * the key's mapping, the tts_custom entry opens a text dialog, and any other action is stored
 * under swc_mapping_ plus the key code.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

// ==================== SWC映射下拉框监听器 ====================
public final class SwcMappingSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Starts true so that the first selection, which a spinner reports when it sets its initial
     * item, is skipped rather than saved.
     */
    public boolean ignoreNextSelection;
    public final SharedPreferences prefs;
    public final WidgetBarManager host;
    public final int slot;

    public SwcMappingSpinnerListener(int slot, SharedPreferences prefs, WidgetBarManager host) {
        this.host = host;
        this.prefs = prefs;
        this.slot = slot;
        ignoreNextSelection = true;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
            return;
        }

        int index = slot;
        SharedPreferences preferences = prefs;
        if (position == 0) {
            preferences.edit().remove("swc_mapping_" + WidgetBarManager.steeringKeyCodes[index]).apply();
            return;
        }

        String action = WidgetBarManager.steeringActions[position];
        // The tts_custom branch writes nothing here; the dialog's confirm handler receives the
        // text field, the prefs and the key code.
        if ("tts_custom".equals(action)) {
            int keyCode = WidgetBarManager.steeringKeyCodes[index];

            Context context = host.context;
            int dialogTheme = ThemeUtils.isLightMode(context) ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                    : android.R.style.Theme_DeviceDefault_Dialog_Alert;
            EditText inputEdt = new EditText(context);
            inputEdt.setHint("输入要播报的文字");
            inputEdt.setSingleLine(false);
            inputEdt.setMaxLines(3);

            // Any text already saved under swc_tts_text_ plus the key code is prefilled for
            // editing.
            String currentText = preferences.getString("swc_tts_text_" + keyCode, "");
            if (!currentText.isEmpty()) inputEdt.setText(currentText);

            // Converts 16 dp to pixels. At density 1.5 that gives 24 px at the sides and 12 px at
            // the top and bottom.
            int dp16 = (int) (16f * context.getResources().getDisplayMetrics().density);
            inputEdt.setPadding(dp16, dp16 / 2, dp16, dp16 / 2);

            Dialog customDlg = new AlertDialog.Builder(context, dialogTheme)
                .setTitle("自定义播报文字")
                .setView(inputEdt)
                .setPositiveButton("确定", new DialogClickListener(inputEdt, preferences, keyCode, 1))
                .setNegativeButton("取消", null)
                .create();

            if (customDlg.getWindow() != null) {
                // The window type is set before show because it is fixed once the dialog's window
                // is added.
                customDlg.getWindow().setType(0x7f0);
            }
            customDlg.show();
        } else {
            preferences.edit().putString("swc_mapping_" + WidgetBarManager.steeringKeyCodes[index], action).apply();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
