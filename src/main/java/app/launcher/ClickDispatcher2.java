/*
 * Routes clicks from many launcher components through one listener: actionType picks a branch,
 * owner is cast to the component that owns the click and payload to the item it concerns, and a
 * mismatched pair fails with ClassCastException. Branches launch apps with zoom animations,
 * forward picks to adapter callbacks, remove overlay views from a WindowManager, toggle
 * quick-settings tiles, debounce widget buttons and send vehicle-control commands through
 * NavBarService's CoreServiceClient. Both app-launch branches read the static
 * NavBarService.instance and skip the launch when its PipManager already shows the same package.
 */
package app.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;
import com.fenvevia.launcher.manager.BYDGearboxDeviceManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Click listener that dispatches on an action type to the owner and payload it was created with.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Selects the switch branch; values 0 to 14 have their own branches and any other value is
     * treated as a Snackbar action.
     */
    public final int actionType;
    /**
     * Component the click belongs to; its runtime type must match what the chosen branch casts it
     * to.
     */
    public final Object owner;
    /**
     * Item or view the click acts on, cast per branch in the same way as owner.
     */
    public final Object payload;

    public ClickDispatcher2(int actionType, Object owner, Object payload) {
        this.actionType = actionType;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0: {
                AppListAdapter3 adapter = (AppListAdapter3) owner;
                AppInfo2 app = (AppInfo2) payload;
                // 画中画已在显示该应用时不再从 Launcher 启动
                NavBarService nbs = NavBarService.instance;
                // With no running NavBarService the PiP check is skipped and the launch goes
                // ahead.
                if (nbs != null) {
                    String pkg = app.packageName;
                    PipManager pip = nbs.pipManager;
                    boolean sameAppShowing = pip != null && pip.showing && pip.currentPackage != null
                            && pip.currentPackage.equals(pkg);
                    if (sameAppShowing) {
                        return;
                    }
                }
                // Explicit MAIN/LAUNCHER intent built from the stored package and class names,
                // started in a new task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName(app.packageName, app.className);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The flag is raised before the launch and lowered again in the catch block if
                    // any later step throws.
                    adapter.activity.skipTransition = true;
                    if (nbs != null) nbs.prepareForAppLaunch();
                    // The widget launch path in case 14 makes the same call with 2000 instead of
                    // 3500.
                    NavBarService.suppressFor(3500);
                    // 缩放启动动画：以点击的图标为原点，图标放大扩张至全屏，平滑过渡进入应用
                    android.app.ActivityOptions opts;
                    // Falls back to the zoom_enter custom animation when animations are disabled
                    // or the clicked view is missing or detached, since a scale-up animation takes
                    // its start position from an on-screen view.
                    if (WidgetBarManager.isAnimDisabled(adapter.activity)
                            || v == null || !v.isAttachedToWindow()) {
                        opts = android.app.ActivityOptions.makeCustomAnimation(
                                adapter.activity,
                                AnimRes.zoom_enter,
                                AnimRes.no_anim
                        );
                    } else {
                        // The scale-up starts from a rectangle at the view's top-left corner
                        // covering its full size; a 120x140 icon, for example, grows out of that
                        // 120x140 box.
                        opts = android.app.ActivityOptions.makeScaleUpAnimation(
                                v, 0, 0, v.getWidth(), v.getHeight()
                        );
                    }
                    // Any Throwable from the extra configuration is swallowed, so the launch still
                    // proceeds with the unmodified options.
                    try { ActivityOptionsHelper.configure(opts); } catch (Throwable thr) {}
                    Bundle bundle = opts.toBundle();
                    adapter.activity.startActivity(intent, bundle);
                    // The launcher activity finishes itself once the app start has been requested.
                    adapter.activity.finish();
                } catch (Exception e) {
                    adapter.activity.skipTransition = false;
                    // Failures from startActivity, such as ActivityNotFoundException for a stale
                    // component, end up here and are logged with the package name.
                    Logger.e("AppListAdapter", "Failed to launch ".concat(String.valueOf(app.packageName)), e);
                }
                return;
            }
            case 1: {
                ItemGridAdapter adapter3 = (ItemGridAdapter) owner;
                AppInfo app2 = (AppInfo) payload;
                // Hands the tapped app's package name to the grid adapter's consumer, which
                // decides what happens next.
                adapter3.onItemClick.accept(app2.packageName);
                return;
            }
            case 2: {
                TileEditorAdapter adapter4 = (TileEditorAdapter) owner;
                TileItem result = (TileItem) payload;
                // Passes the tile item's value to the editor's consumer.
                adapter4.onItemClick.accept(result.value);
                return;
            }
            case 3: {
                TurnSignalCamera cam2 = (TurnSignalCamera) owner;
                FrameLayout clickCamOuter = (FrameLayout) payload;
                try {
                    // Removal errors, for example from a view that is already detached, are
                    // ignored so a repeated tap does nothing.
                    cam2.windowManager.removeView(clickCamOuter);
                } catch (Exception ignored) {}
                return;
            }
            case 4: {
                QuickSettingsManager qm2 = (QuickSettingsManager) owner;
                OverlayItem tile = (OverlayItem) payload;
                // Records the tap time on the tile before any state change.
                tile.lastShownTime = System.currentTimeMillis();
                // For one specific subtitle the tile is forced visible and a kind-0
                // QuickSettingsTask follows 200 ms later; every other tile flips its visible flag.
                if ("\u6df1\u8272\u6a21\u5f0f".equals(tile.subtitle)) {
                    qm2.updateTile(tile, true, tile.subtitle);
                    qm2.mainHandler.postDelayed(new QuickSettingsTask(qm2, tile, 0), 200L);
                } else {
                    qm2.updateTile(tile, !tile.visible, tile.subtitle);
                }
                // The optional per-tile hook runs after the tile state has been updated.
                if (tile.onShow != null) tile.onShow.run();
                if (tile.style != null) {
                    try {
                        // style is cast to StatusItem; a ClassCastException or a failing
                        // getSummary is swallowed and the title keeps its current text.
                        String summary = ((StatusItem) tile.style).getSummary();
                        if (summary != null && tile.titleView != null) {
                            tile.titleView.setText(summary);
                        }
                    } catch (Exception ignored) {}
                }
                // One specific subtitle gets longer follow-up delays, 4000 and 7000 ms instead of
                // 1500 and 3000, for QuickSettingsTask kinds 1 and 2.
                boolean isMobileData = "\u79fb\u52a8\u6570\u636e".equals(tile.subtitle);
                int firstDelay = isMobileData ? 4000 : 1500;
                int secondDelay = isMobileData ? 7000 : 3000;
                qm2.mainHandler.postDelayed(new QuickSettingsTask(qm2, tile, 1), firstDelay);
                qm2.mainHandler.postDelayed(new QuickSettingsTask(qm2, tile, 2), secondDelay);
                return;
            }
            case 5: {
                WindowManager wm5 = (WindowManager) owner;
                LinearLayout keyboard = (LinearLayout) payload;
                try {
                    // Same ignore-on-failure removal as case 3, applied here to a keyboard
                    // overlay.
                    wm5.removeView(keyboard);
                } catch (Exception ignored) {}
                return;
            }
            case 6: {
                ActionHolder holder3 = (ActionHolder) owner;
                AppInfo control = (AppInfo) payload;
                ControlBinding binding = holder3.listener;
                // Without a bound ControlBinding the click does nothing.
                if (binding != null) {
                    PageAdapter pa = binding.adapter;
                    View itemView = binding.holder.itemView;
                    PageAdapterTask task = new PageAdapterTask(3, pa, control);
                    // Animates from the bound row's view toward the bar and hands over a kind-3
                    // PageAdapterTask for the tapped control.
                    WidgetBarManager.animateDotToBar(pa.manager, itemView, task);
                }
                return;
            }
            case 7: {
                WidgetBarManager wbm7 = (WidgetBarManager) owner;
                WidgetItem item7 = (WidgetItem) payload;
                SoundSettings.getInstance().playClick();
                // Launches through WidgetBarManager.launchApp with the tapped view and the item's
                // package.
                wbm7.launchApp(v, item7.packageName);
                return;
            }
            case 8: {
                WidgetBarManager wbm8 = (WidgetBarManager) owner;
                Runnable cb8 = (Runnable) payload;
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the 500 ms
                // debounce.
                long now8 = SystemClock.elapsedRealtime();
                // Taps within 500 ms of the last accepted tap are dropped: after a tap accepted at
                // 1000, a tap at 1300 is ignored and one at 1600 passes because 600 >= 500; only
                // accepted taps update lastUpdateTime.
                if (now8 - wbm8.lastUpdateTime < 500L) return;
                wbm8.lastUpdateTime = now8;
                SoundSettings.getInstance().playClick();
                cb8.run();
                return;
            }
            case 9: {
                WidgetBarManager wbm9 = (WidgetBarManager) owner;
                View anchor9 = (View) payload;
                // Hides the bar, passing along the view stored as payload.
                wbm9.hideWidgetBar(anchor9);
                return;
            }
            case 10: {
                WidgetBarManager tef = (WidgetBarManager) owner;
                String actionId = (String) payload;
                SoundSettings.getInstance().playClick();
                // Without a service callback the tap only plays the click sound.
                NavClickListener cb = tef.serviceCallback;
                if (cb != null) {
                    // The callback is cast to NavBarClickListener to reach its NavBarService.
                    NavBarService service = ((NavBarClickListener) cb).service;
                    // A null actionId is skipped because a switch on a null String throws
                    // NullPointerException.
                    if (actionId != null) {
                        // stateKey defaults to the daylight key, and slot 7 relies on this
                        // default.
                        String stateKey = "daylight";
                        int slot;
                        // Maps the action id to a slot: slots 0 to 2 have their own handlers, 3 to
                        // 7 share the generic toggle below, and unknown ids give -1.
                        switch (actionId) {
                            case "inside_light":
                                slot = 0;
                                break;
                            case "lock":
                                slot = 1;
                                break;
                            case "trunk":
                                slot = 2;
                                break;
                            case "slope_descent":
                                slot = 3;
                                break;
                            case "engine_voice":
                                slot = 4;
                                break;
                            case "double_flash":
                                slot = 5;
                                break;
                            case "energy_feedback":
                                slot = 6;
                                break;
                            case "daylight":
                                slot = 7;
                                break;
                            default:
                                slot = -1;
                                break;
                        }
                        // message starts as the same not-connected text used in the other
                        // branches; only the trunk branch replaces it before showing it.
                        String message = "\u8f66\u63a7\u670d\u52a1\u672a\u8fde\u63a5";
                        String command;
                        int onValue;
                        // Only slot 7 keeps this default, so daylight sends value 1 when turning
                        // on and 2 when turning off.
                        int offValue = 2;
                        boolean sendValue;
                        switch (slot) {
                            case 0: {
                                CoreServiceClient client = service.coreClient;
                                if (client != null && client.isConnected()) {
                                    HashMap states = service.switchStates;
                                    // The current state comes from the in-memory switchStates map
                                    // and falls back to the stored inside_light_active preference
                                    // when the map has no entry; inverting it gives the new state.
                                    Boolean current = (Boolean) states.get("inside_light");
                                    boolean turnOn = !(current == null
                                            ? service.getSharedPreferences("vehicle_ctrl_prefs", 0)
                                            .getBoolean("inside_light_active", false) : current);
                                    // The new state is written to the map and the preference, and
                                    // pushed to the bar, before the command is sent.
                                    states.put("inside_light", turnOn);
                                    service.getSharedPreferences("vehicle_ctrl_prefs", 0).edit()
                                            .putBoolean("inside_light_active", turnOn).apply();
                                    WidgetBarManager bar = service.widgetBar;
                                    if (bar != null) {
                                        bar.setControlState("inside_light", turnOn);
                                    }
                                    String lightCommand;
                                    if (turnOn) {
                                        lightCommand = "turnOnInsideLight";
                                    } else {
                                        lightCommand = "turnOffInsideLight";
                                    }
                                    try {
                                        // The command name alone carries the on/off choice;
                                        // NavBarCallback2 receives the command and the intended
                                        // state.
                                        service.coreClient.sendCommand(lightCommand, null,
                                                new NavBarCallback2(service, lightCommand, turnOn, 0));
                                        return;
                                    } catch (Exception e) {
                                        ErrorLog.logError(e, ErrorLog.newBuilder(lightCommand, " \u5f02\u5e38: "),
                                                "NavBarSvc");
                                        return;
                                    }
                                }
                                // Reached only when the core client is missing or disconnected,
                                // because the connected path returns from both its try and catch.
                                service.showMessage("\u8f66\u63a7\u670d\u52a1\u672a\u8fde\u63a5");
                                return;
                            }
                            case 1: {
                                CoreServiceClient client = service.coreClient;
                                if (client != null && client.isConnected()) {
                                    // Lock state is toggled from the driverLocked field alone; no
                                    // map entry or preference is involved.
                                    boolean locked = !service.driverLocked;
                                    Logger.d("NavBarSvc", "toggleDriverLock: " + service.driverLocked + " -> " + locked);
                                    service.driverLocked = locked;
                                    WidgetBarManager bar = service.widgetBar;
                                    if (bar != null) {
                                        bar.setDoorLocked(locked);
                                    }
                                    try {
                                        JSONObject object = new JSONObject();
                                        // Payload is area 0 with action 1 to lock or 0 to unlock;
                                        // for example, a tap while unlocked sends
                                        // {"area":0,"action":1}.
                                        object.put("area", 0);
                                        object.put("action", locked ? 1 : 0);
                                        service.coreClient.sendCommand("setDoorLock", object,
                                                new DoorLockCallback(0, service, locked));
                                        return;
                                    } catch (Exception e) {
                                        ErrorLog.logError(e, new StringBuilder("toggleDriverLock error: "), "NavBarSvc");
                                        return;
                                    }
                                }
                                service.showMessage("\u8f66\u63a7\u670d\u52a1\u672a\u8fde\u63a5");
                                return;
                            }
                            case 2: {
                                CoreServiceClient client = service.coreClient;
                                if (client != null && client.isConnected()) {
                                    // When the trunk prompt is visible, the tap dismisses it and
                                    // does not act on the trunk.
                                    if (service.trunkPromptVisible) {
                                        service.showTrunkPrompt(false);
                                        return;
                                    }
                                    int currentGear;
                                    try {
                                        // The gear is read from CoreService's static manager; a
                                        // missing manager or an exception gives -1.
                                        BYDGearboxDeviceManager manager = CoreService.gearboxManager;
                                        if (manager != null) {
                                            currentGear = manager.getCurrentGear();
                                        } else {
                                            currentGear = -1;
                                        }
                                    } catch (Exception e) {
                                        currentGear = -1;
                                    }
                                    // 仅在 P 档或档位未知时允许操作后备箱
                                    if (currentGear == 1 || currentGear <= 0) {
                                        // Gear 1 and any value at or below 0, including the -1
                                        // fallback, pass; the trunk action is posted to the main
                                        // handler as NavBarTask7 kind 2, while gear 3, for
                                        // example, shows the blocking message.
                                        service.mainHandler.post(new NavBarTask7(service, 2));
                                        return;
                                    }
                                    // Replaces the default text, so the connected-but-wrong-gear
                                    // case shows a different message.
                                    message = "\u8bf7\u5148\u6302\u5165P\u6863\u518d\u64cd\u4f5c\u540e\u5907\u7bb1";
                                }
                                service.showMessage(message);
                                return;
                            }
                            // Slots 3 to 7 only set the command name, state key and payload
                            // values, then continue into the shared toggle after the switch.
                            case 3:
                                command = "setHDCState";
                                stateKey = "slope_descent";
                                sendValue = true;
                                onValue = 1;
                                offValue = 0;
                                break;
                            case 4:
                                command = "setEngineVoiceSimulatorState";
                                stateKey = "engine_voice";
                                onValue = 1;
                                offValue = 0;
                                sendValue = true;
                                break;
                            // Double flash sends a boolean on field instead of a numeric value.
                            case 5:
                                command = "setDoubleFlashLight";
                                sendValue = false;
                                stateKey = "double_flash";
                                onValue = 1;
                                offValue = 0;
                                break;
                            case 6:
                                command = "setEnergyFeedback";
                                stateKey = "energy_feedback";
                                // Energy feedback uses 2 for on and 1 for off.
                                onValue = 2;
                                offValue = 1;
                                sendValue = true;
                                break;
                            case 7:
                                command = "setDayTimeLightState";
                                onValue = 1;
                                sendValue = true;
                                break;
                            default:
                                // Unmapped ids (slot -1) are logged with the raw id and nothing is
                                // sent.
                                Logger.w("NavBarSvc",
                                        "\u672a\u8bc6\u522b\u7684\u8f66\u63a7\u69fd\u4f4d actionId=".concat(actionId));
                                return;
                        }
                        CoreServiceClient client = service.coreClient;
                        if (client != null && client.isConnected()) {
                            HashMap states = service.switchStates;
                            Boolean current = (Boolean) states.get(stateKey);
                            // A missing map entry counts as off, so the first tap turns the
                            // feature on.
                            boolean turnOn = !(current != null && current);
                            states.put(stateKey, turnOn);
                            WidgetBarManager bar = service.widgetBar;
                            if (bar != null) {
                                bar.setControlState(stateKey, turnOn);
                            }
                            try {
                                JSONObject object = new JSONObject();
                                if (sendValue) {
                                    // For example, slope_descent turning on sends {"value":1} and
                                    // turning off sends {"value":0}.
                                    object.put("value", turnOn ? onValue : offValue);
                                } else {
                                    object.put("on", turnOn);
                                }
                                // ControlCommandCallback receives the command, the new state and
                                // the state key used for the map and bar.
                                service.coreClient.sendCommand(command, object,
                                        new ControlCommandCallback(service, command, turnOn, stateKey));
                            } catch (Exception e) {
                                // Errors from building or sending the command are logged with the
                                // command name.
                                ErrorLog.logError(e, ErrorLog.newBuilder(command, " \u5f02\u5e38: "), "NavBarSvc");
                            }
                        } else {
                            service.showMessage("\u8f66\u63a7\u670d\u52a1\u672a\u8fde\u63a5");
                        }
                    }
                }
                return;
            }
            case 11: {
                WidgetBarManager wbm = (WidgetBarManager) owner;
                TurnSignalCamera cam = (TurnSignalCamera) payload;
                // Closes the settings dialog first, then has the camera run its kind-5 task on the
                // camera's own main handler.
                wbm.dismissSettings();
                cam.mainHandler.post(new TurnSignalTask(cam, 5));
                return;
            }
            case 12: {
                WidgetBarManager widgetBar3 = (WidgetBarManager) owner;
                View[] editDialog2 = (View[]) payload;
                try {
                    // The dialog view is passed in a one-element array; element 0 is removed and
                    // any failure is ignored.
                    widgetBar3.windowManager.removeView(editDialog2[0]);
                } catch (Exception ignored) {}
                return;
            }
            case 13: {
                WidgetCardAdapter ad = (WidgetCardAdapter) owner;
                RecyclerView.ViewHolder holder2 = (RecyclerView.ViewHolder) payload;
                // The position is read at tap time, not bind time, so earlier removals or moves
                // are taken into account; NO_POSITION means the holder is no longer bound to an
                // item.
                int pos = holder2.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && ad.editModeListener != null) {
                    WidgetItem item = (WidgetItem) ad.items.get(pos);
                    // editModeListener is cast to VehicleDelegateHolder; the removal below acts on
                    // its delegate bar's widgetAdapter.
                    WidgetBarManager bar = ((VehicleDelegateHolder) ad.editModeListener).delegate;
                    WidgetCardAdapter cards = bar.widgetAdapter;
                    // The index is checked again against the bar's own list before anything is
                    // removed.
                    if (pos >= 0) {
                        ArrayList list = cards.items;
                        if (pos < list.size()) {
                            list.remove(pos);
                            cards.notifyItemRemoved(pos);
                        }
                    }
                    // The order is saved even when the index was out of range for the bar's list
                    // and nothing was removed.
                    bar.saveWidgetOrder();
                    WidgetPickerAdapter picker = bar.pickerAdapter;
                    if (picker != null) {
                        // The picker's selected set is cleared and refilled with the result of
                        // getWidgetTypes, then the whole picker is redrawn.
                        HashSet keys = bar.getWidgetTypes();
                        Set selected = picker.selected;
                        selected.clear();
                        selected.addAll(keys);
                        picker.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 14: {
                WidgetCardAdapter adapter15 = (WidgetCardAdapter) owner;
                WidgetItem item = (WidgetItem) payload;
                // In edit mode a tap only leaves edit mode; the item's own action runs only
                // outside edit mode.
                if (adapter15.editMode) {
                    adapter15.setEditMode(false);
                } else if (adapter15.editModeListener != null) {
                    VehicleDelegateHolder holder2 = (VehicleDelegateHolder) adapter15.editModeListener;
                    // The click sound plays for every type, including those that have no action.
                    SoundSettings.getInstance().playClick();
                    // item.type picks the action: 0 map click, 5 app launch, 4 settings dialog, 11
                    // a NavBarService action, 10 a fixed package; type 6 and all others do
                    // nothing.
                    switch (item.type) {
                        case 0:
                            NavClickListener mapListener = holder2.delegate.serviceCallback;
                            if (mapListener != null) {
                                ((NavBarClickListener) mapListener).onMapClick(v);
                            }
                            break;
                        case 5:
                            WidgetBarManager wbm2 = holder2.delegate;
                            String pkg2 = item.packageName;
                            // Null or empty package names are ignored.
                            if (pkg2 == null || pkg2.isEmpty()) break;
                            com.fenvevia.launcher.NavBarService nbsService = NavBarService.instance;
                            if (nbsService != null) {
                                PipManager pip = nbsService.pipManager;
                                boolean isPlaying = pip != null && pip.showing
                                        && pip.currentPackage != null
                                        && pip.currentPackage.equals(pkg2);
                                // Same PiP guard as action 0: a package already showing in PiP is
                                // not relaunched.
                                if (isPlaying) break;
                            }
                            try {
                                // Suppression, hiding and preparation all happen before the intent
                                // is resolved, so they run even when no launch intent is found.
                                NavBarService.suppressFor(2000);
                                wbm2.hideImmediately();
                                if (nbsService != null) nbsService.prepareForAppLaunch();
                                PackageManager pm5 = wbm2.context.getPackageManager();
                                Intent viewIntent5 = pm5.getLaunchIntentForPackage(pkg2);
                                // If the package has no launcher entry, its ACTION_MAIN activities
                                // are queried and the first match is used.
                                if (viewIntent5 == null) {
                                    Intent viewIntent5Q = new Intent(Intent.ACTION_MAIN);
                                    viewIntent5Q.setPackage(pkg2);
                                    List<ResolveInfo> lst = pm5.queryIntentActivities(viewIntent5Q, 0);
                                    if (!lst.isEmpty()) {
                                        android.content.pm.ActivityInfo ai5 = lst.get(0).activityInfo;
                                        viewIntent5 = new Intent(Intent.ACTION_MAIN);
                                        viewIntent5.setComponent(new android.content.ComponentName(ai5.packageName, ai5.name));
                                    }
                                }
                                if (viewIntent5 != null) {
                                    viewIntent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Launch options come from the bar's buildLaunchOptions for
                                    // the tapped view.
                                    Bundle opts = wbm2.buildLaunchOptions(v);
                                    wbm2.context.startActivity(viewIntent5, opts);
                                } else {
                                    Logger.w("WidgetBarMgr", "No launch intent for ".concat(pkg2));
                                }
                            } catch (Exception ex) {
                                Logger.e("WidgetBarMgr", "Failed to launch ".concat(pkg2), ex);
                            }
                            break;
                        case 4:
                            holder2.delegate.showSettingsDialog();
                            break;
                        case 11:
                            com.fenvevia.launcher.NavBarService nbs11 = NavBarService.instance;
                            if (nbs11 != null) {
                                // pendingAction is set to 2 before NavBarAction kind 23 is posted
                                // to the service's main handler.
                                nbs11.pendingAction = 2;
                                nbs11.mainHandler.post(new NavBarAction(nbs11, 23));
                            }
                            break;
                        case 6:
                            break;
                        case 10:
                            // No source view is passed here, unlike the launch in case 7.
                            holder2.delegate.launchApp(null, "com.android.launcher3");
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            default: {
                // The default branch treats owner as a Snackbar and payload as its action
                // listener.
                Snackbar owner2 = (Snackbar) owner;
                View.OnClickListener click = (View.OnClickListener) payload;
                // The wrapped listener runs first, then the Snackbar is dismissed.
                click.onClick(v);
                owner2.dismiss();
                return;
            }
        }
    }
}
