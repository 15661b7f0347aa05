package app.launcher;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of named worker threads. One FIFO queue serves every kind of task.
 */
public final class TaskScheduler implements Closeable {
    /** Task kind for work that does not block. */
    public static final int NON_BLOCKING = 0;

    private final ThreadPoolExecutor pool;

    public TaskScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String name) {
        pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, name + "-worker");
                    thread.setDaemon(true);
                    return thread;
                });
        pool.allowCoreThreadTimeOut(true);
    }

    public void dispatch(Runnable block, int taskKind, boolean tailDispatch) {
        pool.execute(block);
    }

    @Override
    public void close() {
        pool.shutdown();
    }
}
