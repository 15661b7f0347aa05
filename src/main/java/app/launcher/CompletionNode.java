package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CompletionNode extends Base {

    public final LinkedListHead owner;

    public CompletionNode(LinkedListHead owner) {
        super();
        this.owner = owner;
    }

    // Swings the holder's state away from this node: to the unlocked marker
    // when there was no failure, otherwise back to the waiter queue
    @Override
    public final void complete(Object messageQueue, Object encoding) {
        final SuspendMutex mutex = (SuspendMutex) messageQueue;
        final boolean okHttpWriter = encoding != null;
        final Object baseSlot = okHttpWriter ? this.owner : BlurDrawableFactory.UNLOCKED;
        final AtomicReferenceFieldUpdater glTextureUpdater = SuspendMutex.STATE_UPDATER;
        // Retries while the state is still this node. Once another thread has replaced it, the
        // state is left alone.
        while (!glTextureUpdater.compareAndSet(mutex, this, baseSlot)) {
            if (glTextureUpdater.get(mutex) != this) {
                return;
            }
        }
    }

    // Succeeds only while the waiter queue is empty
    @Override
    public final Intercepted prepare(Object messageQueue) {
        final BaseSlot baseSlot = this.owner;
        return baseSlot.next() == baseSlot ? null : BlurDrawableFactory.UNLOCK_FAILED;
    }
}
