/*
 * Sorts app entries by display label, ignoring case. The kind code set at construction decides how
 * each label is found. Kinds 0 and 1 treat context as a PackageManager and the items as
 * ApplicationInfo, and ask the manager for each label. Any other kind treats context as a Map from
 * package name to label and the items as ResolveInfo. The casts run inside compare, so a kind that
 * does not match the context or item types fails with ClassCastException at the first comparison.
 */
package app.launcher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.Map;

public final class AppLabelComparator implements Comparator {
   public final int kind;
   public final Object context;

   public AppLabelComparator(int kind, Object context) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final int compare(Object first, Object second) {
      int kind = this.kind;
      int label;
      if (kind != 0) {
         if (kind != 1) {
            Map labels = (Map)this.context;
            ResolveInfo firstInfo = (ResolveInfo)first;
            ResolveInfo secondInfo = (ResolveInfo)second;
            // A package missing from the map, or mapped to null, compares as an empty label and so
            // sorts before every named entry; e.g. a missing label against "Maps" gives
            // "".compareToIgnoreCase("Maps") < 0.
            String firstLabel = (String)labels.get(firstInfo.activityInfo.packageName);
            if (firstLabel == null) {
               firstLabel = "";
            }

            String secondLabel = (String)labels.get(secondInfo.activityInfo.packageName);
            if (secondLabel == null) {
               secondLabel = "";
            }

            label = firstLabel.compareToIgnoreCase(secondLabel);
         } else {
            PackageManager manager = (PackageManager)this.context;
            ApplicationInfo firstInfo = (ApplicationInfo)first;
            ApplicationInfo secondInfo = (ApplicationInfo)second;
            label = manager.getApplicationLabel(firstInfo).toString().compareToIgnoreCase(manager.getApplicationLabel(secondInfo).toString());
         }
      } else {
         PackageManager manager = (PackageManager)this.context;
         ApplicationInfo firstInfo = (ApplicationInfo)first;
         ApplicationInfo secondInfo = (ApplicationInfo)second;
         String firstName = manager.getApplicationLabel(firstInfo).toString();
         label = firstName.compareToIgnoreCase(manager.getApplicationLabel(secondInfo).toString());
      }

      return label;
   }
}
