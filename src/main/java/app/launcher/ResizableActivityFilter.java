/*
 * Predicate over ResolveInfo that reads ActivityInfo.resizeMode by reflection and returns true
 * only when it equals 0; a missing or unreadable field, or any other exception, gives false.
 */
package app.launcher;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

public final class ResizableActivityFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        ResolveInfo ri = (ResolveInfo) obj;
        try {
            // resizeMode is read by reflection; 0 means the activity is not resizeable
            if (ActivityInfo.class.getField("resizeMode").getInt(ri.activityInfo) == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
