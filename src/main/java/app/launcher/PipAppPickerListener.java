/*
 * Handles a choice from an app list dialog: the picked activity is saved under pip_right_app,
 * recorded as the current package, started on a background thread, and the dialog is closed.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class PipAppPickerListener implements AdapterView.OnItemClickListener {
   public final AlertDialog dialog;
   public final PipManager manager;
   public final List apps;

   public PipAppPickerListener(PipManager manager, ArrayList apps, AlertDialog dialog) {
      this.manager = manager;
      this.apps = apps;
      this.dialog = dialog;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      PipManager manager = this.manager;
      ResolveInfo info = (ResolveInfo) this.apps.get(position);
      String component = info.activityInfo.packageName + "/" + info.activityInfo.name;
      // Nothing is saved or started when displayId is 0 or negative, but the dialog is dismissed
      // in every case.
      if (manager.displayId > 0) {
         manager.context.getSharedPreferences("pip_manager_prefs", 0).edit().putString("pip_right_app", component).apply();
         // The component always has the form package/activity, so only the package part is kept;
         // e.g. "a.b/a.b.Main" gives "a.b".
         manager.currentPackage = component.contains("/") ? component.split("/")[0] : component;
         int displayId = manager.displayId;
         new Thread(new BackgroundTask(manager, component, displayId, 9)).start();
      }
      this.dialog.dismiss();
   }
}
