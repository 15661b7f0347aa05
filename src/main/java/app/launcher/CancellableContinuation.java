package app.launcher;

import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function1;

/**
 * A suspended caller that is resumed exactly once: with a value, a failure or its cancellation.
 */
public class CancellableContinuation implements Continuation2 {
    /** resumeMode that runs the caller in place instead of through the context's dispatcher. */
    public static final int MODE_UNDISPATCHED = 4;
    private static final Intercepted ACTIVE = new Intercepted("Active");

    public final Continuation2 delegate;
    public final ContextElement2 context;
    public final int resumeMode;
    public volatile Object state = ACTIVE;
    public DisposableHandle handle;

    public CancellableContinuation(Continuation2 delegate, int resumeMode) {
        this.delegate = delegate;
        this.context = delegate.getContext();
        this.resumeMode = resumeMode;
    }

    @Override
    public ContextElement2 getContext() {
        return context;
    }

    public boolean isActive() {
        return state == ACTIVE;
    }

    /**
     * Claims the resumption with value; null when already resumed or cancelled. onCancellation is
     * kept beside the value.
     */
    public synchronized Object tryResume(Object value, Function1 onCancellation) {
        if (state != ACTIVE) {
            return null;
        }
        state = onCancellation == null ? value : new CompletedContinuation(value, null, onCancellation, null, null);
        return BlurDrawableFactory.RESUME_TOKEN;
    }

    public void completeResume(Object token) {
        dispose();
        dispatchResume(resumeMode);
    }

    /**
     * Passes the claimed state on to the caller, through the context's dispatcher unless the mode
     * says otherwise.
     */
    public void dispatchResume(int mode) {
        Object s = state;
        final Object result = s instanceof CompletedContinuation ? ((CompletedContinuation) s).result : s;
        AbstractContextElement dispatcher = context == null ? null : (AbstractContextElement) context.get(AbstractContextElement.Key);
        if (mode == MODE_UNDISPATCHED || dispatcher == null) {
            delegate.resumeWith(result);
        } else {
            dispatcher.dispatch(context, () -> delegate.resumeWith(result));
        }
    }

    @Override
    public void resumeWith(Object result) {
        Object token = tryResume(result, null);
        if (token != null) {
            completeResume(token);
        }
    }

    public void cancel(CancellationException cause) {
        synchronized (this) {
            if (state != ACTIVE) {
                return;
            }
            state = new FailureResult(cause);
        }
        dispose();
        dispatchResume(resumeMode);
    }

    public void dispose() {
        DisposableHandle h = handle;
        if (h != null) {
            handle = NonDisposableHandle.INSTANCE;
            h.dispose();
        }
    }
}
