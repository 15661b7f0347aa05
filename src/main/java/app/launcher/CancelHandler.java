/*
 * Passes a cancellation on to a CancellableContinuation. invoke casts its argument to Throwable,
 * runs cancel and returns NoneMarker.INSTANCE. cancel ignores the passed cause and uses the
 * CancellationException from getState(). It first offers that exception to the continuation's
 * handle as a child cancellation.
 */
package app.launcher;

import java.util.concurrent.CancellationException;

public final class CancelHandler extends CancelHandler2 {

    public final CancellableContinuation job;

    public CancelHandler(CancellableContinuation continuation) {
        this.job = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        cancel((Throwable) cause);
        return NoneMarker.INSTANCE;
    }

    @Override
    public final void cancel(Throwable cause) {
        ContinuationState state = getState();
        CancellableContinuation continuation = this.job;
        CancellationException cancellationException = state.getCancellationException();
        // If the continuation is inactive or its handle refuses the child cancellation, the
        // continuation is cancelled directly. It is disposed only if that call left it inactive.
        if (!continuation.isActive() || !((ChildHandle) continuation.handle).childCancelled(cancellationException)) {
            continuation.cancel(cancellationException);
            if (!continuation.isActive()) {
                continuation.dispose();
            }
        }
    }
}
