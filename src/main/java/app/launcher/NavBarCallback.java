/*
 * Answers core-service IPC requests for one NavBarService, with the kind chosen at construction
 * deciding how a reply is handled. onError logs a kind-specific message, while onSuccess reads the
 * JSON reply, writes the result into the service's fields or its acState and posts follow-up tasks
 * to the service's mainHandler. The other methods handle media and navigation events for the same
 * service. They read and write its playback flags, widget bar, pending runnables and suppression
 * timestamps, and several of them do nothing when the chosen music app is the built-in media
 * center package.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

public final class NavBarCallback implements ICoreServiceCallback, NavCallbackMarker {
    /**
     * Shared with the NavStateTask, BoolTask and TaskRunner instances posted below, which receive
     * this callback and reach the service through it.
     */
    public final NavBarService navService;
    // Selects which IPC request this callback answers
    public final int kind;

    public NavBarCallback(NavBarService navBarService, int kind) {
        this.kind = kind;
        this.navService = navBarService;
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String str) {
        // Kinds 7 and 8 ignore errors and post nothing. Kind 6, kind 9 and any kind above 10 fall
        // through to the default message.
        switch (this.kind) {
            case 0:
                ErrorLog.report("getAllDoorStates failed: ", str, "NavBarSvc");
                return;
            case 1:
                ErrorLog.report("查询后备箱状态失败: ", str, "NavBarSvc");
                return;
            case 2:
                ErrorLog.report("getDayTimeLightState 失败: ", str, "NavBarSvc");
                return;
            case 3:
                ErrorLog.report("getEnergyFeedback 失败: ", str, "NavBarSvc");
                return;
            case 4:
                ErrorLog.report("getEngineVoiceSimulatorState 失败: ", str, "NavBarSvc");
                return;
            case 5:
                ErrorLog.report("查询空调状态失败: ", str, "NavBarSvc");
                return;
            case 7:
            case 8:
                return;
            case 10:
                ErrorLog.report("autoStartInstrumentNavigation: IPC error: ", str, "NavBarSvc");
                return;
            default:
                ErrorLog.report("Stop AC failed: ", str, "NavBarSvc");
                return;
        }
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(final JSONObject json) {
        switch (this.kind) {
            case 0: {
                boolean anyOpen = false;
                // Checks keys door_1 through door_4. A missing key counts as 0, so a reply with no
                // door keys leaves doorsClosed true.
                for (int i = 1; i <= 4; i++) {
                    if (json.optInt("door_" + i, 0) == 1) {
                        anyOpen = true;
                    }
                }
                // The flag is written on the IPC thread; the UI update is left to the task posted
                // to the main handler.
                this.navService.doorsClosed = !anyOpen;
                this.navService.mainHandler.post(new NavStateTask(this, 6));
                return;
            }
            case 1: {
                // A missing "value" reads as 0, so acRunning becomes false rather than keeping its
                // old value.
                int value = json.optInt("value", 0);
                this.navService.acRunning = value > 0;
                this.navService.mainHandler.post(new NavStateTask(this, 7));
                return;
            }
            case 2: {
                // "state" wins over "value", and -1 marks a reply with neither. For example,
                // {"value":1} gives rawValue 1 and on=true, while {} gives -1 and posts nothing.
                // The log line is written in every case.
                int rawValue = json.optInt("state", json.optInt("value", -1));
                Logger.log("NavBarSvc", "getDayTimeLightState rawValue=" + rawValue + " -> on=" + (rawValue == 1));
                if (rawValue >= 0) {
                    final boolean on = rawValue == 1;
                    this.navService.mainHandler.post(new BoolTask(1, this, on));
                }
                return;
            }
            case 3: {
                // Only 2 means on. For example, 0 and 1 both post on=false, and a missing value
                // posts nothing.
                int value = json.optInt("value", -1);
                if (value >= 0) {
                    final boolean on = value == 2;
                    this.navService.mainHandler.post(new BoolTask(2, this, on));
                }
                return;
            }
            case 4: {
                // Uses the same key fallback as kind 2, but posts BoolTask 3.
                int state = json.optInt("state", json.optInt("value", -1));
                if (state >= 0) {
                    final boolean on = state == 1;
                    this.navService.mainHandler.post(new BoolTask(3, this, on));
                }
                return;
            }
            case 5: {
                // Power is always applied: a reply without "state" reads as 0 and switches the AC
                // state off.
                int power = json.optInt("state", 0);
                NavBarService navBarService = this.navService;
                navBarService.acState.setPower(power == 1);
                int driverTemp = json.optInt("driverTemp", -1);
                // Temperatures outside 17 to 33, including the -1 default for a missing key, leave
                // the stored value unchanged. The passenger check below uses the same range.
                if (driverTemp >= 17 && driverTemp <= 33) {
                    navBarService.acState.setDriverTemp(driverTemp);
                }
                int passengerTemp = json.optInt("passengerTemp", -1);
                if (passengerTemp >= 17 && passengerTemp <= 33) {
                    navBarService.acState.setPassengerTemp(passengerTemp);
                }
                int windLevel = json.optInt("windLevel", -1);
                // Wind level is accepted only in 0 to 7.
                if (windLevel >= 0 && windLevel <= 7) {
                    navBarService.acState.setWindLevel(windLevel);
                }
                int windMode = json.optInt("windMode", -1);
                // Inside 0 to 7 the modulo leaves the value unchanged. The field is written
                // directly, and property 12 is notified only when the value actually changes.
                if (windMode >= 0 && windMode < 8) {
                    AcState acState = navBarService.acState;
                    int mode = windMode % 8;
                    if (acState.windMode != mode) {
                        acState.windMode = mode;
                        acState.notifyPropertyChanged(12);
                    }
                }
                // No range check here: a missing key gives -1, which sets tempCtrlMode false and
                // notifies property 10 if it was true.
                int tempCtrlMode = json.optInt("tempCtrlMode", -1);
                AcState acState2 = navBarService.acState;
                boolean split = tempCtrlMode == 1;
                if (acState2.tempCtrlMode != split) {
                    acState2.tempCtrlMode = split;
                    acState2.notifyPropertyChanged(10);
                }
                // Any non-negative cycle mode is stored as is. Property 3 is notified only on
                // change.
                int cycleMode = json.optInt("cycleMode", -1);
                if (cycleMode >= 0) {
                    AcState acState3 = navBarService.acState;
                    if (acState3.cycleMode != cycleMode) {
                        acState3.cycleMode = cycleMode;
                        acState3.notifyPropertyChanged(3);
                    }
                }
                // For both defrost keys, 1 means on and any other non-negative value means off. A
                // missing key skips the update.
                int defrostFront = json.optInt("defrostFront", -1);
                if (defrostFront >= 0) {
                    AcState acState4 = navBarService.acState;
                    boolean frontOn = defrostFront == 1;
                    if (acState4.isDefrostOn != frontOn) {
                        acState4.isDefrostOn = frontOn;
                        acState4.notifyPropertyChanged(4);
                    }
                }
                int defrostRear = json.optInt("defrostRear", -1);
                if (defrostRear >= 0) {
                    AcState acState5 = navBarService.acState;
                    boolean rearOn = defrostRear == 1;
                    if (acState5.defrostRear != rearOn) {
                        acState5.defrostRear = rearOn;
                        acState5.notifyPropertyChanged(5);
                    }
                }
                Logger.log("NavBarSvc", "初始空调状态: power=" + (power == 1 ? "开" : "关") + " dTemp=" + driverTemp + " pTemp=" + passengerTemp + " wind=" + windLevel + " mode=" + windMode + " split=" + (tempCtrlMode == 1) + " cycle=" + cycleMode + " defrostF=" + defrostFront + " defrostR=" + defrostRear);
                // Posted only after every acState update above, so the main-thread task sees the
                // complete reply.
                navBarService.mainHandler.post(new NavStateTask(this, 8));
                return;
            }
            case 7:
                // The raw reply is handed unparsed to the main thread.
                this.navService.mainHandler.post(new TaskRunner(9, this, json));
                return;
            case 8: {
                NavBarService navBarService = this.navService;
                // A null reply skips the energy check, but TaskRunner 10 is still posted below.
                if (json != null) {
                    try {
                        int energyType = json.optInt("energyType", 0);
                        int fuelRange = json.optInt("fuelRange", 0);
                        double fuelPercent = json.optDouble("fuelPercent", -1.0);
                        // Because && binds tighter than ||, type 1 is always pure EV, while type 0
                        // also needs fuelPercent rounding to 255 or both range and percent at or
                        // below zero. Example: type 0, range 0 and no fuelPercent gives -1.0, so
                        // the result is true. Type 0, range 300 and 40.0 gives false. Type 2 gives
                        // false.
                        boolean pureEv = energyType == 1 || energyType == 0 && (Math.round(fuelPercent) == 255L || fuelRange <= 0 && fuelPercent <= 0.0);
                        // apply() writes the preference asynchronously. Any exception from parsing
                        // or storing is swallowed, so the follow-up post still happens.
                        navBarService.getSharedPreferences("vehicle_prefs", 0).edit().putBoolean("is_pure_ev", pureEv).apply();
                    } catch (Throwable th) {
                    }
                }
                // Runs for both null and non-null replies.
                navBarService.mainHandler.post(new TaskRunner(10, this, json));
                return;
            }
            case 10:
                Logger.log("NavBarSvc", "autoStartInstrumentNavigation: IPC success");
                return;
            default:
                // This default branch ignores the reply content and always turns the AC off with
                // wind level 0.
                this.navService.acState.setPower(false);
                this.navService.acState.setWindLevel(0);
                return;
        }
    }

    public final boolean isPlaying() {
        NavBarService navBarService = this.navService;
        MusicSessionManager musicSessionManager = navBarService.musicSessionManager;
        if (musicSessionManager != null) {
            MediaController controller = musicSessionManager.mediaController;
            PlaybackState playbackState;
            // A live media controller reporting STATE_PLAYING counts as playing.
            if (controller != null && (playbackState = controller.getPlaybackState()) != null && playbackState.getState() == PlaybackState.STATE_PLAYING) {
                return true;
            }
        }
        // Otherwise, including when the controller reports paused or stopped, the service's own
        // isPlaying flag decides.
        return navBarService.isPlaying;
    }

    public final void resetAndRefresh() {
        // Clears nowPlayingActive before refreshPlayback so the refresh sees the cleared flag.
        this.navService.nowPlayingActive = false;
        this.navService.refreshPlayback();
        // Resetting the shared static timestamp to 0 ends any suppression window set by
        // onNavigationStart.
        NavBarService.lastEventTime = 0L;
        this.navService.scheduleNavRefresh(300);
    }

    public final void clearNowPlaying() {
        // When the configured music app is the media center package, the rest of the method is
        // skipped.
        if ("com.fenvevia.mediacenter".equals(WidgetBarManager.getMusicApp(this.navService))) {
            return;
        }
        NavBarService navBarService = this.navService;
        navBarService.isPlaying = false;
        navBarService.setAlbumArt(null);
        WidgetBarManager widgetBarManager = this.navService.widgetBar;
        if (widgetBarManager != null) {
            widgetBarManager.songTitle = null;
            widgetBarManager.songArtist = null;
            widgetBarManager.albumArt = null;
            // Besides clearing the stored fields, the bar is given a placeholder title and an
            // empty second line.
            widgetBarManager.setNowPlaying(null, "等待播放", "");
            widgetBarManager.setEditMode(false);
            widgetBarManager.setFavorite(false);
        }
        BitmapCallback bitmapCallback = this.navService.bitmapCallback;
        if (bitmapCallback != null) {
            // Posts false with mode 0 through the bitmap callback's owner handler so that view
            // updates on its thread.
            bitmapCallback.owner.mainHandler.post(new MusicStateUpdater(bitmapCallback, false, 0));
        }
        NavBarService.hideInstrumentMusic(this.navService);
        // Cleared last, so onMediaStateChanged has no stale title to show on the instrument.
        this.navService.pendingTitle = null;
    }

    public final void onCommand(String str) {
        NavBarService navBarService = this.navService;
        // Only "fav" is handled here; every other command, including null, goes to handleCommand.
        if ("fav".equals(str)) {
            NavBarService.toggleFavorite(navBarService);
            return;
        }
        navBarService.handleCommand(str);
    }

    public final void onMediaStateChanged(boolean z) {
        // Same media-center guard as clearNowPlaying.
        if ("com.fenvevia.mediacenter".equals(WidgetBarManager.getMusicApp(this.navService))) {
            return;
        }
        NavBarService navBarService = this.navService;
        navBarService.isPlaying = z;
        WidgetBarManager widgetBarManager = navBarService.widgetBar;
        if (widgetBarManager != null) {
            widgetBarManager.setEditMode(z);
        }
        BitmapCallback bitmapCallback = this.navService.bitmapCallback;
        if (bitmapCallback != null) {
            bitmapCallback.owner.mainHandler.post(new MusicStateUpdater(bitmapCallback, z, 1));
        }
        NavBarService navBarService2 = this.navService;
        // When playback starts, the music panel is shown. When it stops, the album art is cleared.
        if (z) {
            NavBarService.showMusicPanel(navBarService2);
        } else {
            navBarService2.setAlbumArt(null);
        }
        // The instrument display is shown only when playing, the preference is on and a non-empty
        // pendingTitle exists. When playing with the preference off, the instrument is left
        // untouched.
        if (z && this.navService.getSharedPreferences("launcher_prefs", 0).getBoolean("instrument_music_enabled", false)) {
            String str = this.navService.pendingTitle;
            if (str != null && !str.isEmpty()) {
                NavBarService.showInstrumentMusic(this.navService, str);
            }
        } else if (!z) {
            NavBarService.hideInstrumentMusic(this.navService);
        }
    }

    public final void onNavigationEnd() {
        NavBarService navBarService = this.navService;
        // The service task runs 350 ms later, after the flags below are set.
        navBarService.mainHandler.postDelayed(new ServiceTask(navBarService, 4), 350L);
        // Cancels any music runnable queued during navigation so it cannot fire after navigation
        // has ended.
        if (this.navService.pendingMusicRunnable != null) {
            this.navService.mainHandler.removeCallbacks(this.navService.pendingMusicRunnable);
            this.navService.pendingMusicRunnable = null;
        }
        WidgetBarManager widgetBarManager = this.navService.widgetBar;
        if (widgetBarManager != null) {
            widgetBarManager.hideImmediately();
        }
        this.navService.navigating = false;
        this.navService.nowPlayingActive = true;
        this.navService.refreshPlayback();
    }

    public final void onNavigationStart() {
        this.navService.navActive = true;
        this.navService.pendingRoute = null;
        long currentTime = System.currentTimeMillis();
        // All three suppression timestamps share one deadline 1000 ms ahead. For example, a start
        // at 10000 ms suppresses events until 11000 ms.
        long suppressUntil = currentTime + 1000L;
        this.navService.mediaSuppressUntil = suppressUntil;
        this.navService.navSuppressUntil = suppressUntil;
        NavBarService.lastEventTime = suppressUntil;
        this.navService.lastTouchTime = currentTime;
        // Pending navigation and music runnables are removed first, so none left from an earlier
        // start run against the new state.
        if (this.navService.pendingNavRunnable != null) {
            this.navService.mainHandler.removeCallbacks(this.navService.pendingNavRunnable);
            this.navService.pendingNavRunnable = null;
        }
        if (this.navService.pendingMusicRunnable != null) {
            this.navService.mainHandler.removeCallbacks(this.navService.pendingMusicRunnable);
            this.navService.pendingMusicRunnable = null;
        }
        // Immediate refreshes are skipped while the service is suspended, but updateVisibility and
        // the delayed tasks still run.
        if (!this.navService.suspended) {
            this.navService.refreshWidgetState();
            this.navService.refreshNavState();
            this.navService.refreshMusicState();
        }
        this.navService.updateVisibility();
        // Follow-up tasks 1 and 2 run at 200 ms and 500 ms to re-check state after the first
        // refresh.
        this.navService.mainHandler.postDelayed(new NavStateTask(this, 1), 200L);
        this.navService.mainHandler.postDelayed(new NavStateTask(this, 2), 500L);
        // The periodic refresh starts only with a navigation controller present and the service
        // neither blocked, locked, hidden nor suspended.
        if (this.navService.navController != null && !this.navService.isBlocked && !this.navService.isLocked && !this.navService.isHidden && !this.navService.suspended) {
            // The old refresh runnable is removed before it is replaced, so at most one stays
            // queued.
            if (this.navService.navRefreshRunnable != null) {
                this.navService.mainHandler.removeCallbacks(this.navService.navRefreshRunnable);
            }
            this.navService.scheduleNavUpdate();
            this.navService.navRefreshRunnable = new NavStateTask(this, 3);
            this.navService.mainHandler.postDelayed(this.navService.navRefreshRunnable, 1000L);
        }
        // navigating is set after the refreshes above, so those calls still see the value from
        // before the start.
        this.navService.navigating = true;
        this.navService.mainHandler.postDelayed(new NavStateTask(this, 4), 500L);
        // Task 5 is queued only when a music session manager exists.
        if (this.navService.musicSessionManager != null) {
            this.navService.mainHandler.postDelayed(new NavStateTask(this, 5), 200L);
        }
    }

    public final void updateNowPlaying(Bitmap bitmap, String str, String str2) {
        NavBarService navBarService = this.navService;
        // Same media-center guard: that app's metadata is neither shown nor forwarded.
        if ("com.fenvevia.mediacenter".equals(WidgetBarManager.getMusicApp(navBarService))) {
            return;
        }
        WidgetBarManager widgetBarManager = navBarService.widgetBar;
        if (widgetBarManager != null) {
            widgetBarManager.setNowPlaying(bitmap, str, str2);
        }
        BitmapCallback bitmapCallback = navBarService.bitmapCallback;
        if (bitmapCallback != null) {
            bitmapCallback.onBitmapReady(bitmap, str, str2);
        }
        NavBarService.showMusicPanel(navBarService);
        // The instrument is updated only when its preference is on. The panel above is shown
        // either way.
        if (navBarService.getSharedPreferences("launcher_prefs", 0).getBoolean("instrument_music_enabled", false)) {
            // The second string is appended only when it is non-empty. For example, "A" and "B"
            // give "A - B", while "A" and "" give "A".
            if (str2 != null && !str2.isEmpty()) {
                str = str + " - " + str2;
            }
            NavBarService.showInstrumentMusic(navBarService, str);
        }
    }
}
