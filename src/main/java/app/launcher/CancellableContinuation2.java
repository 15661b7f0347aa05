/*
 * A job (BaseHandler) that also works as a channel: send, receive, close and isClosedForSend all
 * go straight to the wrapped buffer. Cancelling the job first cancels the buffer with the same
 * exception and then finishes the job's own cancellation. Normal completion closes the buffer with
 * no cause. When cancellation completes, the buffer is closed with the cause. That cause goes to
 * the coroutine exception handler only if close reports false and the boolean flag is also false.
 */
package app.launcher;

import java.util.concurrent.CancellationException;

public final class CancellableContinuation2 extends BaseHandler implements ProducerSink, LauncherContract {

    public final LauncherContract channel;

    public CancellableContinuation2(ContextElement2 parentContext, ChannelBuffer buffer) {
        super(parentContext, true);
        this.channel = buffer;
    }

    @Override
    public final void cancel(CancellationException cause) {
        Object state = getState();
        // A job that has already failed or is already cancelling skips the call, so the channel is
        // never cancelled a second time.
        boolean cancelled = state instanceof FailedState
                || (state instanceof FinishingState && ((FinishingState) state).isCancelling());
        if (!cancelled) {
            // A null cause is replaced by a new JobCancelledException that carries this job's
            // cancellation message and points back to this job.
            cancelInternal(cause == null ? new JobCancelledException(cancellationMessage(), null, this) : cause);
        }
    }

    // Reports the job's own state, not the channel's
    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final Object send(Object element, Continuation2 continuation) {
        return this.channel.send(element, continuation);
    }

    @Override
    public final boolean close(Throwable cause) {
        return this.channel.close(cause);
    }

    @Override
    public final Object receive(Continuation2 continuation) {
        return this.channel.receive(continuation);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.channel.isClosedForSend();
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        this.channel.cancel(cancellationException);
        finishCancel(cancellationException);
    }

    @Override
    public final void onCancelComplete(boolean z, Throwable th) {
        // If close returns true, or the flag is true, nothing more happens; otherwise the
        // throwable is passed to the context's exception handler.
        if (this.channel.close(th) || z) {
            return;
        }
        ExceptionHandlers.handleCoroutineException(context, th);
    }

    @Override
    public final void onResumeComplete(Object obj) {
        // A null cause marks a normal close of the channel after the job resumes with its result.
        this.channel.close(null);
    }
}
