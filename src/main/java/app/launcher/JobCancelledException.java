package app.launcher;

import java.util.concurrent.CancellationException;

/**
 * Cancellation of a job, naming the job it came from.
 */
public final class JobCancelledException extends CancellationException {
    public final Object job;

    public JobCancelledException(String message, Throwable cause, Object job) {
        super(message);
        this.job = job;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "; job=" + job;
    }
}
