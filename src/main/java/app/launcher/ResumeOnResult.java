/*
 * Function1 callback that releases a Mutex when invoked, ignoring its Throwable argument and
 * always returning NoneMarker.INSTANCE. Mode 0 expects the owner to be a LockContinuation and
 * unlocks with its extra field as the owner token; any other mode unlocks with the owner object
 * itself.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;

public final class ResumeOnResult extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int mode;
    public final Mutex mutex;
    public final Object owner;

    public ResumeOnResult(Mutex mutex, Object obj, int i) {
        super(1);
        this.mode = i;
        this.mutex = mutex;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        NoneMarker noneMarker = NoneMarker.INSTANCE;
        Object owner = this.owner;
        Mutex mutex = this.mutex;
        int i = this.mode;
        switch (i) {
            case 0: {
                Throwable th = (Throwable) obj;
                switch (i) {
                    case 0:
                        // This cast throws ClassCastException if mode 0 is built with an owner
                        // that is not a LockContinuation.
                        mutex.unlock(((LockContinuation) owner).extra);
                        break;
                    default:
                        mutex.unlock(owner);
                        break;
                }
                return noneMarker;
            }
            default: {
                Throwable th = (Throwable) obj;
                switch (i) {
                    case 0:
                        mutex.unlock(((LockContinuation) owner).extra);
                        break;
                    default:
                        mutex.unlock(owner);
                        break;
                }
                return noneMarker;
            }
        }
    }
}
