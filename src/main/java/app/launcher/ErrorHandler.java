/*
 * Contract for resuming a continuation with a value, handling a failure and reporting activity.
 */
package app.launcher;

public interface ErrorHandler {
    Object resume(Object value, CancellableContinuation continuation);

    boolean handleFailure(Throwable th);

    boolean isActive();
}
