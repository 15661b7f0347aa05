/*
 * Holds the integer view IDs that the launcher passes to lookups such as findViewById, kept as
 * plain static fields; TyreViewHolder, for example, reads the four tv_tyre_ fields to find its
 * TextViews. Each value must equal the ID carried by the matching view in the inflated layout,
 * because findViewById compares the int exactly and returns null when nothing matches. The fields
 * are public and not final, so every read sees the current value, and reassigning one redirects
 * every later lookup that uses it.
 */
package app.launcher;

/** R.id replacement — 全部 Launcher 控件 ID */
public abstract class Ids {
    /**
     * app_pager is declared ahead of app_icon, but the values follow alphabetical name order
     * rather than declaration order: app_icon 2131230794, app_label 2131230795, app_loading
     * 2131230796, app_name 2131230797, app_pager 2131230798.
     */
    public static int app_pager = 2131230798;
    public static int app_icon = 2131230794;
    public static int app_loading = 2131230796;
    public static int app_label = 2131230795;
    public static int app_name = 2131230797;
    /**
     * The btn_ fields form one unbroken run, from btn_ac_power at 2131230813 to btn_wind_up at
     * 2131230859, with one value per field in listing order.
     */
    public static int btn_ac_power = 2131230813;
    public static int btn_all_apps = 2131230814;
    public static int btn_autostart_app = 2131230815;
    public static int btn_autostart_delay = 2131230816;
    public static int btn_autostart_return_home = 2131230817;
    public static int btn_back = 2131230818;
    public static int btn_car_model_image = 2131230819;
    public static int btn_close_launcher = 2131230820;
    public static int btn_close_panel = 2131230821;
    public static int btn_cycle_mode = 2131230822;
    public static int btn_defrost = 2131230823;
    public static int btn_driver_temp_down = 2131230824;
    public static int btn_driver_temp_up = 2131230825;
    public static int btn_edit_controls = 2131230826;
    public static int btn_edit_done = 2131230827;
    public static int btn_editor_done = 2131230828;
    public static int btn_fullscreen_apps = 2131230829;
    public static int btn_home = 2131230830;
    public static int btn_instrument_nav_info = 2131230831;
    public static int btn_music_fav = 2131230832;
    public static int btn_music_next = 2131230833;
    public static int btn_music_play = 2131230834;
    public static int btn_music_prev = 2131230835;
    public static int btn_nav_app4 = 2131230836;
    public static int btn_nav_camera = 2131230837;
    public static int btn_nav_company = 2131230838;
    public static int btn_nav_home = 2131230839;
    public static int btn_nav_media = 2131230840;
    public static int btn_nav_settings = 2131230841;
    public static int btn_navbar_editor_clear = 2131230842;
    public static int btn_navbar_editor_done = 2131230843;
    public static int btn_picker_close = 2131230844;
    public static int btn_qs_customize = 2131230845;
    public static int btn_refresh_license = 2131230846;
    public static int btn_refresh_wallpaper = 2131230847;
    public static int btn_request_launcher = 2131230848;
    public static int btn_statusbar_hidden_apps = 2131230849;
    public static int btn_tts_add = 2131230850;
    public static int btn_tts_load_model = 2131230851;
    public static int btn_turn_signal_window_adjust = 2131230852;
    public static int btn_vehicle_lock = 2131230853;
    public static int btn_vehicle_trunk = 2131230854;
    public static int btn_wallpaper_info = 2131230855;
    public static int btn_widget_delete = 2131230856;
    public static int btn_wind_down = 2131230857;
    public static int btn_wind_mode = 2131230858;
    public static int btn_wind_up = 2131230859;
    /**
     * Here the numbers jump from btn_wind_up's 2131230859 to 2131230862, and again from
     * cb_item_visible's 2131230864 to clock_widget's 2131230879. Values are therefore not
     * contiguous across the class, and a field's neighbours do not give its own value.
     */
    public static int card_bg = 2131230862;
    public static int card_control = 2131230863;
    public static int cb_item_visible = 2131230864;
    public static int clock_widget = 2131230879;
    /**
     * content_apps through content_widgets hold 2131230887 to 2131230890. They are distinct from
     * the tab_ fields of the same suffixes, 2131231348 to 2131231351, so a lookup with one never
     * finds a view that carries the other.
     */
    public static int content_apps = 2131230887;
    public static int content_nav_apps = 2131230888;
    public static int content_service = 2131230889;
    public static int content_widgets = 2131230890;
    public static int editor_panel = 2131230931;
    public static int editor_title = 2131230932;
    public static int et_tts_input = 2131230939;
    public static int grid_apps = 2131230964;
    /**
     * iv_app_icon at 2131230987 differs from app_icon at 2131230794 and pip_app_icon at
     * 2131231176. Because findViewById matches the exact int, code must use the same field that
     * the layout's view was given.
     */
    public static int iv_album_art = 2131230986;
    public static int iv_app_icon = 2131230987;
    public static int iv_bluetooth = 2131230988;
    public static int iv_blur_bg = 2131230989;
    public static int iv_car_model_preview = 2131230990;
    public static int iv_check_overlay = 2131230991;
    public static int iv_control_icon = 2131230992;
    public static int iv_drag_handle = 2131230993;
    public static int iv_dvr = 2131230994;
    public static int iv_item_check = 2131230995;
    public static int iv_item_icon = 2131230996;
    public static int iv_launcher_icon = 2131230997;
    public static int iv_launcher_status = 2131230998;
    public static int iv_location = 2131230999;
    public static int iv_music_equalizer = 2131231000;
    public static int iv_nav_blur_bg = 2131231001;
    public static int iv_network = 2131231002;
    public static int iv_notification = 2131231003;
    public static int iv_picker_icon = 2131231004;
    public static int iv_reward_qrcode = 2131231005;
    public static int iv_tyre_car = 2131231006;
    public static int iv_usb = 2131231007;
    public static int iv_vehicle_car = 2131231008;
    public static int iv_vehicle_lock = 2131231009;
    public static int iv_vehicle_model = 2131231010;
    public static int iv_vehicle_trunk = 2131231011;
    public static int iv_wind_level = 2131231012;
    public static int layout_click_sound_volume = 2131231017;
    public static int layout_glass_blur_option = 2131231018;
    public static int layout_pip_option = 2131231019;
    public static int layout_wind = 2131231020;
    public static int main_clock = 2131231030;
    public static int main_date = 2131231031;
    /**
     * Each section owns several separate IDs that are not interchangeable. For example, nav_basic
     * is 2131231093, nav_indicator_basic is 2131231096, page_basic is 2131231148,
     * tv_page_basic_title is 2131231457 and tv_nav_basic is 2131231446.
     */
    public static int nav_about = 2131231090;
    public static int nav_apps_indicator = 2131231091;
    public static int nav_apps_pager = 2131231092;
    public static int nav_basic = 2131231093;
    public static int nav_editor_container = 2131231094;
    public static int nav_indicator_about = 2131231095;
    public static int nav_indicator_basic = 2131231096;
    public static int nav_indicator_swc = 2131231097;
    public static int nav_indicator_system = 2131231098;
    public static int nav_indicator_theme = 2131231099;
    public static int nav_indicator_tts = 2131231100;
    public static int nav_indicator_turn_signal = 2131231101;
    public static int nav_indicator_widget = 2131231102;
    public static int nav_menu_container = 2131231103;
    public static int nav_swc = 2131231104;
    public static int nav_system = 2131231105;
    public static int nav_theme = 2131231106;
    public static int nav_tts = 2131231107;
    public static int nav_turn_signal = 2131231108;
    public static int nav_widget = 2131231109;
    public static int navbar_editor_panel = 2131231110;
    public static int navbar_editor_title = 2131231111;
    public static int page_about = 2131231147;
    public static int page_basic = 2131231148;
    public static int page_grid = 2131231149;
    public static int page_indicator_container = 2131231150;
    public static int page_swc = 2131231151;
    public static int page_system = 2131231152;
    public static int page_theme = 2131231153;
    public static int page_tts = 2131231154;
    public static int page_turn_signal = 2131231155;
    public static int page_widget = 2131231156;
    public static int pb_temp = 2131231165;
    public static int pb_wind = 2131231166;
    public static int picker_apps_indicator = 2131231169;
    public static int picker_apps_pager = 2131231170;
    public static int picker_icon_bg = 2131231171;
    public static int picker_panel = 2131231172;
    /**
     * The pip_ fields form one unbroken run, from pip_album_art at 2131231174 to pip_tyre_rr at
     * 2131231215, with one value per field in listing order.
     */
    public static int pip_album_art = 2131231174;
    public static int pip_app_grid = 2131231175;
    public static int pip_app_icon = 2131231176;
    public static int pip_app_label = 2131231177;
    public static int pip_btn_divider_swap = 2131231178;
    public static int pip_btn_fav = 2131231179;
    public static int pip_btn_menu = 2131231180;
    public static int pip_btn_next = 2131231181;
    public static int pip_btn_play = 2131231182;
    public static int pip_btn_prev = 2131231183;
    public static int pip_container = 2131231184;
    public static int pip_control_grid = 2131231185;
    public static int pip_cover_icon = 2131231186;
    public static int pip_divider = 2131231187;
    public static int pip_divider_handle = 2131231188;
    public static int pip_dual_root = 2131231189;
    public static int pip_left_container = 2131231190;
    public static int pip_left_cover = 2131231191;
    public static int pip_left_panel = 2131231192;
    public static int pip_music_area = 2131231193;
    public static int pip_music_title = 2131231194;
    public static int pip_picker_title = 2131231195;
    public static int pip_right_cover = 2131231196;
    public static int pip_right_panel = 2131231197;
    public static int pip_sep_1 = 2131231198;
    public static int pip_sep_2 = 2131231199;
    public static int pip_sep_3 = 2131231200;
    public static int pip_trip_area = 2131231201;
    public static int pip_trip_divider = 2131231202;
    public static int pip_trip_energy = 2131231203;
    public static int pip_trip_energy_unit = 2131231204;
    public static int pip_trip_fuel = 2131231205;
    public static int pip_trip_label = 2131231206;
    public static int pip_trip_time = 2131231207;
    public static int pip_trip_unit = 2131231208;
    public static int pip_trip_value = 2131231209;
    public static int pip_tyre_area = 2131231210;
    public static int pip_tyre_car = 2131231211;
    /**
     * pip_tyre_fl through pip_tyre_rr (2131231212 to 2131231215) are separate from tv_tyre_fl
     * through tv_tyre_rr (2131231498 to 2131231501). TyreViewHolder looks up only the tv_ set, so
     * a layout that uses only the pip_ IDs would leave that holder's fields null.
     */
    public static int pip_tyre_fl = 2131231212;
    public static int pip_tyre_fr = 2131231213;
    public static int pip_tyre_rl = 2131231214;
    public static int pip_tyre_rr = 2131231215;
    public static int progress = 2131231220;
    /**
     * The qs_ fields run unbroken from 2131231223 to 2131231245. Slider and value fields are
     * separate entries, for example qs_volume_slider at 2131231243 and qs_volume_value at
     * 2131231244.
     */
    public static int qs_brightness_slider = 2131231223;
    public static int qs_brightness_value = 2131231224;
    public static int qs_dim_bg = 2131231225;
    public static int qs_grid_top = 2131231226;
    public static int qs_instrument_brightness_slider = 2131231227;
    public static int qs_instrument_brightness_value = 2131231228;
    public static int qs_nav_volume_slider = 2131231229;
    public static int qs_nav_volume_value = 2131231230;
    public static int qs_panel = 2131231231;
    public static int qs_root = 2131231232;
    public static int qs_slider_section = 2131231233;
    public static int qs_slider_wrapper = 2131231234;
    public static int qs_soc_icon = 2131231235;
    public static int qs_soc_section = 2131231236;
    public static int qs_soc_slider = 2131231237;
    public static int qs_soc_value = 2131231238;
    public static int qs_tile_icon = 2131231239;
    public static int qs_tile_icon_bg = 2131231240;
    public static int qs_tile_indicator = 2131231241;
    public static int qs_tile_label = 2131231242;
    public static int qs_volume_slider = 2131231243;
    public static int qs_volume_value = 2131231244;
    public static int quick_settings_container = 2131231245;
    public static int rv_editor_items = 2131231257;
    public static int rv_picker = 2131231258;
    public static int rv_vehicle_controls = 2131231259;
    public static int rv_widgets = 2131231260;
    public static int seekbar_click_sound_volume = 2131231281;
    public static int seekbar_control = 2131231282;
    public static int seekbar_tts_gain2 = 2131231283;
    public static int seekbar_tts_volume2 = 2131231284;
    public static int settings_content_container = 2131231288;
    public static int settings_main_container = 2131231289;
    public static int slot_bg = 2131231297;
    public static int slot_frame = 2131231298;
    public static int slot_icon = 2131231299;
    public static int slot_label = 2131231300;
    public static int slot_selected_border = 2131231301;
    public static int spinner_map_app = 2131231308;
    public static int spinner_music_app = 2131231309;
    public static int spinner_tts_channel2 = 2131231310;
    /**
     * sw_ and switch_ are two separate prefixes with their own values: sw_turn_signal_camera is
     * 2131231332, while the switch_ run starts at switch_clock, 2131231335. A field must be picked
     * by its exact name.
     */
    public static int sw_autostart_return_home = 2131231330;
    public static int sw_click_sound = 2131231331;
    public static int sw_turn_signal_camera = 2131231332;
    public static int swc_keys_container = 2131231333;
    public static int swc_settings_container = 2131231334;
    public static int switch_clock = 2131231335;
    public static int switch_disable_anim = 2131231336;
    public static int switch_force_landscape = 2131231337;
    public static int switch_glass_blur = 2131231338;
    public static int switch_instrument_music = 2131231339;
    public static int switch_instrument_nav = 2131231340;
    public static int switch_oem_navbar = 2131231341;
    public static int switch_oem_real_statusbar = 2131231342;
    public static int switch_oem_statusbar = 2131231343;
    public static int switch_pip_enabled = 2131231344;
    public static int switch_swc_360 = 2131231345;
    public static int switch_swc_enable = 2131231346;
    public static int tab_apps = 2131231348;
    public static int tab_nav_apps = 2131231349;
    public static int tab_service = 2131231350;
    public static int tab_widgets = 2131231351;
    public static int tag_blur_crop_drawable = 2131231356;
    public static int tag_nav_func = 2131231357;
    public static int temp_indicator = 2131231367;
    public static int tts_list_container = 2131231401;
    /**
     * The tv_ fields form one unbroken run, from tv_about_desc at 2131231402 to tv_wind_value at
     * 2131231507, with one value per field in listing order.
     */
    public static int tv_about_desc = 2131231402;
    public static int tv_about_trial = 2131231403;
    public static int tv_about_version = 2131231404;
    public static int tv_anim_label = 2131231405;
    public static int tv_app_label = 2131231406;
    public static int tv_app_name = 2131231407;
    public static int tv_autostart_app_label = 2131231408;
    public static int tv_autostart_app_value = 2131231409;
    public static int tv_autostart_delay_label = 2131231410;
    public static int tv_autostart_delay_value = 2131231411;
    public static int tv_autostart_return_home_label = 2131231412;
    public static int tv_battery = 2131231413;
    public static int tv_car_model_label = 2131231414;
    public static int tv_car_model_title = 2131231415;
    public static int tv_click_sound_label = 2131231416;
    public static int tv_click_sound_volume_label = 2131231417;
    public static int tv_click_sound_volume_value = 2131231418;
    public static int tv_clock = 2131231419;
    public static int tv_clock_label = 2131231420;
    public static int tv_consumption = 2131231421;
    public static int tv_control_label = 2131231422;
    public static int tv_driver_temp = 2131231423;
    public static int tv_editor_hint = 2131231424;
    public static int tv_elec_range = 2131231425;
    public static int tv_env_altitude = 2131231426;
    public static int tv_env_pm25 = 2131231427;
    public static int tv_ev_mileage = 2131231428;
    public static int tv_ext_charging = 2131231429;
    public static int tv_fuel_level = 2131231430;
    public static int tv_fuel_range = 2131231431;
    public static int tv_fullscreen_apps_label = 2131231432;
    public static int tv_glass_blur_label = 2131231433;
    public static int tv_hev_mileage = 2131231434;
    public static int tv_instrument_label = 2131231435;
    public static int tv_instrument_music_label = 2131231436;
    public static int tv_item_name = 2131231437;
    public static int tv_landscape_label = 2131231438;
    public static int tv_launcher_label = 2131231439;
    public static int tv_map_select_label = 2131231440;
    public static int tv_mileage = 2131231441;
    public static int tv_music_now_playing = 2131231442;
    public static int tv_music_select_label = 2131231443;
    public static int tv_music_title = 2131231444;
    public static int tv_nav_about = 2131231445;
    public static int tv_nav_basic = 2131231446;
    public static int tv_nav_swc = 2131231447;
    public static int tv_nav_system = 2131231448;
    public static int tv_nav_theme = 2131231449;
    public static int tv_nav_tts = 2131231450;
    public static int tv_nav_turn_signal = 2131231451;
    public static int tv_nav_widget = 2131231452;
    public static int tv_oem_control_label = 2131231453;
    public static int tv_oem_navbar_label = 2131231454;
    public static int tv_oem_statusbar_label = 2131231455;
    public static int tv_page_about_title = 2131231456;
    public static int tv_page_basic_title = 2131231457;
    public static int tv_page_swc_title = 2131231458;
    public static int tv_page_system_title = 2131231459;
    public static int tv_page_theme_title = 2131231460;
    public static int tv_page_tts_title = 2131231461;
    public static int tv_page_turn_signal_title = 2131231462;
    public static int tv_page_widget_title = 2131231463;
    public static int tv_panel_title = 2131231464;
    public static int tv_picker_status = 2131231465;
    public static int tv_picker_title = 2131231466;
    public static int tv_pip_label = 2131231467;
    public static int tv_pip_title = 2131231468;
    public static int tv_range = 2131231469;
    public static int tv_reward_text = 2131231470;
    public static int tv_settings_title = 2131231471;
    public static int tv_slider_value = 2131231472;
    public static int tv_statusbar_hidden_apps_label = 2131231473;
    public static int tv_swc_360_label = 2131231474;
    public static int tv_swc_desc = 2131231475;
    public static int tv_swc_enable_label = 2131231476;
    public static int tv_temp_title = 2131231477;
    public static int tv_temp_value = 2131231478;
    public static int tv_total_elec = 2131231479;
    public static int tv_total_fuel = 2131231480;
    public static int tv_trip_elec_unit = 2131231481;
    public static int tv_trip_fuel = 2131231482;
    public static int tv_trip_label = 2131231483;
    public static int tv_trip_sub1 = 2131231484;
    public static int tv_trip_sub2 = 2131231485;
    public static int tv_trip_switch = 2131231486;
    public static int tv_trip_unit = 2131231487;
    public static int tv_trip_value = 2131231488;
    public static int tv_tts_channel_label2 = 2131231489;
    public static int tv_tts_desc = 2131231490;
    public static int tv_tts_gain_label2 = 2131231491;
    public static int tv_tts_gain_value2 = 2131231492;
    public static int tv_tts_volume_label2 = 2131231493;
    public static int tv_tts_volume_value2 = 2131231494;
    public static int tv_turn_signal_camera_label = 2131231495;
    public static int tv_turn_signal_desc = 2131231496;
    public static int tv_turn_signal_window_adjust_label = 2131231497;
    /**
     * TyreViewHolder casts the views found with these four IDs to TextView, so whatever view
     * carries them in its layout must be a TextView or the cast throws ClassCastException.
     */
    public static int tv_tyre_fl = 2131231498;
    public static int tv_tyre_fr = 2131231499;
    public static int tv_tyre_rl = 2131231500;
    public static int tv_tyre_rr = 2131231501;
    public static int tv_vehicle_lock = 2131231502;
    public static int tv_vehicle_trunk = 2131231503;
    public static int tv_wallpaper_label = 2131231504;
    public static int tv_wallpaper_title = 2131231505;
    public static int tv_wind_title = 2131231506;
    public static int tv_wind_value = 2131231507;
    /**
     * v_blur_tint and v_nav_blur_tint (2131231513 and 2131231514) are distinct from iv_blur_bg and
     * iv_nav_blur_bg (2131230989 and 2131231001), so each pair finds different views.
     */
    public static int v_blur_tint = 2131231513;
    public static int v_nav_blur_tint = 2131231514;
    public static int vehicle_content = 2131231515;
    public static int vehicle_control_container = 2131231516;
    public static int vehicle_panel_root = 2131231517;
    public static int wallpaper_pager = 2131231525;
    public static int widget_bar_container = 2131231526;
    public static int widget_picker_container = 2131231527;
    /**
     * wind_indicator, at 2131231528, is the highest value declared here, and app_icon, at
     * 2131230794, is the lowest.
     */
    public static int wind_indicator = 2131231528;
}
