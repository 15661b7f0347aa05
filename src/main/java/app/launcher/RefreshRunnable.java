package app.launcher;

/** Kind 2 re-reads the current track; any other kind rescans the media sessions. */
public final class RefreshRunnable implements Runnable {
    public final MusicSessionManager owner;
    public final int kind;

    public RefreshRunnable(MusicSessionManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            owner.refreshMetadata();
        } else {
            owner.refreshSessions();
        }
    }
}
