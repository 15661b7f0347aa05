/*
 * Theme helpers backed by the private launcher_prefs preferences. theme_mode 2, the default,
 * follows the system night-mode setting, while other modes read the stored light_mode flag;
 * setThemeMode writes both keys together. The remaining helpers pick fixed text, icon and overlay
 * colours for light or dark and walk view trees to apply or clear them.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ThemeUtils {
    public static boolean isSystemLightMode(Context context) {
        // Masks uiMode with UI_MODE_NIGHT_MASK (48) and compares it with UI_MODE_NIGHT_YES (32),
        // so an undefined night mode counts as light.
        return (context.getResources().getConfiguration().uiMode & 48) != 32;
    }

    public static int getThemeMode(Context context) {
        return context.getSharedPreferences("launcher_prefs", 0).getInt("theme_mode", 2);
    }

    public static boolean isGlassBlurEnabled(Context context) {
        return context.getSharedPreferences("launcher_prefs", 0).getBoolean("glass_blur_enabled", false);
    }

    public static boolean isLightMode(Context context) {
        // Any mode other than 2, including values that setThemeMode does not map, uses the stored
        // flag, which is false if never written.
        if (getThemeMode(context) != 2) {
            return context.getSharedPreferences("launcher_prefs", 0).getBoolean("light_mode", false);
        }
        return isSystemLightMode(context);
    }

    public static void setThemeMode(Context context, int mode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("launcher_prefs", 0).edit();
        editor.putInt("theme_mode", mode);
        if (mode == 1) {
            editor.putBoolean("light_mode", true);
        } else if (mode == 0) {
            editor.putBoolean("light_mode", false);
        } else if (mode == 2) {
            // Mode 2 stores the current system state as a snapshot, but isLightMode ignores that
            // flag while mode 2 is set.
            editor.putBoolean("light_mode", isSystemLightMode(context));
        }
        editor.apply();
    }

    public static void applyTextColor(View view, boolean light) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(textColorFor(light));
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                // Recurses depth-first so that every descendant TextView gets the colour.
                applyTextColor(vg.getChildAt(i), light);
            }
        }
    }

    public static int textColorFor(boolean light) {
        return light ? -14606047 : -1;
    }

    public static int iconColorFor(boolean light) {
        return light ? -12434878 : -1;
    }

    public static int tintOverlayColor(boolean lightMode) {
        return lightMode ? -2130706433 : Integer.MIN_VALUE;
    }

    public static void clearIconTint(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).clearColorFilter();
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                clearIconTint(vg.getChildAt(i));
            }
        }
    }
}
