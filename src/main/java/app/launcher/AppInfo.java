/*
 * Holds an app's package name, display label and icon drawable, all set once in the constructor.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
