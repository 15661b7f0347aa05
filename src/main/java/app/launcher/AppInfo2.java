/*
 * Plain holder for one launchable activity's icon, label and component names.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public final class AppInfo2 {
    public Drawable icon;
    public String label;
    public String packageName;
    public String className;
}
