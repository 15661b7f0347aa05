package app.launcher;

/**
 * Per-thread state that remembers the thread it belongs to.
 */
public final class ThreadBoundContext {
    public final Thread thread;

    public ThreadBoundContext(Thread thread) {
        this.thread = thread;
    }
}
