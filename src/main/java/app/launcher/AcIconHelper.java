package app.launcher;

import android.graphics.PorterDuff;
import android.widget.ImageButton;

/** Icons and tint of the nav bar's climate buttons. */
public final class AcIconHelper {
    /** Wind mode icons by mode 0..7; mode 0 is replaced by its theme's icon. */
    public static final int[] WIND_MODE_ICONS = {DrawableIds.ac_bar_wind_mode_0, DrawableIds.ac_bar_wind_mode_1,
            DrawableIds.ac_bar_wind_mode_2, DrawableIds.ac_bar_wind_mode_3, DrawableIds.ac_bar_wind_mode_4,
            DrawableIds.ac_bar_wind_mode_5, DrawableIds.ac_bar_wind_mode_6, DrawableIds.ac_bar_wind_mode_7};
    /** Wind level icons by level 0..7; level 0 is replaced by its theme's icon. */
    public static final int[] WIND_LEVEL_ICONS = {DrawableIds.ac_bar_wind_level_0_off, DrawableIds.ac_bar_wind_level_1_on,
            DrawableIds.ac_bar_wind_level_2_on, DrawableIds.ac_bar_wind_level_3_on, DrawableIds.ac_bar_wind_level_4_on,
            DrawableIds.ac_bar_wind_level_5_on, DrawableIds.ac_bar_wind_level_6_on, DrawableIds.ac_bar_wind_level_7_on};

    /** An active button keeps its own colours; an inactive one takes the theme's icon colour. */
    public static void applyStateTint(ImageButton button, boolean active) {
        if (active) {
            button.clearColorFilter();
        } else {
            button.setColorFilter(ThemeUtils.iconColorFor(ThemeUtils.isLightMode(button.getContext())), PorterDuff.Mode.SRC_IN);
        }
    }
}
