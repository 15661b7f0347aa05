/*
 * Runs a media command once a media controller exists, refreshing sessions first so a controller
 * can be found. While none is found, it reposts itself on the main handler every 800 ms and counts
 * the attempts in unusedState. On success, on failure or when it gives up, it clears
 * pendingRunnable and resets the counter.
 */
package app.launcher;

public final class AutoCommandRunnable implements Runnable {
    public final MusicSessionManager manager;
    public final Runnable command;

    public AutoCommandRunnable(MusicSessionManager musicSessionManager, RefreshRunnable refreshRunnable) {
        this.manager = musicSessionManager;
        this.command = refreshRunnable;
    }

    @Override
    public final void run() {
        MusicSessionManager musicSessionManager = this.manager;
        musicSessionManager.refreshSessions();
        if (musicSessionManager.mediaController != null) {
            try {
                this.command.run();
            } catch (Exception e) {
                ErrorLog.logException(e, new StringBuilder("Auto command failed: "), "MusicCtrlMgr");
            }
        } else {
            // Retry until a media controller becomes available
            int i = musicSessionManager.unusedState;
            musicSessionManager.unusedState = i + 1;
            // Starting from a zeroed counter, counter values 0 to 6 repost, so there are 8 tries
            // in all, about 5.6 s, before the command is dropped.
            if (i + 1 < 8) {
                musicSessionManager.mainHandler.postDelayed(this, 800);
                return;
            }
        }
        musicSessionManager.pendingRunnable = null;
        musicSessionManager.unusedState = 0;
    }
}
