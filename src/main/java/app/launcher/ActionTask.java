package app.launcher;

/** Jobs on one target, chosen by mode. */
public final class ActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public ActionTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 11: {
                // A music app announced a track or play-state change: re-read the media sessions.
                MusicSessionManager music = ((ThrottledActionReceiver) this.target).service.musicSessionManager;
                if (music != null) {
                    music.refreshSessions();
                }
                return;
            }
            default:
                return;
        }
    }
}
