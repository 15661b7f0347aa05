package app.launcher;

import com.fenvevia.launcher.R;

/** Layout resource ids under the names the code uses. */
public abstract class LayoutRes {
    public static int activity_app_launcher = R.layout.activity_app_launcher;
    public static int activity_main = R.layout.activity_main;
    public static int item_app = R.layout.item_app;
    public static int item_editor_grid = R.layout.item_editor_grid;
    public static int nav_bar = R.layout.nav_bar;
    public static int pip_app_picker = R.layout.pip_app_picker;
    public static int pip_app_picker_item = R.layout.pip_app_picker_item;
    public static int pip_dual = R.layout.pip_dual;
    public static int vehicle_control_panel = R.layout.vehicle_control_panel;
    public static int widget_card_add = R.layout.widget_card_add;
    public static int widget_card_app = R.layout.widget_card_app;
    public static int widget_card_environment = R.layout.widget_card_environment;
    public static int widget_card_launcher = R.layout.widget_card_launcher;
    public static int widget_card_map = R.layout.widget_card_map;
    public static int widget_card_music = R.layout.widget_card_music;
    public static int widget_card_settings = R.layout.widget_card_settings;
    public static int widget_card_trip = R.layout.widget_card_trip;
    public static int widget_card_tyre = R.layout.widget_card_tyre;
    public static int widget_card_vehicle = R.layout.widget_card_vehicle;
}
