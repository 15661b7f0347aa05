/*
 * Base for runnables that carry a delay in milliseconds and an IndexHolder.
 */
package app.launcher;

public abstract class DelayedTask implements Runnable {
    public long delayMillis;
    public IndexHolder handler;

    public DelayedTask(long j, IndexHolder indexHolder) {
        this.delayMillis = j;
        this.handler = indexHolder;
    }
}
