/*
 * A task object whose mode selects one of thirteen jobs, with target, payload and extra
 * reinterpreted for each mode. The jobs include uninstalling a package over the ADB shell,
 * blurring wallpaper for the navigation bar, and applying vehicle events to air-conditioning,
 * door, trunk, power, theme and turn-signal state. Others log and cache environment readings,
 * publish the shared wallpaper bitmap, bind icons, forward notifications, update tiles, sync
 * volume, size slider and card views, remove a window view, and insert a picked widget. Some
 * branches post their UI work to a Handler, while others change views directly.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvevia.launcher.AppLauncherActivity;
import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run(); any value outside 0 to 11 falls through to the
     * widget-picker branch.
     */
    public final int mode;
    /**
     * The types of target, payload and extra depend on the mode, and each branch casts them, so a
     * mismatch throws ClassCastException when run() executes.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The parameter order here (target, payload, mode, extra) differs from the order the fields
     * are declared in.
     */
    public DispatchRunnable(Object target, Object payload, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fixes mode 7, placing the item in extra and the reason string in payload, which is where the
     * mode 7 branch reads them.
     */
    public DispatchRunnable(QuickSettingsManager manager, OverlayItem item, String reason) {
        this.mode = 7;
        this.target = manager;
        this.extra = item;
        this.payload = reason;
    }

    /**
     * Fixes mode 5, where the package name is the payload that is compared with the image view's
     * tag before the bitmap is bound.
     */
    public DispatchRunnable(String pkg, ImageView imageView, Bitmap bitmap) {
        this.mode = 5;
        this.payload = pkg;
        this.target = imageView;
        this.extra = bitmap;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AppLauncherActivity activity = (AppLauncherActivity) this.target;
                String packageName = (String) this.payload;
                String label = (String) this.extra;
                // Results and errors are posted through this handler rather than applied here, so
                // the follow-up tasks run on the handler's thread.
                Handler handler = activity.mainHandler;
                try {
                    AdbShell.initialize(activity);
                    // When no ADB connection can be made, an AdbUnavailableTask is posted instead
                    // of running the command.
                    if (!AdbShell.ensureConnection()) {
                        handler.post(new AdbUnavailableTask(activity, 3));
                    } else {
                        // The uninstall gets a 10000 ms limit. Success means the output contains
                        // "success" in any letter case, so a null result or differently worded
                        // output counts as failure.
                        String result = AdbShell.execAdbCmd("pm uninstall " + packageName, 10000);
                        boolean success = result != null && result.toLowerCase().contains("success");
                        handler.post(new ResultRunnable(1, activity, label, result, success));
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown during AdbShell initialization, is
                    // reported through AppLauncherErrorTask.
                    handler.post(new AppLauncherErrorTask(activity, e, 2));
                }
                break;
            case 1:
                NavBarService service1 = (NavBarService) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                ImageView imageView = (ImageView) this.extra;
                try {
                    DisplayMetrics metrics = service1.getResources().getDisplayMetrics();
                    // Width and height are taken as the longer and shorter display sides
                    // regardless of orientation, so 720x1920 gives screenW 1920 and screenH 720.
                    int screenW = Math.max(metrics.widthPixels, metrics.heightPixels);
                    int screenH = Math.min(metrics.widthPixels, metrics.heightPixels);
                    int navH = service1.navBarHeight;
                    // The height falls back from the stored value to a fresh measurement and then
                    // to 48 dp; a density of 2.0 gives 96 px.
                    if (navH <= 0) navH = service1.measureNavHeight();
                    if (navH <= 0) navH = (int) (48 * metrics.density);
                    // Prefer the shared full wallpaper bitmap when one is available
                    Bitmap blurSrc = (WallpaperAdapter.sharedBitmap != null) ? WallpaperAdapter.sharedBitmap : bitmap;
                    // The last two arguments are screenH - navH and navH, so screenH 720 with navH
                    // 96 passes 624 and 96.
                    Bitmap result = BlurDrawableFactory.blur(blurSrc, screenW, screenH,
                            screenH - navH, navH);
                    // A null or recycled result leaves the previous cachedBlur and image
                    // unchanged.
                    if (result != null && !result.isRecycled()) {
                        service1.cachedBlur = result;
                        service1.mainHandler.post(new ImageBindTask(imageView, result, 0));
                    }
                } catch (Exception e) {
                    Logger.error("NavBarSvc", "generateNavBlurFromFull failed", e);
                } finally {
                    // This runs in finally, so the loading flag is reset whether the blur
                    // succeeds, returns nothing, or throws.
                    service1.blurLoading = false;
                }
                break;
            case 2:
                NavBarService service = (NavBarService) this.target;
                String eventType = (String) this.payload;
                JSONObject data = (JSONObject) this.extra;
                try {
                    switch (eventType) {
                        case "acStarted":
                            service.acState.setPower(true);
                            break;
                        case "acStoped":
                            service.acState.setPower(false);
                            break;
                        case "acWindModeChanged":
                            AcState windState = service.acState;
                            // The mode is reduced modulo 8, so 10 becomes 2, but a negative mode
                            // stays negative because Java's remainder keeps the sign. Property 12
                            // is notified only when the value actually changes.
                            int windMode = data.optInt("mode") % 8;
                            if (windState.windMode != windMode) {
                                windState.windMode = windMode;
                                windState.notifyPropertyChanged(12);
                            }
                            return;
                        case "acCycleModeChanged":
                            AcState cycleState = service.acState;
                            int cycleMode = data.optInt("mode");
                            // Cycle mode is stored without reduction and notifies property 3 only
                            // when it changes.
                            if (cycleState.cycleMode != cycleMode) {
                                cycleState.cycleMode = cycleMode;
                                cycleState.notifyPropertyChanged(3);
                            }
                            break;
                        case "acTemperatureChanged":
                            AcState ac = service.acState;
                            int temperatureArea = data.optInt("area");
                            int temperatureValue = data.optInt("value");
                            // Area 1 sets the driver temperature, area 2 the passenger, and area 0
                            // both; any other area is ignored.
                            if (temperatureArea == 1) {
                                ac.setDriverTemp(temperatureValue);
                            } else if (temperatureArea == 2) {
                                ac.setPassengerTemp(temperatureValue);
                            } else if (temperatureArea == 0) {
                                ac.setDriverTemp(temperatureValue);
                                ac.setPassengerTemp(temperatureValue);
                            }
                            return;
                        case "acWindLevelChanged":
                            service.acState.setWindLevel(data.optInt("level"));
                            return;
                        case "acDefrostStateChanged":
                            int defrostArea = data.optInt("area");
                            // Defrost counts as on only when the state equals 1, and a missing
                            // state reads as 0, which means off.
                            boolean defrostState = data.optInt("state") == 1;
                            service.acState.setDefrost(defrostArea, defrostState);
                            break;
                        case "tyrePressureChanged":
                            int p = data.optInt("area");
                            int pval = data.optInt("value");
                            // Each consumer is updated only if it exists, and the pip manager must
                            // also be showing.
                            if (service.widgetBar != null) service.widgetBar.updateProgress(p, pval);
                            if (service.pipManager != null && service.pipManager.showing)
                                service.pipManager.postPointerEvent(p, pval);
                            return;
                        case "doorLockStatusChanged":
                            return;
                        case "trunkStateChanged":
                            // The state key is preferred over value, with -1 when both are absent.
                            // A negative result resets the service state instead of setting the
                            // trunk flag, and any positive value counts as open.
                            int ts = data.optInt("state", data.optInt("value", -1));
                            Logger.info("NavBarSvc", "trunkStateChanged: state=" + ts);
                            if (ts >= 0) {
                                service.trunkOpen = ts > 0;
                                if (service.widgetBar != null) service.widgetBar.setTrunkOpen(service.trunkOpen);
                            } else {
                                service.resetState();
                            }
                            return;
                        case "doorStateChanged":
                            int dDoor = data.optInt("door", -1);
                            int dState = data.optInt("state", -1);
                            Logger.info("NavBarSvc", "doorStateChanged: door=" + dDoor + " state=" + dState);
                            // Door 6 drives the trunk flag and doors 1 to 4 drive the lock flag.
                            // State 1 unlocks immediately, while state 0 posts NavBarActionTask 13
                            // after 300 ms instead of locking here.
                            if (dDoor == 6) {
                                service.trunkOpen = (dState == 1);
                                if (service.widgetBar != null) service.widgetBar.setTrunkOpen(service.trunkOpen);
                            }
                            if (dDoor >= 1 && dDoor <= 4) {
                                if (dState == 1) {
                                    service.doorLocked = false;
                                    if (service.widgetBar != null) service.widgetBar.setDoorLocked(false);
                                } else if (dState == 0) {
                                    service.mainHandler.postDelayed(new NavBarActionTask(service, 13), 300);
                                }
                            }
                            return;
                        case "powerLevelChanged":
                            // Trip data is reset when the power level goes from off to on
                            int level = data.optInt("level", -1);
                            Logger.info("NavBarSvc", "powerLevelChanged: level=" + level + " lastPowerLevel=" + service.lastPowerLevel);
                            if (service.widgetBar != null) {
                                // A level of 0 or below, including the -1 default, marks trip data
                                // valid. Trip info is cleared only on a jump from 0 or below to 2
                                // or more, so going from -1 to 2 resets it while going from 0 to 1
                                // does not.
                                if (level <= 0) {
                                    service.widgetBar.tripValid = true;
                                } else if (service.lastPowerLevel <= 0 && level >= 2) {
                                    Logger.info("NavBarSvc", "Power OFF->ON, resetting trip data");
                                    service.widgetBar.setTripInfo(null);
                                }
                            }
                            // This is stored even without a widget bar, so the next event always
                            // compares against the latest level.
                            service.lastPowerLevel = level;
                            return;
                        case "roadSurfaceChanged":
                            return;
                        case "operationModeChanged":
                            return;
                        case "gearboxAutoModeTypeChanged":
                            return;
                        case "insThemeChanged":
                            int insVal = data.optInt("value", -1);
                            Logger.info("NavBarSvc", "insThemeChanged: value=" + insVal);
                            // This applies only in theme mode 2, and here a value of 1 means dark,
                            // whereas the night switch below uses 0 for dark.
                            if (ThemeUtils.getThemeMode(service) == 2 && insVal >= 0) {
                                service.applyDarkMode(insVal == 1);
                            }
                            return;
                        case "nightSystemModeSwitchChanged":
                            int nightVal = data.optInt("value", -1);
                            Logger.info("NavBarSvc", "nightSystemModeSwitchChanged: value=" + nightVal);
                            if (ThemeUtils.getThemeMode(service) == 2 && nightVal >= 0) {
                                service.applyDarkMode(nightVal == 0);
                            }
                            return;
                        case "lightOn":
                            int onLight = data.optInt("light", -1);
                            // Light 4 maps to signal 0 and light 5 to signal 1, and other lights
                            // are ignored.
                            if (onLight == 4 && service.turnSignalCamera != null) {
                                service.turnSignalCamera.notifyTurnSignal(0, true);
                            } else if (onLight == 5 && service.turnSignalCamera != null) {
                                service.turnSignalCamera.notifyTurnSignal(1, true);
                            }
                            return;
                        case "lightOff":
                            int offLight = data.optInt("light", -1);
                            if (offLight == 4 && service.turnSignalCamera != null) {
                                service.turnSignalCamera.notifyTurnSignal(0, false);
                            } else if (offLight == 5 && service.turnSignalCamera != null) {
                                service.turnSignalCamera.notifyTurnSignal(1, false);
                            }
                            return;
                        case "turnLightStateChanged":
                            int turnState = data.optInt("state", -1);
                            if (service.turnSignalCamera != null) {
                                // State 1 turns both signals off, state 2 turns signal 0 on, and
                                // state 4 turns signal 1 on; any other state changes nothing.
                                if (turnState == 1) {
                                    service.turnSignalCamera.notifyTurnSignal(0, false);
                                    service.turnSignalCamera.notifyTurnSignal(1, false);
                                } else if (turnState == 2) {
                                    service.turnSignalCamera.notifyTurnSignal(0, true);
                                } else if (turnState == 4) {
                                    service.turnSignalCamera.notifyTurnSignal(1, true);
                                }
                            }
                            return;
                        default:
                            return;
                    }
                    // Only AC on/off, cycle mode and defrost changes reach this refresh
                    service.refreshNavState();
                } catch (Exception e) {
                    // Exceptions, such as a null data object for an event that reads fields from
                    // it, are logged under the NavBarSvc tag and do not escape run().
                    ErrorLog.log(e, new StringBuilder("\u5904\u7406\u901a\u77e5\u5f02\u5e38: "), "NavBarSvc");
                }
                break;
            case 3:
                ServiceCallbackAdapter adapter = (ServiceCallbackAdapter) this.target;
                JSONObject json = (JSONObject) this.payload;
                double[] altArr = (double[]) this.extra;
                // -2.147483648E9, which is Integer.MIN_VALUE as a double, and -1 mark missing
                // readings so the log can show them as absent.
                double indoorTemperature = json.optDouble("indoorTemp", -2.147483648E9);
                double outdoorTemperature = json.optDouble("outdoorTemp", -2.147483648E9);
                int cabinParticulateCount = json.optInt("pm25Indoor", -1);
                int outsideParticulateCount = json.optInt("pm25Outdoor", -1);
                // Double.MIN_VALUE marks a missing altitude. A missing value or 0.0 falls back to
                // altArr[0], so callers must pass an array with at least one element.
                double altitude = json.optDouble("altitude", Double.MIN_VALUE);
                if (altitude == Double.MIN_VALUE || altitude == 0.0) altitude = altArr[0];
                Logger.info("NavBarSvc", "\u73af\u5883\u4fe1\u606f: \u8f66\u5185\u6e29\u5ea6="
                        + (indoorTemperature == -2.147483648E9 ? "\u672a\u83b7\u53d6" : indoorTemperature + "\u00b0C")
                        + " \u8f66\u5916\u6e29\u5ea6=" + (outdoorTemperature == -2.147483648E9 ? "\u672a\u83b7\u53d6" : outdoorTemperature + "\u00b0C")
                        + " \u6d77\u62d4=" + (altitude != Double.MIN_VALUE ? altitude + "m" : "\u672a\u83b7\u53d6")
                        + " PM2.5\u5185=" + cabinParticulateCount + " PM2.5\u5916=" + outsideParticulateCount);
                // adapter.owner is cast to NavBarService, so this mode needs that owner type.
                WidgetBarManager wbManager = ((NavBarService) adapter.owner).widgetBar;
                if (wbManager != null) {
                    // The readings are cached even when the recycler is absent, but the display
                    // task is posted only when the recycler exists.
                    wbManager.lastValue = altitude;
                    wbManager.lastSlot = cabinParticulateCount;
                    wbManager.lastIndex = outsideParticulateCount;
                    if (wbManager.widgetRecycler != null)
                        wbManager.mainHandler.post(new AltitudeDisplayTask(wbManager, altitude, cabinParticulateCount, outsideParticulateCount));
                }
                break;
            case 4:
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.target;
                int ci = wallpaperAdapter.currentPosition;
                // The bitmap is shared when no position is set, the list is empty, or the payload
                // equals the current item. The index wraps, so position 7 in a list of 5 compares
                // item 2.
                if (ci < 0 || wallpaperAdapter.items.isEmpty() || ((String) this.payload).equals((String) wallpaperAdapter.items.get(ci % wallpaperAdapter.items.size()))) {
                    WallpaperAdapter.setSharedBitmap((Bitmap) this.extra);
                }
                break;
            case 5:
                ImageView iv = (ImageView) this.target;
                // The tag check keeps a late bitmap off a view that has since been tagged with a
                // different package.
                if (((String) this.payload).equals(iv.getTag())) {
                    iv.setImageBitmap((Bitmap) this.extra);
                }
                break;
            case 6:
                // Forwards the event name and its JSON data to the client's static notification
                // handler.
                CoreServiceClient.runNotification((CoreServiceClient) this.target, (String) this.payload, (JSONObject) this.extra);
                break;
            case 7:
                QuickSettingsManager qsm = (QuickSettingsManager) this.target;
                OverlayItem it = (OverlayItem) this.extra;
                // The tile keeps its own visible flag, and only the reason string comes from this
                // task.
                qsm.updateTile(it, it.visible, (String) this.payload);
                break;
            case 8:
                VolumeReceiver receiver = (VolumeReceiver) this.target;
                SeekBar volSeek = (SeekBar) this.payload;
                TextView volLabel = (TextView) this.extra;
                QuickSettingsManager vp = receiver.panel;
                // A negative volume from the ADB query is dropped; otherwise the seek bar and
                // label are synced through the main handler.
                int leftVol = vp.getNavVolumeViaAdb();
                if (leftVol >= 0) vp.mainHandler.post(new SeekBarSync(volSeek, leftVol, volLabel, 3));
                break;
            case 9:
                QsLayoutListener listener = (QsLayoutListener) this.target;
                int[] ids = (int[]) this.payload;
                ViewGroup grid = (ViewGroup) this.extra;
                QuickSettingsManager qp = listener.host;
                // Nothing is sized or aligned while the panel is null.
                if (qp.panel != null) {
                    for (int id : ids) {
                        SeekBar bar = qp.panel.findViewById(id);
                        if (bar != null) {
                            // Each bar's width is set to its parent's height, and bars whose
                            // parent reports a height of 0 keep their current size.
                            int h = ((View) bar.getParent()).getHeight();
                            if (h > 0) {
                                android.view.ViewGroup.LayoutParams lp = bar.getLayoutParams();
                                lp.width = h;
                                bar.setLayoutParams(lp);
                            }
                        }
                    }
                    // 滚动条顶部对齐图标网格首行
                    if (grid.getChildCount() != 0) {
                        View firstCell = grid.getChildAt(0);
                        int[] cellLoc = new int[2];
                        firstCell.getLocationOnScreen(cellLoc);
                        View sliderWrapper = (View) qp.panel.findViewById(Ids.qs_volume_slider).getParent();
                        int[] wrapperLoc = new int[2];
                        sliderWrapper.getLocationOnScreen(wrapperLoc);
                        // The wrapper is shifted by the vertical gap between the first grid cell
                        // and the volume slider's parent, so a cell top of 240 and a parent top of
                        // 200 give 40. A gap of 0 leaves any earlier translation in place.
                        int offY = cellLoc[1] - wrapperLoc[1];
                        if (offY != 0) {
                            View wrapper = qp.panel.findViewById(Ids.qs_slider_wrapper);
                            if (wrapper != null) wrapper.setTranslationY(offY);
                        }
                    }
                }
                break;
            case 10:
                CardSizeBinder binder = (CardSizeBinder) this.target;
                android.view.View cardView = (android.view.View) this.payload;
                // CardView 改为正方形
                int cardW = cardView.getWidth();
                // A card whose width is 0 is left untouched, including its icon size and selected
                // flag.
                if (cardW > 0) {
                    android.view.ViewGroup.LayoutParams lp = cardView.getLayoutParams();
                    lp.height = cardW;
                    cardView.setLayoutParams(lp);
                    // 图标填充卡片 33%
                    ControlViewHolder2 vh = (ControlViewHolder2) this.extra;
                    // A 300 px card gives a 99 px icon, and the int cast drops any fraction.
                    int iconSize = (int) (cardW * 0.33f);
                    android.view.ViewGroup.LayoutParams ilp = vh.iconView.getLayoutParams();
                    ilp.width = iconSize;
                    ilp.height = iconSize;
                    vh.iconView.setLayoutParams(ilp);
                    vh.selected = true;
                    VehicleControlManager vcm2 = binder.controller;
                    // The first measured card width is recorded as cellWidth, and later cards do
                    // not overwrite it.
                    if (vcm2.cellWidth <= 0) vcm2.cellWidth = cardW;
                }
                break;
            case 11:
                WidgetBarManager wbm = (WidgetBarManager) this.target;
                View v = (View) this.payload;
                Runnable r = (Runnable) this.extra;
                // Removal errors, such as a view that is no longer attached, are ignored so the
                // follow-up runnable always runs.
                try { wbm.windowManager.removeView(v); } catch (Exception ignored) {}
                r.run();
                break;
            default:
                WidgetPickerCallback callback = (WidgetPickerCallback) this.target;
                WidgetItem entry = (WidgetItem) this.payload;
                WidgetPickerAdapter pickerAdapter = (WidgetPickerAdapter) this.extra;
                WidgetBarManager owner = (WidgetBarManager) callback.owner;
                // The item is inserted, the order saved and observers refreshed before the
                // picker's selection is rebuilt, so the selection is read from the owner's state
                // after the insertion.
                owner.widgetAdapter.insertItem(entry);
                owner.saveWidgetOrder();
                owner.refreshObservers();
                HashSet selected = owner.getWidgetTypes();
                Set selectedSet = pickerAdapter.selected;
                // The picker's set is emptied and refilled in place, then the whole list is
                // redrawn.
                selectedSet.clear();
                selectedSet.addAll(selected);
                pickerAdapter.notifyDataSetChanged();
                break;
        }
    }
}
