/*
 * Handles clicks on the navigation-bar controls. One listener class serves every button, and
 * actionId picks the action. Each branch reads and changes state on the NavBarService it was
 * given: climate values, panel visibility, the launcher activity instance, picture-in-picture
 * hiding, and timing guards. Most actions do nothing while service.inputLocked is set. Climate
 * actions first check that coreClient is connected and otherwise call handleDisconnected. Some
 * actions also schedule follow-up NavBarActionTask runs on the service handler.
 */
package app.launcher;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

public final class NavBarClickListener2 implements View.OnClickListener {
    /**
     * Values 0 to 18 select a branch; any other value reaches the default branch, which calls
     * resetState.
     */
    public final int actionId;
    /**
     * Shared with the callbacks and tasks created here, so all of them see the same service state.
     */
    public final NavBarService service;

    public NavBarClickListener2(NavBarService service, int actionId) {
        this.actionId = actionId;
        this.service = service;
    }

    /**
     * Every branch returns straight after its action, so one click performs only one action.
     */
    @Override
    public final void onClick(View v) {
        // cmd starts as "stopAc", which the fan-down branch sends and the power toggle replaces
        // with "startAc" when switching on. bOn is reused as a scratch flag: it marks "something
        // was closed" or "split divider found" in the home branch and holds the light-mode result
        // in the launcher branch.
        String cmd = "stopAc";
        boolean bOn = false;
        NavBarService service = this.service;
        switch (this.actionId) {
            // Lowers the driver temperature by one, with 17 as the floor. For example, driverTemp
            // 18 sends 17, while driverTemp 17 gives a target of 16 and nothing is sent.
            case 0: {
                if (!service.inputLocked) {
                    if (service.coreClient == null || !service.coreClient.isConnected()) {
                        service.handleDisconnected();
                    } else {
                        AcState acState = service.acState;
                        int target = acState.driverTemp - 1;
                        if (target >= 17) {
                            service.setTemperature(target);
                        }
                    }
                }
                return;
            }
            // Raises the driver temperature by one, with 33 as the ceiling. For example,
            // driverTemp 33 gives 34 and the click is ignored.
            case 1: {
                if (!service.inputLocked) {
                    if (service.coreClient == null || !service.coreClient.isConnected()) {
                        service.handleDisconnected();
                    } else {
                        AcState acState = service.acState;
                        int target = acState.driverTemp + 1;
                        if (target <= 33) {
                            service.setTemperature(target);
                        }
                    }
                }
                return;
            }
            // Actions 2 and 3 both hand the clicked view to handleControlClick, so any difference
            // between them has to come from the view itself.
            case 2: {
                if (!service.inputLocked) {
                    service.handleControlClick(v);
                }
                return;
            }
            case 3: {
                if (!service.inputLocked) {
                    service.handleControlClick(v);
                }
                return;
            }
            // Lowers the fan speed. If the result would be 0 or less (for example windLevel 1
            // gives 0), the AC is stopped with "stopAc" and callback code 14 instead of setting
            // level 0.
            case 4: {
                if (!service.inputLocked) {
                    if (service.coreClient == null || !service.coreClient.isConnected()) {
                        service.handleDisconnected();
                    } else {
                        AcState acState = service.acState;
                        int target = acState.windLevel - 1;
                        if (target <= 0) {
                            if (service.coreClient != null) {
                                service.coreClient.sendCommand(cmd, null, new NavBarCallback(service, 14));
                            }
                        } else {
                            service.setFanLevel(target);
                        }
                    }
                }
                return;
            }
            // Raises the fan speed, with 7 as the ceiling. For example, windLevel 7 gives 8 and
            // nothing is sent.
            case 5: {
                if (!service.inputLocked) {
                    if (service.coreClient == null || !service.coreClient.isConnected()) {
                        service.handleDisconnected();
                    } else {
                        AcState acState = service.acState;
                        int target = acState.windLevel + 1;
                        if (target <= 7) {
                            service.setFanLevel(target);
                        }
                    }
                }
                return;
            }
            // Opens the notification shade and is not blocked by inputLocked. The open time is
            // recorded before anything else. The code looks up expandNotificationsPanel, then
            // expand, on the status bar service, and returns once one of them is invoked.
            case 6: {
                service.notificationsOpenedAt = System.currentTimeMillis();
                service.onNotificationsOpening();
                try {
                    Object statusBar = service.getSystemService("statusbar");
                    if (statusBar != null) {
                        Method expand = null;
                        try {
                            expand = statusBar.getClass().getMethod("expandNotificationsPanel");
                        } catch (NoSuchMethodException e) {
                            try {
                                expand = statusBar.getClass().getMethod("expand");
                            } catch (NoSuchMethodException ignored) {
                            }
                        }
                        if (expand != null) {
                            expand.invoke(statusBar);
                            return;
                        }
                    }
                } catch (Throwable ignored) {
                }
                // Fallback when the status bar service cannot be called reflectively
                AdbShell.execAdbCmd("cmd statusbar expand-notifications", 2000);
                return;
            }
            // Split screen, also not blocked by inputLocked. It does nothing while on home.
            // Otherwise it issues global action 7 (toggle split screen) and queues follow-up tasks
            // 25 and 26 for 300 ms and 600 ms later.
            case 7: {
                try {
                    if (service.onHome) {
                        Logger.info("NavBarSvc", "Split screen ignored: already on home");
                    } else {
                        service.prepareSplitScreen();
                        service.performGlobalAction(7);
                        service.handler.postDelayed(new NavBarActionTask(service, 25), 300L);
                        service.handler.postDelayed(new NavBarActionTask(service, 26), 600L);
                    }
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("Split screen failed: "), "NavBarSvc");
                }
                return;
            }
            // Switches between rotations 1 and 2: padRotation 2 requests 1, and any other value,
            // including unknown ones, requests 2. The requested value is passed to the callback.
            // Without a connection it only logs a warning.
            case 8: {
                int rotation = 2;
                try {
                    if (service.padRotation == 2) {
                        rotation = 1;
                    }
                    CoreServiceClient client = service.coreClient;
                    if (client != null && client.isConnected()) {
                        JSONObject params = new JSONObject();
                        params.put("value", rotation);
                        client.sendCommand("setPadRotation", params, new NavBarCallback3(service, rotation, 4));
                    } else {
                        Logger.warn("NavBarSvc", "Rotate screen: CoreServiceClient not connected");
                    }
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("Rotate screen failed: "), "NavBarSvc");
                }
                return;
            }
            // Back. Only the first matching step runs: close the launcher activity, then quick
            // settings, then the vehicle panel, then widget settings, then the widget picker. If
            // an app is already on screen, no step runs and only manualAction changes.
            case 9: {
                if (!service.inputLocked) {
                    service.manualAction = true;
                    if (AppLauncherActivity.isLauncherRunning()) {
                        AppLauncherActivity launcher = AppLauncherActivity.instance;
                        // The static launcher reference is cleared before finish is called, so it
                        // is no longer visible through the static field.
                        AppLauncherActivity.instance = null;
                        if (launcher != null) {
                            launcher.finish();
                        }
                        service.onHome = true;
                        service.pendingTarget = null;
                        if (service.pipManager != null && service.pipManager.isTemporarilyHidden()) {
                            service.pipManager.setTemporarilyHidden(false);
                        }
                    } else if (service.quickSettings != null && service.quickSettings.showing) {
                        service.quickSettings.hide();
                    } else if (service.vehicleControl != null && service.vehicleControl.panelShown) {
                        service.vehicleControl.hidePanel();
                    } else if (service.widgetBar != null && service.widgetBar.settingsView != null) {
                        service.widgetBar.dismissSettings();
                    } else if (service.widgetBar != null && service.widgetBar.pickerView != null) {
                        service.widgetBar.hideWidgetBar(null);
                    } else if (!service.hasAppOnScreen()) {
                        // Global action 1 is back. Home state is marked only if an app appears on
                        // screen afterwards. Picture-in-picture is shown again only once
                        // suppressUntil has passed.
                        service.performGlobalAction(1);
                        if (service.hasAppOnScreen()) {
                            if (service.pipManager != null && service.pipManager.isTemporarilyHidden() && System.currentTimeMillis() >= service.suppressUntil) {
                                service.pipManager.setTemporarilyHidden(false);
                            }
                        } else if (!service.hasAppOnScreen()) {
                            return;
                        } else if (service.pipManager != null && service.pipManager.isTemporarilyHidden() && System.currentTimeMillis() >= service.suppressUntil) {
                            service.pipManager.setTemporarilyHidden(false);
                        }
                        service.onHome = true;
                        service.pendingTarget = null;
                        service.refreshNavState();
                    }
                }
                return;
            }
            // Recents. pendingLaunch is cleared and the widget bar hidden before global action 3
            // (recents) opens the recents screen.
            case 10: {
                if (!service.inputLocked) {
                    service.pendingLaunch = false;
                    if (service.widgetBar != null) {
                        service.widgetBar.setBarVisible(false);
                    }
                    service.performGlobalAction(3);
                }
                return;
            }
            // Home. It first closes the vehicle panel, quick settings and the launcher activity;
            // bOn records whether any of them was open. If anything was closed, the click stops
            // there and no home navigation or timing update takes place.
            case 11: {
                if (!service.inputLocked) {
                    if (service.vehicleControl != null && service.vehicleControl.panelShown) {
                        service.vehicleControl.hidePanel();
                        bOn = true;
                    }
                    if (service.quickSettings != null && service.quickSettings.showing) {
                        service.quickSettings.hide();
                        bOn = true;
                    }
                    if (AppLauncherActivity.isLauncherRunning()) {
                        AppLauncherActivity launcher = AppLauncherActivity.instance;
                        AppLauncherActivity.instance = null;
                        if (launcher != null) {
                            launcher.finish();
                        }
                        if (service.pipManager != null && service.pipManager.isTemporarilyHidden()) {
                            service.pipManager.setTemporarilyHidden(false);
                        }
                        bOn = true;
                    }
                    if (!bOn) {
                        if (service.onHome && !service.hasAppOnScreen()) {
                            service.onHome = false;
                        }
                        service.manualAction = true;
                        if (service.pipManager != null && service.pipManager.isTemporarilyHidden()) {
                            service.pipManager.setTemporarilyHidden(false);
                        }
                        try {
                            bOn = false;
                            // A split-screen divider window means split mode is active
                            try {
                                // The scan result is stored in settingsWindowOpen. If reading the
                                // window list fails, the value from the last successful scan is
                                // used instead.
                                Iterator<AccessibilityWindowInfo> iterator = service.getWindows().iterator();
                                while (iterator.hasNext()) {
                                    AccessibilityWindowInfo window = iterator.next();
                                    if (window.getType() == AccessibilityWindowInfo.TYPE_SPLIT_SCREEN_DIVIDER) {
                                        bOn = true;
                                        break;
                                    }
                                }
                                service.settingsWindowOpen = bOn;
                                bOn = service.settingsWindowOpen;
                            } catch (Exception ignored) {
                                bOn = service.settingsWindowOpen;
                            }
                            if (!bOn) {
                                Intent intent = new Intent(service, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // launchingActivity is true only around the startActivity call.
                                // The catch block resets it too, so a failed start does not leave
                                // it set.
                                service.launchingActivity = true;
                                service.startActivity(intent);
                                service.launchingActivity = false;
                            } else {
                                // In split mode, home first leaves split screen through global
                                // action 7, queues task 27 for 500 ms later, and returns before
                                // the home state below is updated.
                                service.performGlobalAction(7);
                                service.handler.postDelayed(new NavBarActionTask(service, 27), 500L);
                                return;
                            }
                        } catch (Exception e) {
                            service.launchingActivity = false;
                            // If MainActivity cannot be started, global action 2 (home) is used
                            // instead.
                            service.performGlobalAction(2);
                        }
                        service.onHome = true;
                        service.pendingTarget = null;
                        long now = System.currentTimeMillis();
                        // Guard windows start now. For example, now = 1000 gives ignoreUntil and
                        // transitionGraceUntil 1500 and launcherGraceUntil 1300.
                        service.ignoreUntil = service.transitionGraceUntil = now + 500L;
                        NavBarService.launcherGraceUntil = now + 300L;
                        service.lastNavTime = now;
                        // Cancels a queued hide task and a queued widget-bar show, so neither runs
                        // after the user has just gone home.
                        if (service.pendingHideTask != null) {
                            service.handler.removeCallbacks(service.pendingHideTask);
                            service.pendingHideTask = null;
                        }
                        if (service.showWidgetBarTask != null) {
                            service.handler.removeCallbacks(service.showWidgetBarTask);
                            service.showWidgetBarTask = null;
                        }
                        // When suppressRefresh is set, the navigation state is left for another
                        // caller to refresh.
                        if (!service.suppressRefresh) {
                            service.refreshNavState();
                        }
                    }
                }
                return;
            }
            // Toggles AC power. The local state and the UI change before the command is sent. For
            // example, powerOn true gives turningOn false, which sends "stopAc" and passes false
            // to the callback.
            case 12: {
                if (!service.inputLocked) {
                    if (service.coreClient == null || !service.coreClient.isConnected()) {
                        service.handleDisconnected();
                    } else {
                        AcState acState = service.acState;
                        boolean turningOn = !acState.powerOn;
                        acState.setPower(turningOn);
                        service.updateAcUi();
                        if (turningOn) {
                            cmd = "startAc";
                        }
                        service.coreClient.sendCommand(cmd, null, new DoorLockCallback(1, service, turningOn));
                    }
                }
                return;
            }
            // Toggles the app launcher. If it is running, it is closed and picture-in-picture is
            // shown again without checking whether it was visible. Otherwise panels are cleared,
            // the bar is made fully visible with the current theme, and the launcher is started.
            case 13: {
                if (!service.inputLocked) {
                    if (AppLauncherActivity.isLauncherRunning()) {
                        AppLauncherActivity launcher = AppLauncherActivity.instance;
                        AppLauncherActivity.instance = null;
                        if (launcher != null) {
                            launcher.finish();
                        }
                        if (service.pipManager != null) {
                            service.pipManager.setTemporarilyHidden(false);
                        }
                    } else {
                        if (service.pipManager != null && service.pipManager.showing) {
                            service.pipManager.setTemporarilyHidden(true);
                        }
                        service.resetPanels();
                        if (service.vehicleControl != null && service.vehicleControl.panelShown) {
                            service.vehicleControl.hidePanel();
                        }
                        // The showing check is repeated after resetPanels and hidePanel, so the
                        // hidden state is set after those calls have run.
                        if (service.pipManager != null && service.pipManager.showing) {
                            service.pipManager.setTemporarilyHidden(true);
                        }
                        if (service.barView != null) {
                            service.barView.setVisibility(View.VISIBLE);
                            service.barView.setAlpha(1.0f);
                            bOn = ThemeUtils.isLightMode(service);
                            service.applyTheme(bOn);
                            service.applyBarTint(bOn);
                        }
                        Intent intent = new Intent(service, AppLauncherActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // With animations disabled, both animation resources are 0. Otherwise the
                        // launcher slides up and the outgoing screen uses no_anim.
                        ActivityOptions opts = ActivityOptions.makeCustomAnimation(service,
                                WidgetBarManager.isAnimDisabled(service) ? 0 : AnimRes.slide_up_enter,
                                !WidgetBarManager.isAnimDisabled(service) ? AnimRes.no_anim : 0);
                        // If the display cannot be applied, the error is ignored and the launch
                        // still runs with the options as they are.
                        try {
                            ActivityOptionsHelper.applyLaunchDisplay(opts);
                        } catch (Throwable ignored) {
                        }
                        service.startActivity(intent, opts.toBundle());
                    }
                }
                return;
            }
            // Posts VehicleCtrlTask with code 2 to the vehicle control's main handler, so it runs
            // later on that handler's thread and not during the click.
            case 14: {
                if (!service.inputLocked) {
                    if (service.vehicleControl != null) {
                        service.vehicleControl.mainHandler.post(new VehicleCtrlTask(service.vehicleControl, 2));
                    }
                }
                return;
            }
            // Toggles the vehicle-control panel. Before showing it, quick settings are closed and
            // the panel container is taken from MainActivity. If there is no activity or
            // container, the previously set container stays in use.
            case 15: {
                if (!service.inputLocked) {
                    if (service.vehicleControl != null) {
                        if (service.vehicleControl.panelShown) {
                            service.vehicleControl.hidePanel();
                        } else {
                            if (service.quickSettings != null && service.quickSettings.showing) {
                                service.quickSettings.hide();
                            }
                            AppCompatActivity mainActivity = MainActivity.getInstance();
                            if (mainActivity != null) {
                                ViewGroup container = (ViewGroup) mainActivity.findViewById(Ids.vehicle_control_container);
                                if (container != null) {
                                    service.vehicleControl.panelContainer = container;
                                }
                            }
                            service.vehicleControl.showPanel();
                        }
                    }
                }
                return;
            }
            // Toggles quick settings. Before showing it, the container gets a top padding equal to
            // the system status bar height, and clipping is turned off so content can draw inside
            // that padding.
            case 16: {
                if (!service.inputLocked) {
                    if (service.quickSettings != null) {
                        if (service.quickSettings.showing) {
                            service.quickSettings.hide();
                        } else {
                            AppCompatActivity mainActivity = MainActivity.getInstance();
                            if (mainActivity != null) {
                                ViewGroup container = (ViewGroup) mainActivity.findViewById(Ids.quick_settings_container);
                                if (container != null) {
                                    // getIdentifier returns 0 when the resource does not exist,
                                    // which gives a padding of 0.
                                    int statusResId = mainActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                    int statusHeight = statusResId > 0 ? mainActivity.getResources().getDimensionPixelSize(statusResId) : 0;
                                    container.setPadding(0, statusHeight, 0, 0);
                                    container.setClipToPadding(false);
                                }
                                if (container != null) {
                                    service.quickSettings.panelContainer = container;
                                }
                            }
                            service.quickSettings.show(service.windowType);
                        }
                    }
                }
                return;
            }
            // Mutes or unmutes the music stream, depending on its current mute state. It is not
            // blocked by inputLocked. A flags value of 0 shows no volume UI.
            case 17: {
                AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                if (audio != null) {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            audio.isStreamMute(AudioManager.STREAM_MUSIC)
                                    ? AudioManager.ADJUST_UNMUTE
                                    : AudioManager.ADJUST_MUTE,
                            0);
                }
                return;
            }
            // Opens the car settings app when its package has a launch intent. If
            // getLaunchIntentForPackage returns null, for example when the package is not
            // installed, the click does nothing.
            case 18: {
                try {
                    Intent intent = service.getPackageManager().getLaunchIntentForPackage("com.fenvevia.carsettings");
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                    }
                } catch (Exception exception) {
                    ErrorLog.logError(exception, new StringBuilder("Launch car settings failed: "), "NavBarSvc");
                }
                return;
            }
            // Any unrecognised actionId resets the service state.
            default: {
                service.resetState();
                return;
            }
        }
    }
}
