/*
 * Waiter entry for a SuspendMutex that wraps a suspended lock caller's continuation. tryTake
 * claims the entry once and arms resumption through a ResumeOnResult callback tied to the mutex.
 * doTake then dispatches the resume in the continuation's own mode.
 */
package app.launcher;

public final class LockContinuation extends TakeOnceTask {
    public final CancellableContinuation continuation;
    public final SuspendMutex mutex;

    public LockContinuation(SuspendMutex mutex, CancellableContinuation resumable) {
        this.mutex = mutex;
        this.continuation = resumable;
    }

    @Override
    public final void doTake() {
        CancellableContinuation impl = (CancellableContinuation) this.continuation;
        // Resumes with the resumeMode stored on the continuation itself, and pairs with a
        // successful tryTake on the same entry.
        impl.dispatchResume(impl.resumeMode);
    }

    @Override
    public final boolean tryTake() {
        // The compare-and-set from 0 to 1 on the shared taken flag lets only one caller claim this
        // entry; any later call returns false.
        if (!TakeOnceTask.isTakenUpdater.compareAndSet(this, 0, 1)) {
            return false;
        }
        CancellableContinuation impl = (CancellableContinuation) this.continuation;
        NoneMarker noneMarker = NoneMarker.INSTANCE;
        
        // A null token means the continuation refused the resume, so this entry reports failure
        // even though its flag is already set.
        Object token = impl.tryResume(noneMarker, new ResumeOnResult(this.mutex, this, 0));
        if (token == null) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "LockCont[" + this.extra + ", " + this.continuation + "] for " + this.mutex;
    }
}
