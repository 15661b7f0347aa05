/*
 * Pairs a stored value with a cancellable continuation so a waiter can be resumed, failed or asked
 * to resume later. getSnapshot hands back the stored value, and the three resume paths act on the
 * same continuation. The field is typed Continuation2, but the constructor only accepts a
 * CancellableContinuation, so the casts below always hold.
 */
package app.launcher;

public class ContinuationHolder extends ControllerBase {
    public final Object value;
    public final Continuation2 continuation;

    public ContinuationHolder(Object obj, CancellableContinuation cancellableContinuation) {
        this.value = obj;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + BlurDrawableFactory.hexAddress(this) + '(' + this.value + ')';
    }

    @Override
    public final void refresh() {
        // Resumes the continuation with the state it already holds.
        CancellableContinuation cancellableContinuation = (CancellableContinuation) this.continuation;
        cancellableContinuation.completeResume(cancellableContinuation.state);
    }

    @Override
    public final Object getSnapshot() {
        return this.value;
    }

    @Override
    public final void applyConfig(ClosedToken closedToken) {
        // A closed token with no cause still fails the waiter, using a fresh
        // ChannelClosedException.
        Throwable th = closedToken.cause;
        if (th == null) {
            th = new ChannelClosedException();
        }
        ((CancellableContinuation) this.continuation).resumeWith(BlurDrawableFactory.failure(th));
    }

    @Override
    public final Intercepted getRenderer() {
        // A null result from tryResume means the continuation could not be resumed, and callers
        // see that as a null renderer; otherwise they get the shared RESUME_TOKEN.
        if (((CancellableContinuation) this.continuation).tryResume(NoneMarker.INSTANCE, null) == null) {
            return null;
        }
        return BlurDrawableFactory.RESUME_TOKEN;
    }
}
