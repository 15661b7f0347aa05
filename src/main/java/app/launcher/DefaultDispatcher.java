package app.launcher;

import java.util.concurrent.TimeUnit;

/**
 * The shared dispatcher for background work, one worker per processor (at least two).
 */
public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
        super(CORE_POOL_SIZE, CORE_POOL_SIZE, TimeUnit.SECONDS.toNanos(60));
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
