package app.launcher;

/**
 * A suspending operation; it is re-entered with its own continuation to resume.
 */
public interface SuspendingOperation {
    Object execute(Object argument, SuspendContinuation continuation);
}
