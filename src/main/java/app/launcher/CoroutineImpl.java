package app.launcher;

/**
 * A suspendable body run step by step: each resume calls invokeSuspend, and a finished step passes
 * its outcome on to the completion.
 */
public abstract class CoroutineImpl implements Continuation2 {
    private final Continuation2 completion;

    public CoroutineImpl(Continuation2 completion) {
        this.completion = completion;
    }

    public final Continuation2 getCompletion() {
        return completion;
    }

    public abstract Object invokeSuspend(Object result);

    // Nothing was intercepted at this level.
    public void releaseIntercepted() {
    }

    /**
     * Runs steps until one suspends; completions that are steps themselves are run in the same loop
     * instead of recursing.
     */
    @Override
    public final void resumeWith(Object result) {
        CoroutineImpl current = this;
        Object param = result;
        while (true) {
            Continuation2 next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable e) {
                outcome = new FailureResult(e);
            }
            current.releaseIntercepted();
            if (!(next instanceof CoroutineImpl)) {
                next.resumeWith(outcome);
                return;
            }
            current = (CoroutineImpl) next;
            param = outcome;
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
