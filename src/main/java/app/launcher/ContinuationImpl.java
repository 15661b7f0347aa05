/*
 * Coroutine frame base that holds its context and wraps itself through the context's interceptor
 * on demand. intercepted() looks up the interceptor once and caches the result in a transient
 * field. releaseIntercepted() hands a wrapped continuation back to that same interceptor and then
 * stores NullContinuation.INSTANCE in the field.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends CoroutineImpl {
    private transient Continuation2 intercepted;
    private final ContextElement2 _context;

    public ContinuationImpl(Continuation2 continuation2, ContextElement2 contextElement2) {
        super(continuation2);
        this._context = contextElement2;
    }

    @Override // app.launcher.CoroutineImpl
    public ContextElement2 getContext() {
        ContextElement2 contextElement2 = this._context;
        // A frame built with a null completion has no context, so this check throws instead of
        // returning null.
        Intrinsics.checkNotNull(contextElement2);
        return contextElement2;
    }

    public final Continuation2 intercepted() {
        Continuation2 continuation2 = this.intercepted;
        if (continuation2 == null) {
            ContextElement2 contextElement2 = getContext();
            int i = ContinuationInterceptor.Key;
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) contextElement2.get(Base64Encoder.NO_WRAP);
            // With no interceptor, or when it returns null, the frame itself serves as the
            // intercepted continuation.
            continuation2 = this;
            if (continuationInterceptor != null) {
                Continuation2 interceptContinuation = continuationInterceptor.interceptContinuation(this);
                continuation2 = interceptContinuation;
                if (interceptContinuation == null) {
                    continuation2 = this;
                }
            }
            this.intercepted = continuation2;
        }
        return continuation2;
    }

    @Override // app.launcher.CoroutineImpl
    public void releaseIntercepted() {
        Continuation2 continuation2 = this.intercepted;
        // Nothing is released when the cached value is still unset or is the frame itself.
        if (continuation2 != null && continuation2 != this) {
            ContextElement2 contextElement2 = getContext();
            int i = ContinuationInterceptor.Key;
            ContextElement contextElement = contextElement2.get(Base64Encoder.NO_WRAP);
            Intrinsics.checkNotNull(contextElement);
            ((ContinuationInterceptor) contextElement).releaseInterceptedContinuation(continuation2);
        }
        // From here on intercepted() returns this marker unchanged, because the field is no longer
        // null.
        this.intercepted = NullContinuation.INSTANCE;
    }

    public ContinuationImpl(Continuation2 continuation2) {
        // The context comes from the completion, or stays null when there is no completion.
        this(continuation2, continuation2 != null ? continuation2.getContext() : null);
    }
}
