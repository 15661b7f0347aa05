package app.launcher;

/**
 * Attached to an unhandled coroutine failure to tell in which context it happened.
 */
public final class StackTraceRecovery extends RuntimeException {
    public StackTraceRecovery(ContextElement2 context) {
        super(String.valueOf(context));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
