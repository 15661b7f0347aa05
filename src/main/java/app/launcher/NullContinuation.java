package app.launcher;

/**
 * Stands in for an intercepted continuation that was released; it must never run again.
 */
public final class NullContinuation implements Continuation2 {
    public static final NullContinuation INSTANCE = new NullContinuation();

    @Override
    public ContextElement2 getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object obj) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
