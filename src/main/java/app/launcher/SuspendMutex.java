package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State: UNLOCKED, the owner while locked with nobody waiting, the waiter queue while others wait,
 * or an operation in progress.
 */
public final class SuspendMutex implements Mutex {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SuspendMutex.class, Object.class, "_state");

    volatile Object _state = BlurDrawableFactory.UNLOCKED;

    /**
     * Hands the lock to the first waiter that still wants it, or unlocks when nobody waits.
     */
    @Override
    public void unlock(Object owner) {
        while (true) {
            Object state = _state;
            if (state == BlurDrawableFactory.UNLOCKED) {
                throw new IllegalStateException("Mutex is not locked");
            } else if (state instanceof Base) {
                ((Base) state).perform(this);
            } else if (state instanceof LinkedListHead) {
                LinkedListHead queue = (LinkedListHead) state;
                Object first = queue.next();
                if (first == queue) {
                    CompletionNode op = new CompletionNode(queue);
                    if (STATE_UPDATER.compareAndSet(this, state, op) && op.perform(this) == null) {
                        return;
                    }
                } else if (((BaseSlot) first).remove()) {
                    LockContinuation waiter = (LockContinuation) first;
                    if (waiter.tryTake()) {
                        waiter.doTake();
                        return;
                    }
                }
            } else {
                if (owner != null && state != owner) {
                    throw new IllegalStateException("Mutex is locked by " + state + " but expected " + owner);
                }
                if (STATE_UPDATER.compareAndSet(this, state, BlurDrawableFactory.UNLOCKED)) {
                    return;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Mutex[" + _state + ']';
    }
}
