/*
 * Shows one of two single-choice dialogs when the bound view is clicked, chosen by the kind passed
 * to the constructor. Kind 0 lists every installed app that has a launch intent, sorted with
 * AppLabelComparator, and marks the package stored under "autostart_package". Any other kind lists
 * the seconds values in WidgetBarManager.delayOptions and marks the stored "autostart_delay". In
 * both dialogs a one-element int array carries the checked row from the SingleChoiceListener to
 * the positive-button handler, and that handler writes the choice back to "launcher_prefs".
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutostartClickListener implements View.OnClickListener {
    /**
     * Selects the dialog: 0 shows the app picker, and every other value shows the delay picker.
     */
    public final int kind;
    public final WidgetBarManager manager;
    public final TextView textView;

    public AutostartClickListener(WidgetBarManager widgetBarManager, TextView textView, int i) {
        this.kind = i;
        this.manager = widgetBarManager;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        WidgetBarManager widgetBarManager = this.manager;
        switch (i) {
            case 0:
                TextView textView = this.textView;
                Context context = widgetBarManager.context;
                PackageManager packageManager = context.getPackageManager();
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
                // Only apps that can be launched are offered
                ArrayList arrayList = new ArrayList();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                        arrayList.add(applicationInfo);
                    }
                }
                Collections.sort(arrayList, new AppLabelComparator(1, packageManager));
                SharedPreferences sharedPreferences = context.getSharedPreferences("launcher_prefs", 0);
                // The empty default matches no package, so with nothing saved the preselected row
                // stays 0, the "none" entry.
                String string = sharedPreferences.getString("autostart_package", "");
                int i2 = 0;
                int i3 = 0;
                // Row 0 is reserved for the no-autostart entry, so app i of the sorted list sits
                // at row i+1; for example, a saved package at list index 2 preselects row 3.
                String[] strArr2 = new String[arrayList.size() + 1];
                strArr2[0] = "无（不自启动）";
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    strArr2[i4 + 1] = packageManager.getApplicationLabel((ApplicationInfo) arrayList.get(i4)).toString();
                    if (((ApplicationInfo) arrayList.get(i4)).packageName.equals(string)) {
                        i3 = i4 + 1;
                    }
                }
                // Held in an array so the choice listener can overwrite the selection and the
                // confirm handler can read it after the dialog is dismissed.
                int[] iArr = {i3};
                AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.isLightMode(context) ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert);
                builder.setTitle("选择开机自启动应用");
                builder.setSingleChoiceItems(strArr2, i3, new SingleChoiceListener(iArr, i2));
                builder.setPositiveButton("确定", new AutoStartPickListener(iArr, arrayList, sharedPreferences, textView, strArr2));
                builder.setNegativeButton("取消", null);
                AlertDialog create = builder.create();
                // The window exists only after create(), and getWindow() can return null, so its
                // type is set here, guarded, before show().
                Window window = create.getWindow();
                if (window != null) {
                    window.setType(2032);
                }
                create.show();
                return;
            default:
                Context context2 = widgetBarManager.context;
                SharedPreferences sharedPreferences2 = context2.getSharedPreferences("launcher_prefs", 0);
                // Defaults to 6 when nothing is stored. If the stored value is not in
                // delayOptions, no row matches and the first option stays checked.
                int i5 = sharedPreferences2.getInt("autostart_delay", 6);
                int[] iArr2 = WidgetBarManager.delayOptions;
                String[] strArr3 = new String[iArr2.length];
                int i7 = 0;
                for (int i8 = 0; i8 < WidgetBarManager.delayOptions.length; i8++) {
                    // Each row shows the number of seconds followed by the seconds suffix, in the
                    // same order as delayOptions, so a row index maps straight back to its delay.
                    strArr3[i8] = WidgetBarManager.delayOptions[i8] + "秒";
                    if (WidgetBarManager.delayOptions[i8] == i5) {
                        i7 = i8;
                    }
                }
                int[] iArr3 = {i7};
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context2, ThemeUtils.isLightMode(context2) ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert);
                builder2.setTitle("选择自启动延迟时间");
                builder2.setSingleChoiceItems(strArr3, i7, new SingleChoiceListener(iArr3, 1));
                builder2.setPositiveButton("确定", new DialogClickHandler(iArr3, sharedPreferences2, 1, this.textView));
                builder2.setNegativeButton("取消", null);
                AlertDialog create2 = builder2.create();
                Window window2 = create2.getWindow();
                if (window2 != null) {
                    window2.setType(2032);
                }
                create2.show();
                return;
        }
    }
}
