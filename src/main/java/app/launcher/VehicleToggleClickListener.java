/*
 * Handles a tap on a vehicle-control card. It picks an action from the item's method string, sends
 * the matching command through the binder's VehicleControlManager, flips the item's visible flag
 * and summary, and then repaints the card. A first switch catches the actions with their own
 * handling: screen off, the moon roof modes, window ventilation and the trunk. Every other method
 * falls through to a second switch of setting indices, whose default sends the method name as a
 * plain command. Exceptions during dispatch are logged, and the repaint still follows.
 */
package app.launcher;

import android.os.Handler;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.manager.BYDGearboxDeviceManager;

import java.util.ArrayList;

import org.json.JSONObject;

public final class VehicleToggleClickListener implements View.OnClickListener {

    /**
     * Supplies the VehicleControlManager through its controller field, and the active, inactive
     * and idle colors used for repainting.
     */
    public final CardSizeBinder cardItem;
    /**
     * Chooses the repaint style: true colors the card by state or flashes it, and false swaps the
     * icon and colors the card.
     */
    public final boolean lockSlot;
    /**
     * The tapped item: method selects the action, visible holds its on state, and summary and
     * title carry the text shown on the card.
     */
    public final PercentSetting vehicleItem;
    /**
     * Holder whose cardView and iconView are repainted once dispatch is done.
     */
    public final ControlViewHolder2 vh;

    public VehicleToggleClickListener(
            CardSizeBinder adapter,
            PercentSetting vehicleItem,
            boolean lockSlot,
            ControlViewHolder2 vh) {
        this.cardItem = adapter;
        this.vehicleItem = vehicleItem;
        this.lockSlot = lockSlot;
        this.vh = vh;
    }

    /**
     * Dispatch runs only when the item and its method are non-null; the repaint runs after it and
     * reads getter and visible from the item.
     */
    @Override
    public final void onClick(View view) {
        int i2;
        CardSizeBinder cardSizeBinder = this.cardItem;
        final VehicleControlManager vehicleControlManager = cardSizeBinder.controller;
        final PercentSetting percentSetting = this.vehicleItem;
        if (percentSetting != null && percentSetting.method != null) {
            Logger.d("VehicleCtrlMgr", "Toggle: " + percentSetting.title + " active=" + percentSetting.visible);
            try {
                String str = percentSetting.method;
                // Maps the six specially handled methods to codes 0 to 5. Anything else becomes -1
                // and reaches the default branch of the next switch.
                switch (str) {
                    case "openTrunk":
                        i2 = 5;
                        break;
                    case "setMoonRoofBreath":
                        i2 = 1;
                        break;
                    case "setMoonRoofVentilate":
                        i2 = 2;
                        break;
                    case "setWindowAir":
                        i2 = 4;
                        break;
                    case "setWindowVent":
                        i2 = 3;
                        break;
                    case "toggleScreenOff":
                        i2 = 0;
                        break;
                    default:
                        i2 = -1;
                        break;
                }
                // Main-thread handler used for the delayed and posted follow-up tasks below.
                Handler handler = vehicleControlManager.mainHandler;
                switch (i2) {
                    case 0:
                        // Screen off removes the panel first and runs VehicleCtrlTask 200 ms
                        // later; the item's visible flag and summary are left unchanged.
                        vehicleControlManager.removePanel();
                        handler.postDelayed(new VehicleCtrlTask(vehicleControlManager, 0), 200L);
                        break;
                    case 1: {
                        // Each of the next four cases flips visible, writes one of two fixed
                        // summary strings chosen by the new state, and then sends the command with
                        // that state.
                        boolean active = !percentSetting.visible;
                        percentSetting.visible = active;
                        percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                        // 0 turns the moon roof mode off
                        vehicleControlManager.sendSimpleCommand(active ? 0xFD : 0, "setMoonRoofState");
                        break;
                    }
                    case 2: {
                        boolean active = !percentSetting.visible;
                        percentSetting.visible = active;
                        percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                        vehicleControlManager.sendSimpleCommand(active ? 0xFC : 0, "setMoonRoofState");
                        break;
                    }
                    case 3: {
                        boolean active = !percentSetting.visible;
                        percentSetting.visible = active;
                        percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                        // Vent and air share setWindowVentilation; the second argument is false
                        // for setWindowVent and true for setWindowAir.
                        vehicleControlManager.setWindowVentilation(active, false);
                        break;
                    }
                    case 4: {
                        boolean active = !percentSetting.visible;
                        percentSetting.visible = active;
                        percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                        vehicleControlManager.setWindowVentilation(active, true);
                        break;
                    }
                    case 5: {
                        // When visible is true, closeTrunk is sent with a NavBarCallback2 and
                        // visible is not changed on this path.
                        if (percentSetting.visible) {
                            vehicleControlManager.sendVehicleCommand("closeTrunk", null,
                                    new NavBarCallback2(vehicleControlManager, percentSetting, false, 2));
                            break;
                        }
                        // The gear reading falls back to -1 when the gearbox manager is missing or
                        // throws. With the test below, gear 3 shows the message, while gear 1, 0
                        // or -1 each post TaskRunner with code 17.
                        int gear;
                        try {
                            BYDGearboxDeviceManager manager = CoreService.gearboxManager;
                            gear = manager != null ? manager.getCurrentGear() : -1;
                        } catch (Exception ignored) {
                            gear = -1;
                        }
                        // The trunk only opens in gear 1 or when the gear is unknown
                        if (gear != 1 && gear > 0) {
                            vehicleControlManager.showMessage("\u8bf7\u5148\u6302\u5165P\u6863\u518d\u64cd\u4f5c\u540e\u5907\u7bb1");
                        } else {
                            handler.post(new TaskRunner(17, vehicleControlManager, percentSetting));
                        }
                        break;
                    }
                    default: {
                        // Flipped before the index switch, so each branch below reads the new
                        // state; cases 0 and 1 then force it back to false.
                        percentSetting.visible = !percentSetting.visible;
                        int settingIndex;
                        switch (str) {
                            case "setAllWindowOpen":
                                settingIndex = 0;
                                break;
                            case "setBodyWindowCtrlState":
                                settingIndex = 6;
                                break;
                            case "setInsideLightDoorState":
                                settingIndex = 4;
                                break;
                            case "setEngineVoiceSimulatorState":
                                settingIndex = 5;
                                break;
                            case "setEnergyFeedback":
                                settingIndex = 8;
                                break;
                            case "setAllWindowClose":
                                settingIndex = 1;
                                break;
                            case "setDayTimeLightState":
                                settingIndex = 3;
                                break;
                            case "setSocSaveSwitch":
                                settingIndex = 7;
                                break;
                            case "setAllWindowCtrlState":
                                settingIndex = 2;
                                break;
                            default:
                                settingIndex = -1;
                                break;
                        }
                        // The cast requires visibleItems to hold an ArrayList; otherwise the
                        // exception goes to the outer catch and is logged.
                        ArrayList<PercentSetting> items = (ArrayList<PercentSetting>) vehicleControlManager.visibleItems;
                        switch (settingIndex) {
                            case 0: {
                                // Open-all and close-all act as momentary buttons: their own flag
                                // is reset to false, and the per-window items carry the resulting
                                // state instead.
                                percentSetting.visible = false;
                                try {
                                    // Sets all four windows, keyed lf, rf, lr and rr, to 1 in one
                                    // setAllWindowState command; close-all below sends 2. A JSON
                                    // or send failure is swallowed, so the per-window items are
                                    // still updated.
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("lf", 1);
                                    jSONObject.put("rf", 1);
                                    jSONObject.put("lr", 1);
                                    jSONObject.put("rr", 1);
                                    vehicleControlManager.sendVehicleCommand("setAllWindowState", jSONObject, null);
                                } catch (Exception ignored) {
                                }
                                // Marks each setBodyWindowCtrlState item as visible. The whole
                                // adapter is notified because rows other than the tapped one
                                // changed.
                                for (PercentSetting percentSetting2 : items) {
                                    if ("setBodyWindowCtrlState".equals(percentSetting2.method)) {
                                        percentSetting2.visible = true;
                                        percentSetting2.summary = "\u5df2\u6253\u5f00";
                                    }
                                }
                                RecyclerView controlPanel = vehicleControlManager.controlList;
                                if (controlPanel != null && controlPanel.getAdapter() != null) {
                                    controlPanel.getAdapter().notifyDataSetChanged();
                                }
                                break;
                            }
                            case 1: {
                                percentSetting.visible = false;
                                try {
                                    JSONObject jSONObject2 = new JSONObject();
                                    jSONObject2.put("lf", 2);
                                    jSONObject2.put("rf", 2);
                                    jSONObject2.put("lr", 2);
                                    jSONObject2.put("rr", 2);
                                    vehicleControlManager.sendVehicleCommand("setAllWindowState", jSONObject2, null);
                                } catch (Exception ignored) {
                                }
                                for (PercentSetting percentSetting3 : items) {
                                    if ("setBodyWindowCtrlState".equals(percentSetting3.method)) {
                                        percentSetting3.visible = false;
                                        percentSetting3.summary = "\u5df2\u5173\u95ed";
                                    }
                                }
                                RecyclerView controlPanel = vehicleControlManager.controlList;
                                if (controlPanel != null && controlPanel.getAdapter() != null) {
                                    controlPanel.getAdapter().notifyDataSetChanged();
                                }
                                break;
                            }
                            case 2: {
                                // Unlike open-all, this toggle keeps its flipped flag. It sends 1
                                // when now visible and 2 otherwise, with one task per window.
                                int state = percentSetting.visible ? 1 : 2;
                                // Windows 1 to 4 are driven one after another, 500 ms apart
                                for (int window = 1; window <= 4; window++) {
                                    // Window n starts at (n - 1) * 500 ms, so window 1 runs at 0
                                    // ms and window 4 at 1500 ms.
                                    handler.postDelayed(new UiUpdateTask3(vehicleControlManager, window, state, 1),
                                            (window - 1) * 500L);
                                }
                                // Body-window items copy this toggle's flag and summary, and then
                                // the list is redrawn.
                                for (PercentSetting percentSetting4 : items) {
                                    if ("setBodyWindowCtrlState".equals(percentSetting4.method)) {
                                        percentSetting4.visible = percentSetting.visible;
                                        percentSetting4.summary = percentSetting.visible ? "\u5df2\u6253\u5f00" : "\u5df2\u5173\u95ed";
                                    }
                                }
                                RecyclerView controlPanel = vehicleControlManager.controlList;
                                if (controlPanel != null && controlPanel.getAdapter() != null) {
                                    controlPanel.getAdapter().notifyDataSetChanged();
                                }
                                break;
                            }
                            case 3: {
                                // Day-time lights send 1 when visible and 2 otherwise. Encodings
                                // differ by command: engine voice uses 1 and 0, and the save and
                                // feedback cases use 2 and 1.
                                vehicleControlManager.sendSimpleCommand(percentSetting.visible ? 1 : 2, "setDayTimeLightState");
                                boolean active = percentSetting.visible;
                                percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                                try {
                                    // A ToastTask keyed "daylight" is posted to NavBarService's
                                    // handler only when its instance exists. Any Throwable is
                                    // swallowed so this step cannot abort the click.
                                    NavBarService navBarService = NavBarService.instance;
                                    if (navBarService != null) {
                                        navBarService.handler.post(new ToastTask(navBarService, "daylight", active, 0));
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            }
                            case 4: {
                                // Inside light picks the command name from the new state instead
                                // of sending a value.
                                vehicleControlManager.sendVehicleCommand(percentSetting.visible ? "turnOnInsideLight"
                                        : "turnOffInsideLight", null, null);
                                percentSetting.summary = percentSetting.visible ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                                // The state is also stored in vehicle_ctrl_prefs under
                                // inside_light_active; apply writes it asynchronously.
                                vehicleControlManager.appContext.getSharedPreferences("vehicle_ctrl_prefs", 0).edit()
                                        .putBoolean("inside_light_active", percentSetting.visible).apply();
                                boolean active = percentSetting.visible;
                                try {
                                    NavBarService navBarService = NavBarService.instance;
                                    if (navBarService != null) {
                                        navBarService.handler.post(new ToastTask(navBarService, "inside_light", active, 0));
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            }
                            case 5: {
                                vehicleControlManager.sendSimpleCommand(percentSetting.visible ? 1 : 0,
                                        "setEngineVoiceSimulatorState");
                                boolean active = percentSetting.visible;
                                percentSetting.summary = active ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                                try {
                                    NavBarService navBarService = NavBarService.instance;
                                    if (navBarService != null) {
                                        navBarService.handler.post(new ToastTask(navBarService, "engine_voice", active, 0));
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            }
                            case 6: {
                                // A single body window is addressed by the position parsed from
                                // the item title, and gets state 1 when visible and 2 otherwise.
                                int windowPosition = VehicleControlManager.parseWindowPosition(percentSetting.title);
                                try {
                                    JSONObject jSONObject4 = new JSONObject();
                                    jSONObject4.put("window", windowPosition);
                                    jSONObject4.put("state", percentSetting.visible ? 1 : 2);
                                    vehicleControlManager.sendVehicleCommand("setBodyWindowCtrlState", jSONObject4, null);
                                } catch (Exception ignored) {
                                }
                                percentSetting.summary = percentSetting.visible ? "\u5df2\u6253\u5f00" : "\u5df2\u5173\u95ed";
                                break;
                            }
                            case 7:
                                // Sends 2 when visible and 1 otherwise. It then swaps the title
                                // between two fixed strings and clears summary, so the title alone
                                // shows the state.
                                vehicleControlManager.sendSimpleCommand(percentSetting.visible ? 2 : 1, "setSocSaveSwitch");
                                percentSetting.title = percentSetting.visible ? "\u5f3a\u5236\u4fdd\u7535"
                                        : "\u667a\u80fd\u4fdd\u7535";
                                percentSetting.summary = null;
                                break;
                            case 8: {
                                // Uses the same 2/1 encoding; its summary comes from its own pair
                                // of strings rather than the pair used by the other toggles.
                                vehicleControlManager.sendSimpleCommand(percentSetting.visible ? 2 : 1, "setEnergyFeedback");
                                boolean active = percentSetting.visible;
                                percentSetting.summary = active ? "\u8f83\u5927" : "\u6807\u51c6";
                                try {
                                    NavBarService navBarService = NavBarService.instance;
                                    if (navBarService != null) {
                                        navBarService.handler.post(new ToastTask(navBarService, "energy_feedback", active, 0));
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            }
                            default:
                                // Any other method is sent under its own name as the command, with
                                // 1 when visible and 0 otherwise.
                                vehicleControlManager.sendSimpleCommand(percentSetting.visible ? 1 : 0, str);
                                percentSetting.summary = percentSetting.visible ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed";
                                break;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Logging the failure lets execution go on to the repaint, which shows whatever
                // visible holds at that point.
                Logger.e("VehicleCtrlMgr", "handleToggleClick crash: " + e.getMessage(), e);
            }
        }
        // 1 when the item has a getter; items without one take the flash path below.
        final int visibleFlag = percentSetting.getter == null ? 0 : 1;
        if (this.lockSlot) {
            CardView cardView = vh.cardView;
            if (visibleFlag != 0) {
                // Stateful items take the active or inactive color from the new visible flag.
                int activeColor = percentSetting.visible ? cardSizeBinder.getActiveColor() : cardSizeBinder.getInactiveColor();
                cardView.setCardBackgroundColor(activeColor);
            } else {
                // Items without a state only flash the active color
                cardView.setCardBackgroundColor(cardSizeBinder.getActiveColor());
                // The adapter position is read at click time and passed to BackgroundTask with
                // code 7, which is posted on the clicked view 300 ms later.
                final int adapterPosition = vh.getAdapterPosition();
                view.postDelayed(new BackgroundTask(cardSizeBinder, vh, adapterPosition, 7), 300L);
            }
        } else {
            // Without lockSlot, the icon is the item's id resource when visible and its type
            // resource otherwise, and it is then tinted. When not visible the card gets the idle
            // color, not the inactive one.
            vh.iconView.setImageResource(percentSetting.visible ? percentSetting.id : percentSetting.type);
            cardSizeBinder.tintIcon(vh.iconView);
            int color = percentSetting.visible ? cardSizeBinder.getActiveColor() : cardSizeBinder.getIdleColor();
            vh.cardView.setCardBackgroundColor(color);
        }
        // Called for both repaint styles with the updated item.
        CardSizeBinder.refreshItem(vh, percentSetting);
    }
}
