package app.launcher;

/**
 * A job that is also the continuation of its own body: resuming it completes the job.
 */
public abstract class BaseHandler extends ContinuationState implements Continuation2 {
    public final ContextElement2 context;

    public BaseHandler(ContextElement2 parentContext, boolean active) {
        super(active);
        this.context = parentContext;
        if (parentContext != null) {
            attach((Cancellable) parentContext.get(Base64Encoder.DEFAULT));
        }
    }

    @Override
    public ContextElement2 getContext() {
        return context;
    }

    /**
     * The body finished with result (a FailureResult when it threw). A job cancelled meanwhile
     * ends with its cancellation cause.
     */
    @Override
    public void resumeWith(Object result) {
        Throwable cause;
        synchronized (this) {
            Object s = state;
            if (!(s instanceof EmptyState) && !(s instanceof FinishingState)) {
                return;
            }
            cause = result instanceof FailureResult ? ((FailureResult) result).exception
                    : s instanceof FinishingState ? ((FinishingState) s).rootCause : null;
            state = cause == null ? result : new FailedState(cause);
        }
        if (cause == null) {
            onResumeComplete(result);
        } else {
            onCancelComplete(handleFailure(cause), cause);
        }
    }

    // Hook for subclasses: the job completed with value.
    public void onResumeComplete(Object value) {
    }

    // Hook for subclasses: the job ended with cause; handled tells whether someone took care of it.
    public void onCancelComplete(boolean handled, Throwable cause) {
    }

    /**
     * True when this job deals with the failure itself. A plain job leaves it to its parent.
     */
    public boolean handleFailure(Throwable th) {
        return false;
    }

    /**
     * Resumes the waiter with value while this job is active; returns the resume token, or null
     * when nothing was resumed.
     */
    public Object resume(Object value, CancellableContinuation waiter) {
        if (!isActive()) {
            return null;
        }
        Object token = waiter.tryResume(value, null);
        if (token != null) {
            waiter.completeResume(token);
        }
        return token;
    }
}
