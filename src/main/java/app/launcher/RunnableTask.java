/*
 * DelayedTask that wraps a plain Runnable: the delay and IndexHolder go to DelayedTask, and run
 * executes the wrapped Runnable.
 */
package app.launcher;

public final class RunnableTask extends DelayedTask {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable2, long delayMillis, IndexHolder indexHolder) {
        super(delayMillis, indexHolder);
        this.runnable = runnable2;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } finally {
            this.handler.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable runnable2 = this.runnable;
        // Shows the wrapped class's simple name, BlurDrawableFactory.hexAddress of it, the delay
        // in milliseconds and the handler.
        return "Task[" + runnable2.getClass().getSimpleName() + "@" + BlurDrawableFactory.hexAddress(runnable2) + ", " + this.delayMillis + ", " + this.handler + "]";
    }
}
