/*
 * Deferred UI work for WidgetBarManager, with one of three jobs chosen by the action code. Code 0
 * takes a view out of the window manager. Code 1 tears down a picker and reschedules the service's
 * pending task. Any other code fills the settings panel from the "launcher_prefs" preferences,
 * building map and music app pickers, autostart, click-sound, steering-wheel key mapping,
 * broadcast-text and turn-signal-camera controls, and attaching listeners that write changes back.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;

import java.util.ArrayList;

public final class SettingsBinder implements Runnable {
    public final int action;
    public final View view;
    public final WidgetBarManager owner;

    /**
     * action picks the branch in run(): 0 removes the window view, 1 cleans up a picker, and any
     * other value binds the settings panel.
     */
    public SettingsBinder(int i, View view, WidgetBarManager widgetBarManager) {
        this.action = i;
        this.owner = widgetBarManager;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                WidgetBarManager widgetBarManager = this.owner;
                View view = this.view;
                try {
                    // Any exception from removeView is swallowed, so this runnable never throws to
                    // its poster.
                    widgetBarManager.windowManager.removeView(view);
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 1:
                WidgetBarManager widgetBarManager2 = this.owner;
                View view2 = this.view;
                try {
                    // A failed removal is ignored so the reference and flag cleanup below still
                    // happens.
                    widgetBarManager2.removePicker(view2);
                } catch (Exception unused2) {
                }
                // References are cleared only when this view is still the current picker; if a
                // newer picker has replaced it, the newer one keeps its view and adapter.
                if (view2 == widgetBarManager2.pickerView) {
                    widgetBarManager2.pickerView = null;
                    widgetBarManager2.pickerAdapter = null;
                }
                widgetBarManager2.dismissed = false;
                NavClickListener navClickListener = widgetBarManager2.serviceCallback;
                if (navClickListener != null) {
                    // The callback must be a NavBarClickListener, or this cast throws.
                    NavBarClickListener navBarClickListener = (NavBarClickListener) navClickListener;
                    Runnable runnable = navBarClickListener.service.pendingRunnable;
                    if (runnable != null) {
                        // Cancelling the earlier pending runnable before posting a new one leaves
                        // at most one scheduled; two closes 100 ms apart run the task once, 300 ms
                        // after the second.
                        navBarClickListener.service.handler.removeCallbacks(runnable);
                    }
                    NavBarService navBarService = navBarClickListener.service;
                    BackgroundTask2 backgroundTask2 = new BackgroundTask2(9, navBarClickListener);
                    navBarService.pendingRunnable = backgroundTask2;
                    navBarService.handler.postDelayed(backgroundTask2, 300L);
                    break;
                }
                break;
            default:
                WidgetBarManager widgetBarManager3 = this.owner;
                View view3 = this.view;
                // The panel is filled only if this view is still the manager's settings view, so a
                // runnable queued for a replaced panel does nothing.
                if (view3 == widgetBarManager3.settingsView) {
                    Spinner spinner = (Spinner) view3.findViewById(Ids.spinner_map_app);
                    if (spinner != null) {
                        Context context = widgetBarManager3.context;
                        PackageManager packageManager = context.getPackageManager();
                        ArrayList arrayList = new ArrayList();
                        // Keeps, in list order, only entries whose first element is a package the
                        // PackageManager can find; lookups that throw are skipped.
                        for (String[] strArr : WidgetBarManager.mapApps) {
                            try {
                                packageManager.getPackageInfo(strArr[0], 0);
                                arrayList.add(strArr);
                            } catch (Exception unused3) {
                            }
                        }
                        if (arrayList.isEmpty()) {
                            // With no installed map app the spinner is hidden (visibility 8 is
                            // GONE).
                            spinner.setVisibility(8);
                        } else {
                            spinner.setAdapter(new AppListAdapter2(context, arrayList));
                            // The popup colour follows ThemeUtils.isLightMode.
                            spinner.setPopupBackgroundDrawable(new ColorDrawable(ThemeUtils.isLightMode(context) ? -1 : -15066598));
                            String string = context.getSharedPreferences("launcher_prefs", 0).getString("map_app_package", "");
                            // Preselects the row whose package equals the saved one; if none
                            // matches, the adapter's default selection stays.
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (((String[]) arrayList.get(i))[0].equals(string)) {
                                    spinner.setSelection(i);
                                    break;
                                }
                            }
                            // The last argument tells AppSelectListener which setting this list is
                            // for: 0 here for map, 1 below for music.
                            spinner.setOnItemSelectedListener(new AppSelectListener(widgetBarManager3, arrayList, 0));
                        }
                    }
                    Spinner spinner2 = (Spinner) view3.findViewById(Ids.spinner_music_app);
                    if (spinner2 != null) {
                        Context context2 = widgetBarManager3.context;
                        PackageManager packageManager2 = context2.getPackageManager();
                        ArrayList arrayList2 = new ArrayList();
                        for (String[] strArr2 : WidgetBarManager.musicApps) {
                            try {
                                packageManager2.getPackageInfo(strArr2[0], 0);
                                arrayList2.add(strArr2);
                            } catch (Exception unused4) {
                            }
                        }
                        if (arrayList2.isEmpty()) {
                            // Without music apps the spinner is hidden and a notice that no
                            // installed music app was found is added to its parent, which must be
                            // a ViewGroup.
                            spinner2.setVisibility(8);
                            TextView textView = new TextView(context2);
                            textView.setText("未检测到已安装的音乐软件");
                            textView.setTextColor(ThemeUtils.isLightMode(context2) ? -6710887 : -10066330);
                            textView.setTextSize(13.0f);
                            ((ViewGroup) spinner2.getParent()).addView(textView);
                        } else {
                            spinner2.setAdapter(new AppListAdapter2(context2, arrayList2));
                            spinner2.setPopupBackgroundDrawable(new ColorDrawable(ThemeUtils.isLightMode(context2) ? -1 : -15066598));
                            String string2 = context2.getSharedPreferences("launcher_prefs", 0).getString("music_app_package", "");
                            for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                                if (((String[]) arrayList2.get(i2))[0].equals(string2)) {
                                    spinner2.setSelection(i2);
                                    break;
                                }
                            }
                            spinner2.setOnItemSelectedListener(new AppSelectListener(widgetBarManager3, arrayList2, 1));
                        }
                    }
                    View fullscreenAppsButton = view3.findViewById(Ids.btn_fullscreen_apps);
                    View statusbarHiddenAppsButton = view3.findViewById(Ids.btn_statusbar_hidden_apps);
                    if (fullscreenAppsButton != null) {
                        // Both buttons share WidgetBarClickListener and are told apart by the
                        // codes 15 and 16.
                        fullscreenAppsButton.setOnClickListener(new WidgetBarClickListener(widgetBarManager3, 15));
                    }
                    if (statusbarHiddenAppsButton != null) {
                        statusbarHiddenAppsButton.setOnClickListener(new WidgetBarClickListener(widgetBarManager3, 16));
                    }
                    View autostartAppButton = view3.findViewById(Ids.btn_autostart_app);
                    TextView textView2 = (TextView) view3.findViewById(Ids.tv_autostart_app_value);
                    Switch autostartReturnHomeSwitch = (Switch) view3.findViewById(Ids.sw_autostart_return_home);
                    View autostartDelayButton = view3.findViewById(Ids.btn_autostart_delay);
                    TextView textView3 = (TextView) view3.findViewById(Ids.tv_autostart_delay_value);
                    Context context3 = widgetBarManager3.context;
                    SharedPreferences sharedPreferences = context3.getSharedPreferences("launcher_prefs", 0);
                    // Autostart defaults: no package, no return-home, and a delay of 6, shown as
                    // "6秒".
                    String string3 = sharedPreferences.getString("autostart_package", "");
                    boolean z = sharedPreferences.getBoolean("autostart_return_home", false);
                    int i7 = sharedPreferences.getInt("autostart_delay", 6);
                    if (textView2 != null) {
                        if (string3.isEmpty()) {
                            // An empty package shows "未设置".
                            textView2.setText("未设置");
                        } else {
                            try {
                                // Shows the app's label; if the package can't be resolved, the raw
                                // package name is shown instead.
                                textView2.setText(context3.getPackageManager().getApplicationLabel(context3.getPackageManager().getApplicationInfo(string3, 0)).toString());
                            } catch (Exception unused5) {
                                textView2.setText(string3);
                            }
                        }
                    }
                    if (textView3 != null) {
                        textView3.setText(i7 + "秒");
                    }
                    if (autostartReturnHomeSwitch != null) {
                        autostartReturnHomeSwitch.setChecked(z);
                        autostartReturnHomeSwitch.setOnCheckedChangeListener(new PrefToggleListener(1, sharedPreferences));
                    }
                    if (autostartAppButton != null) {
                        // Each autostart button receives the text view that shows its value, with
                        // 0 for the app choice and 1 for the delay.
                        autostartAppButton.setOnClickListener(new AutostartClickListener(widgetBarManager3, textView2, 0));
                    }
                    if (autostartDelayButton != null) {
                        autostartDelayButton.setOnClickListener(new AutostartClickListener(widgetBarManager3, textView3, 1));
                    }
                    Switch clickSoundSwitch = (Switch) view3.findViewById(Ids.sw_click_sound);
                    View clickSoundVolumeLayout = view3.findViewById(Ids.layout_click_sound_volume);
                    SeekBar seekBar = (SeekBar) view3.findViewById(Ids.seekbar_click_sound_volume);
                    TextView textView4 = (TextView) view3.findViewById(Ids.tv_click_sound_volume_value);
                    SharedPreferences sharedPreferences2 = widgetBarManager3.context.getSharedPreferences("launcher_prefs", 0);
                    SoundSettings soundSettings = SoundSettings.getInstance();
                    if (clickSoundSwitch != null) {
                        boolean z2 = sharedPreferences2.getBoolean("click_sound_enabled", false);
                        clickSoundSwitch.setChecked(z2);
                        if (clickSoundVolumeLayout != null) {
                            // The volume row is visible (0) only while click sound is enabled and
                            // hidden (8) otherwise; the toggle listener gets the same layout to
                            // switch.
                            clickSoundVolumeLayout.setVisibility(z2 ? 0 : 8);
                        }
                        clickSoundSwitch.setOnCheckedChangeListener(new ClickSoundToggleListener(sharedPreferences2, soundSettings, clickSoundVolumeLayout));
                    }
                    if (seekBar != null && textView4 != null) {
                        // Volume defaults to 50 and is shown as "50%".
                        int i9 = sharedPreferences2.getInt("click_sound_volume", 50);
                        seekBar.setProgress(i9);
                        textView4.setText(i9 + "%");
                        seekBar.setOnSeekBarChangeListener(new ClickSoundVolumeListener(textView4, soundSettings, sharedPreferences2));
                    }
                    Switch swcEnableSwitch = (Switch) view3.findViewById(Ids.switch_swc_enable);
                    Switch swc360Switch = (Switch) view3.findViewById(Ids.switch_swc_360);
                    LinearLayout linearLayout = (LinearLayout) view3.findViewById(Ids.swc_keys_container);
                    // Steering-wheel mapping needs both the enable switch and the row container;
                    // the 360 switch is optional inside that block.
                    if (swcEnableSwitch != null && linearLayout != null) {
                        Context context4 = widgetBarManager3.context;
                        SharedPreferences sharedPreferences3 = context4.getSharedPreferences("launcher_prefs", 0);
                        boolean z3 = sharedPreferences3.getBoolean("swc_custom_enabled", false);
                        swcEnableSwitch.setChecked(z3);
                        // The key rows are visible only while custom mapping is enabled.
                        linearLayout.setVisibility(z3 ? 0 : 8);
                        if (swc360Switch != null) {
                            swc360Switch.setChecked(sharedPreferences3.getBoolean("swc_360_enabled", false));
                            swc360Switch.setOnCheckedChangeListener(new PrefToggleListener(0, sharedPreferences3));
                        }
                        boolean zIsLightMode = ThemeUtils.isLightMode(context4);
                        int i11 = zIsLightMode ? -13421773 : -1118482;
                        // Sizes below are written in dp and multiplied by this density; at density
                        // 2.0, 16 dp becomes 32 px.
                        float f = context4.getResources().getDisplayMetrics().density;
                        swcEnableSwitch.setOnCheckedChangeListener(new CustomSwitchListener(sharedPreferences3, linearLayout));
                        // Clears earlier rows so binding the panel again doesn't duplicate them.
                        linearLayout.removeAllViews();
                        // One row per steering wheel key: label, arrow and action picker
                        for (int i12 = 0; i12 < WidgetBarManager.steeringKeyCodes.length; i12++) {
                            LinearLayout linearLayout2 = new LinearLayout(context4);
                            linearLayout2.setOrientation(0);
                            linearLayout2.setGravity(16);
                            int i13 = (int) (16.0f * f);
                            int i14 = (int) (10.0f * f);
                            linearLayout2.setPadding(i13, i14, i13, i14);
                            TextView textView5 = new TextView(context4);
                            textView5.setText(WidgetBarManager.steeringLabels[i12]);
                            textView5.setTextSize(14.0f);
                            textView5.setTextColor(i11);
                            textView5.setSingleLine(true);
                            textView5.setEllipsize(TextUtils.TruncateAt.END);
                            // Width 0 with weight 1 lets the label take the space the arrow and
                            // spinner leave, cut off with an ellipsis.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                            layoutParams.rightMargin = (int) (12.0f * f);
                            linearLayout2.addView(textView5, layoutParams);
                            TextView textView6 = new TextView(context4);
                            textView6.setText("→");
                            textView6.setTextSize(14.0f);
                            textView6.setTextColor(i11 & (-2130706433));
                            textView6.setPadding((int) (4.0f * f), 0, (int) (f * 8.0f), 0);
                            linearLayout2.addView(textView6, new LinearLayout.LayoutParams(-2, -2));
                            Spinner spinner3 = new Spinner(context4);
                            int i15 = zIsLightMode ? -657931 : -14013910;
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(i15);
                            gradientDrawable.setCornerRadius(8.0f * f);
                            spinner3.setPopupBackgroundDrawable(gradientDrawable);
                            ArrayAdapter adapter = new StyledSpinnerAdapter(widgetBarManager3.context, WidgetBarManager.steeringActionLabels, i11, f);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner3.setAdapter(adapter);
                            // Looks up the saved action under "swc_mapping_" plus the key code and
                            // finds its index in steeringActions. For example, a saved value equal
                            // to steeringActions[2] selects row 2, and an unknown or missing value
                            // falls back to index 0.
                            String string4 = sharedPreferences3.getString("swc_mapping_" + WidgetBarManager.steeringKeyCodes[i12], "");
                            int i16 = 0;
                            while (true) {
                                if (i16 >= WidgetBarManager.steeringActions.length) {
                                    i16 = 0;
                                    break;
                                } else if (WidgetBarManager.steeringActions[i16].equals(string4)) {
                                    break;
                                } else {
                                    i16++;
                                }
                            }
                            spinner3.setSelection(i16);
                            // The listener gets the row index so it can match the choice to
                            // steeringKeyCodes[i12].
                            spinner3.setOnItemSelectedListener(new SwcMappingSpinnerListener(i12, sharedPreferences3, widgetBarManager3));
                            // The action picker is a fixed 160 dp wide.
                            linearLayout2.addView(spinner3, new LinearLayout.LayoutParams((int) (160.0f * f), -2));
                            linearLayout.addView(linearLayout2);
                            // Dividers go only between rows: N keys give N−1 one-pixel lines, each
                            // inset 16 dp on both sides.
                            if (i12 < WidgetBarManager.steeringKeyCodes.length - 1) {
                                View view10 = new View(context4);
                                view10.setBackgroundColor(i11 & 452984831);
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 1);
                                layoutParams2.rightMargin = i13;
                                layoutParams2.leftMargin = i13;
                                linearLayout.addView(view10, layoutParams2);
                            }
                        }
                    }
                    EditText editText = (EditText) view3.findViewById(Ids.et_tts_input);
                    Button button = (Button) view3.findViewById(Ids.btn_tts_add);
                    LinearLayout linearLayout3 = (LinearLayout) view3.findViewById(Ids.tts_list_container);
                    if (editText != null && button != null && linearLayout3 != null) {
                        SharedPreferences sharedPreferences4 = widgetBarManager3.context.getSharedPreferences("launcher_prefs", 0);
                        // Builds the saved broadcast-text list into the container first; the add
                        // button's listener gets the same input, preferences and container, with
                        // code 1.
                        widgetBarManager3.buildBroadcastList(sharedPreferences4, linearLayout3);
                        button.setOnClickListener(new ActionClickListener(widgetBarManager3, editText, sharedPreferences4, linearLayout3, 1));
                    }
                    Switch turnSignalSwitch = (Switch) view3.findViewById(Ids.sw_turn_signal_camera);
                    if (turnSignalSwitch != null) {
                        NavBarService navBarService2 = NavBarService.instance;
                        // With no running NavBarService instance the camera is null; the switch is
                        // still bound, but the adjust button gets no listener.
                        TurnSignalCamera turnSignalCamera = navBarService2 != null ? navBarService2.turnSignalCamera : null;
                        turnSignalSwitch.setChecked(widgetBarManager3.context.getSharedPreferences("launcher_prefs", 0).getBoolean("turn_signal_camera_enabled", false));
                        turnSignalSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(0, turnSignalCamera));
                        View turnSignalAdjustButton = view3.findViewById(Ids.btn_turn_signal_window_adjust);
                        if (turnSignalAdjustButton != null && turnSignalCamera != null) {
                            turnSignalAdjustButton.setOnClickListener(new ClickDispatcher2(11, widgetBarManager3, turnSignalCamera));
                        }
                    }
                }
                break;
        }
    }
}
