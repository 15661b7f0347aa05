/*
 * Holds named integer IDs as static fields. The values rise strictly with the names sorted by
 * character code, so digits come before the underscore and the underscore before letters, and
 * numbered variants sit next to each other. Because the fields are not final they are not
 * compile-time constants: readers get whatever is stored at run time, and the values cannot serve
 * as switch case labels. Jumps in the sequence leave some values with no field in this table; the
 * ordering still holds across each jump.
 */
package app.launcher;

public abstract class DrawableIds {
    /**
     * The two defrost fields differ by one, as do the other numbered pairs below.
     */
    public static int ac_bar_front_defrost0 = 2131165303;
    public static int ac_bar_front_defrost1 = 2131165304;
    public static int ac_bar_power0 = 2131165305;
    public static int ac_bar_power1 = 2131165306;
    /**
     * Wind levels take nine consecutive values, 2131165307 to 2131165315: level 0 in an off and an
     * off_dark form, then levels 1 to 7.
     */
    public static int ac_bar_wind_level_0_off = 2131165307;
    public static int ac_bar_wind_level_0_off_dark = 2131165308;
    public static int ac_bar_wind_level_1_on = 2131165309;
    public static int ac_bar_wind_level_2_on = 2131165310;
    public static int ac_bar_wind_level_3_on = 2131165311;
    public static int ac_bar_wind_level_4_on = 2131165312;
    public static int ac_bar_wind_level_5_on = 2131165313;
    public static int ac_bar_wind_level_6_on = 2131165314;
    public static int ac_bar_wind_level_7_on = 2131165315;
    /**
     * Wind modes 0 to 7 follow straight on, 2131165316 to 2131165324, with a dark form only for
     * mode 0.
     */
    public static int ac_bar_wind_mode_0 = 2131165316;
    public static int ac_bar_wind_mode_0_dark = 2131165317;
    public static int ac_bar_wind_mode_1 = 2131165318;
    public static int ac_bar_wind_mode_2 = 2131165319;
    public static int ac_bar_wind_mode_3 = 2131165320;
    public static int ac_bar_wind_mode_4 = 2131165321;
    public static int ac_bar_wind_mode_5 = 2131165322;
    public static int ac_bar_wind_mode_6 = 2131165323;
    public static int ac_bar_wind_mode_7 = 2131165324;
    public static int ac_icon_bg_active = 2131165325;
    public static int anim_music_equalizer = 2131165326;
    /**
     * The jump from anim_music_equalizer at 2131165326 to 2131165333 leaves six values without a
     * field here; the next jump, to 2131165339, leaves four.
     */
    public static int btn_nav_ripple = 2131165333;
    public static int btn_nav_ripple_light = 2131165334;
    public static int control_ac_ac0 = 2131165339;
    public static int control_ac_ac1 = 2131165340;
    public static int control_ac_cycle0 = 2131165341;
    public static int control_ac_cycle1 = 2131165342;
    public static int control_ac_hcs0 = 2131165343;
    public static int control_ac_hcs1 = 2131165344;
    public static int control_ac_power0 = 2131165345;
    public static int control_ac_power1 = 2131165346;
    public static int control_child_lock_left1 = 2131165347;
    public static int control_child_lock_left2 = 2131165348;
    public static int control_child_lock_right1 = 2131165349;
    public static int control_child_lock_right2 = 2131165350;
    public static int control_daylight1 = 2131165351;
    public static int control_daylight2 = 2131165352;
    public static int control_energy_recycle1 = 2131165353;
    public static int control_energy_recycle2 = 2131165354;
    public static int control_inside_light1 = 2131165355;
    public static int control_inside_light2 = 2131165356;
    public static int control_moonroof0 = 2131165357;
    public static int control_moonroof1 = 2131165358;
    /**
     * Seat cooling and venting come in threes, each followed by an _r set of three, so each block
     * spans six consecutive values.
     */
    public static int control_seat_cool1 = 2131165359;
    public static int control_seat_cool2 = 2131165360;
    public static int control_seat_cool3 = 2131165361;
    public static int control_seat_cool_r1 = 2131165362;
    public static int control_seat_cool_r2 = 2131165363;
    public static int control_seat_cool_r3 = 2131165364;
    public static int control_seat_vent1 = 2131165365;
    public static int control_seat_vent2 = 2131165366;
    public static int control_seat_vent3 = 2131165367;
    public static int control_seat_vent_r1 = 2131165368;
    public static int control_seat_vent_r2 = 2131165369;
    public static int control_seat_vent_r3 = 2131165370;
    public static int control_slope_descent0 = 2131165371;
    public static int control_slope_descent1 = 2131165372;
    public static int control_soc_set1 = 2131165373;
    public static int control_soc_set2 = 2131165374;
    public static int control_sunshade0 = 2131165375;
    public static int control_sunshade1 = 2131165376;
    public static int control_trunck0 = 2131165377;
    public static int control_trunck1 = 2131165378;
    public static int control_window_air = 2131165379;
    /**
     * Window fields keep the ordering rule: air, all0, all1, all_close, all_open, then the lf, lr,
     * rf and rr pairs, and finally vent.
     */
    public static int control_window_all0 = 2131165380;
    public static int control_window_all1 = 2131165381;
    public static int control_window_all_close = 2131165382;
    public static int control_window_all_open = 2131165383;
    public static int control_window_lf0 = 2131165384;
    public static int control_window_lf1 = 2131165385;
    public static int control_window_lr0 = 2131165386;
    public static int control_window_lr1 = 2131165387;
    public static int control_window_rf0 = 2131165388;
    public static int control_window_rf1 = 2131165389;
    public static int control_window_rr0 = 2131165390;
    public static int control_window_rr1 = 2131165391;
    public static int control_window_vent = 2131165392;
    public static int control_wirecharge1 = 2131165393;
    public static int control_wirecharge2 = 2131165394;
    /**
     * dock_app_add stands alone between two jumps: from 2131165394 to 2131165400 before it and
     * from 2131165400 to 2131165410 after it.
     */
    public static int dock_app_add = 2131165400;
    public static int ic_drag_handle = 2131165410;
    public static int ic_flat_launcher = 2131165411;
    /**
     * After another jump, from 2131165411 to 2131165420, the ic_ fields run on consecutively apart
     * from one skipped value between ic_reward_qrcode and ic_settings.
     */
    public static int ic_music_favorite = 2131165420;
    public static int ic_music_favorite_filled = 2131165421;
    public static int ic_pip_menu_dots = 2131165422;
    public static int ic_qs_auto_rotate = 2131165423;
    public static int ic_qs_bluetooth = 2131165424;
    public static int ic_qs_brightness = 2131165425;
    public static int ic_qs_clean_mode = 2131165426;
    public static int ic_qs_dashboard = 2131165427;
    public static int ic_qs_interior_light = 2131165428;
    public static int ic_qs_mobile_data = 2131165429;
    public static int ic_qs_mute = 2131165430;
    public static int ic_qs_nav_volume = 2131165431;
    public static int ic_qs_screen_off = 2131165432;
    public static int ic_qs_screenshot = 2131165433;
    public static int ic_qs_volume = 2131165434;
    public static int ic_qs_wifi = 2131165435;
    public static int ic_reward_qrcode = 2131165436;
    public static int ic_settings = 2131165438;
    public static int ic_statusbar_music = 2131165439;
    public static int ic_swap_arrows = 2131165440;
    public static int ic_trunk = 2131165441;
    public static int ic_wallpaper_info = 2131165442;
    public static int ic_widget_add = 2131165443;
    public static int ic_widget_delete = 2131165444;
    public static int ic_widget_done = 2131165445;
    public static int ic_wind_down = 2131165446;
    public static int ic_wind_up = 2131165447;
    /**
     * island_y1 is followed directly by island_y11 to island_y15, because names are compared
     * character by character, not numerically.
     */
    public static int island_y1 = 2131165448;
    public static int island_y11 = 2131165449;
    public static int island_y12 = 2131165450;
    public static int island_y13 = 2131165451;
    public static int island_y14 = 2131165452;
    public static int island_y15 = 2131165453;
    /**
     * The largest jump is here, from island_y15 at 2131165453 to nav_apps at 2131165512.
     */
    public static int nav_apps = 2131165512;
    public static int nav_back = 2131165513;
    public static int nav_car_settings = 2131165514;
    public static int nav_home = 2131165515;
    public static int nav_item_selected_dark = 2131165516;
    public static int nav_item_selected_light = 2131165517;
    public static int nav_recents = 2131165518;
    public static int nav_rotate_screen = 2131165519;
    public static int nav_split_screen = 2131165520;
    /**
     * overlay_bg starts a run after the jump from 2131165520; the pip_ fields that follow mostly
     * come as dark and light pairs one apart, dark first.
     */
    public static int overlay_bg = 2131165535;
    public static int pip_album_art_bg = 2131165536;
    public static int pip_control_btn_bg_dark = 2131165537;
    public static int pip_control_btn_bg_light = 2131165538;
    public static int pip_divider_handle = 2131165539;
    public static int pip_left_bg_dark = 2131165540;
    public static int pip_left_bg_light = 2131165541;
    public static int pip_menu_bar = 2131165542;
    public static int pip_music_bg_dark = 2131165543;
    public static int pip_music_bg_light = 2131165544;
    public static int pip_right_bg_dark = 2131165545;
    public static int pip_right_bg_light = 2131165546;
    public static int pip_swap_btn_bg = 2131165547;
    public static int pip_trip_bg_dark = 2131165548;
    public static int pip_trip_bg_light = 2131165549;
    public static int pip_tyre_bg_dark = 2131165550;
    public static int pip_tyre_bg_light = 2131165551;
    public static int qs_custom_btn_bg = 2131165552;
    public static int qs_handle_bar = 2131165553;
    public static int qs_panel_bg = 2131165554;
    public static int qs_slider_bg = 2131165555;
    public static int qs_slider_thumb = 2131165556;
    public static int qs_slider_track = 2131165557;
    /**
     * Off sorts before on, so qs_tile_bg_off takes the lower of the two values.
     */
    public static int qs_tile_bg_off = 2131165558;
    public static int qs_tile_bg_on = 2131165559;
    public static int slot_selected_border = 2131165560;
    public static int statusbar_bluetooth = 2131165561;
    /**
     * The unnumbered statusbar_bluetooth sorts before its 0 and 1 forms, so the three take
     * consecutive values in that order.
     */
    public static int statusbar_bluetooth0 = 2131165562;
    public static int statusbar_bluetooth1 = 2131165563;
    public static int statusbar_data_signal_level_4 = 2131165564;
    public static int statusbar_driving_recorder_0 = 2131165565;
    public static int statusbar_driving_recorder_1 = 2131165566;
    public static int statusbar_fuel_bar_bg = 2131165567;
    public static int statusbar_fuel_bar_progress = 2131165568;
    public static int statusbar_intelligent_voice = 2131165569;
    public static int statusbar_location = 2131165570;
    public static int statusbar_notification = 2131165571;
    public static int statusbar_signal = 2131165572;
    public static int statusbar_usb = 2131165573;
    public static int statusbar_wifi = 2131165574;
    public static int switch_thumb = 2131165575;
    public static int switch_track = 2131165576;
    /**
     * Values skip once after sys_nav_bar_car and twice after theme_option_bg, then run
     * consecutively to the end of the table.
     */
    public static int sys_nav_bar_car = 2131165577;
    public static int theme_option_bg = 2131165579;
    public static int vehicle_info_card_bg = 2131165582;
    public static int vehicle_model_placeholder = 2131165583;
    public static int widget_arrow_icon = 2131165584;
    public static int widget_automap_logo = 2131165585;
    public static int widget_bar_bg = 2131165586;
    public static int widget_byd_song = 2131165587;
    public static int widget_car_lock1 = 2131165588;
    public static int widget_car_lock2 = 2131165589;
    /**
     * widget_car_lock and widget_car_ty sort ahead of widget_card_add_bg because the underscore
     * after car has a lower character code than d.
     */
    public static int widget_car_ty = 2131165590;
    public static int widget_car_ty_vertical = 2131165591;
    public static int widget_card_add_bg = 2131165592;
    public static int widget_card_bg = 2131165593;
    public static int widget_control_trunck0 = 2131165594;
    public static int widget_delete_bg = 2131165595;
    public static int widget_dock_app_add = 2131165596;
    public static int widget_ico_setting = 2131165597;
    public static int widget_music_btn_pause = 2131165598;
    public static int widget_music_btn_play = 2131165599;
    public static int widget_music_btn_prev = 2131165600;
    public static int widget_music_cover = 2131165601;
    public static int widget_music_cover_default = 2131165602;
    public static int widget_music_disc = 2131165603;
    public static int widget_nav_btn_gongsi = 2131165604;
    public static int widget_nav_btn_home = 2131165605;
}
