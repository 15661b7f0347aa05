/*
 * Gives each thread its own ThreadBoundContext, created on the first request from that thread and
 * cached in a ThreadLocal. Later calls on the same thread return the same object.
 */
package app.launcher;

public abstract class ThreadScopedStore {

    public static final ThreadLocal perThread = new ThreadLocal();

    public static ThreadBoundContext currentForThread() {
        ThreadLocal threadLocal = perThread;
        ThreadBoundContext context = (ThreadBoundContext) threadLocal.get();
        if (context != null) {
            return context;
        }
        ThreadBoundContext created = new ThreadBoundContext(Thread.currentThread());
        threadLocal.set(created);
        return created;
    }
}
