package app.launcher;

import kotlin.jvm.functions.Function1;

/**
 * A handler run with the cause when the job it is installed on is cancelled.
 */
public abstract class CancelHandler2 implements Function1 {
    /**
     * The job this handler is installed on.
     */
    public ContinuationState job;

    public final ContinuationState getState() {
        return job;
    }

    public abstract void cancel(Throwable cause);
}
