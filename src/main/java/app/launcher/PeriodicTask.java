/*
 * Self-rescheduling periodic job whose mode picks the target type and the work. The minute clock,
 * gear-and-brake polling, music session checks and picture-in-picture heartbeat each run once,
 * then post this same object again on their target's handler, so a chain stops simply by returning
 * without reposting. Mode 1 instead loops forever on the command queue and so blocks the thread
 * that runs it.
 */
package app.launcher;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.adb.AdbCommand;
import com.fenvevia.launcher.adb.AdbCommandExecutor;
import com.fenvevia.launcher.manager.BYDGearboxDeviceManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class PeriodicTask implements Runnable {
    public final int mode;
    public final Object target;

    public PeriodicTask(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // Stops once the activity is destroyed; otherwise the date is updated and the task
                // reposts with a delay to the next whole minute. For example, at 42,300 ms past a
                // minute it waits 17,700 ms, so updates land on minute boundaries.
                if (mainActivity.destroyed) {
                    return;
                }
                ((MainActivity) this.target).updateDate();
                ((MainActivity) this.target).handler.postDelayed(this, 60000L - (System.currentTimeMillis() % 60000L));
                return;
            case 1:
                AdbCommandExecutor adber = (AdbCommandExecutor) this.target;
                while (true) {
                    try {
                        // Waits up to 5 s for a command; a timeout returns null and the loop polls
                        // again, and an interrupt is printed and the loop continues.
                        AdbCommand command = (AdbCommand) adber.queue.poll(5000L, TimeUnit.MILLISECONDS);
                        if (command != null) {
                            AdbCommandExecutor.processCommand(adber, command);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            case 2:
                BYDGearboxDeviceManager manager = (BYDGearboxDeviceManager) this.target;
                if (BYDGearboxDeviceManager.isPolling(manager)) {
                    try {
                        int gearboxAutoModeType = manager.getGearboxAutoModeType();
                        // Only positive gear values that differ from the last recorded one are
                        // stored and forwarded, so repeated identical reads send one notification
                        // per change.
                        if (gearboxAutoModeType > 0
                                && gearboxAutoModeType != BYDGearboxDeviceManager.getLastGear(manager)) {
                            BYDGearboxDeviceManager.setLastGear(manager, gearboxAutoModeType);
                            Logger.info("BYDGearboxDeviceManager", "gear changed: " + gearboxAutoModeType);
                            JSONObject object = new JSONObject();
                            object.put("type", gearboxAutoModeType);
                            BYDGearboxDeviceManager.forwardNotification(manager, "gearboxAutoModeTypeChanged", object);
                        }
                    } catch (Throwable e) {
                        ErrorLog.logExceptionWithPrefix(e, new StringBuilder("poll gear error: "), "BYDGearboxDeviceManager");
                    }
                    // Gear and brake reads sit in separate try blocks, so a failing gear read
                    // still lets the brake be checked and the poll be reposted.
                    try {
                        int brakePedalState = manager.getBrakePedalState();
                        if (brakePedalState >= 0
                                && brakePedalState != BYDGearboxDeviceManager.getLastBrake(manager)) {
                            BYDGearboxDeviceManager.setLastBrake(manager, brakePedalState);
                            JSONObject object = new JSONObject();
                            object.put("state", brakePedalState);
                            BYDGearboxDeviceManager.forwardNotification(manager, "brakePedalStateChanged", object);
                        }
                    } catch (Throwable e) {
                    }
                    // Reposted every 500 ms only while the manager reports polling; once polling
                    // stops, the chain ends.
                    BYDGearboxDeviceManager.getPollHandler(manager).postDelayed(this, 500L);
                }
                return;
            case 3:
                MusicSessionManager musicSessionManager = (MusicSessionManager) this.target;
                // While the manager is active, the chain ends here without reposting.
                if (musicSessionManager.active) {
                    return;
                }
                if (musicSessionManager.mediaController != null) {
                    // Three or more null states with a controller attached are treated as a dead
                    // session: the controller is detached, now-playing is cleared and sessions are
                    // scanned again; below three, nothing happens on this tick.
                    if (musicSessionManager.nullStateCount >= 3) {
                        Logger.warn("MusicCtrlMgr", "periodicRefresh: persistent null state, session likely dead");
                        ((MusicSessionManager) this.target).detachController();
                        NavBarCallback navBarCallback = ((MusicSessionManager) this.target).callback;
                        if (navBarCallback != null) {
                            navBarCallback.clearNowPlaying();
                        }
                        MusicSessionManager nowPlaying = (MusicSessionManager) this.target;
                        nowPlaying.refreshSessions();
                    }
                } else {
                    musicSessionManager.refreshSessions();
                }
                ((MusicSessionManager) this.target).mainHandler.postDelayed(this, 5000L);
                return;
            default:
                PipManager pipManager = (PipManager) this.target;
                // The heartbeat stops when the overlay is hidden, has no positive display id, or
                // has reached three retries.
                if (!pipManager.showing || pipManager.displayId <= 0) {
                    return;
                }
                if (pipManager.retryCount >= 3) {
                    Logger.warn("PiPManager", "Heartbeat: max failures reached, stopping");
                    return;
                }
                // The work is handed to the executor; the heartbeat repeats every 15 s only while
                // the overlay is still showing.
                pipManager.executor.execute(new BackgroundTask2(22, this));
                if (pipManager.showing) {
                    pipManager.hideHandler.postDelayed(this, 15000L);
                    return;
                }
                return;
        }
    }
}
