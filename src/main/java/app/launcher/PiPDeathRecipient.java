package app.launcher;

import android.os.IBinder;

/** Drops the PiP touch binder when its process dies, so touches go on to the socket path. */
public final class PiPDeathRecipient implements IBinder.DeathRecipient {
    public final PipManager manager;

    public PiPDeathRecipient(PipManager manager) {
        this.manager = manager;
    }

    @Override
    public final void binderDied() {
        Logger.warn("PiPManager", "Binder touch service died");
        this.manager.serviceBinder = null;
        this.manager.deathRecipient = null;
    }
}
