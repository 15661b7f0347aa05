package app.launcher;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class TakeOnceTask extends BaseSlot implements DisposableHandle {
    // 通过字段名 "isTaken" 原子更新
    public static final AtomicIntegerFieldUpdater isTakenUpdater =
        AtomicIntegerFieldUpdater.newUpdater(TakeOnceTask.class, "isTaken");

    private volatile int isTaken = 0;
    public final Object extra = null;
    public abstract void doTake();

    public abstract boolean tryTake();

    // A waiter that is no longer wanted simply leaves the queue.
    @Override
    public final void dispose() {
        remove();
    }
}
