package app.launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A job: it is active until its body completes or it is cancelled. Cancelling a job cancels its
 * children, and a child that fails tells its parent.
 */
public class ContinuationState implements Cancellable {
    protected volatile Object state;
    private ChildHandle parentHandle;
    final List<ChildJobNode> children = new ArrayList<>();

    public ContinuationState(boolean active) {
        this.state = new EmptyState(active);
    }

    @Override
    public final ContextKey getKey() {
        return Base64Encoder.DEFAULT;
    }

    public final Object getState() {
        return state;
    }

    public boolean isActive() {
        Object s = state;
        return s instanceof EmptyState && ((EmptyState) s).isEnabled();
    }

    @Override
    public final boolean isCancelled() {
        Object s = state;
        return s instanceof FailedState || (s instanceof FinishingState && ((FinishingState) s).isCancelling());
    }

    public final ChildHandle getParentHandle() {
        return parentHandle;
    }

    /**
     * Makes this job a child of parent; a parent that is no job gives a handle that does nothing.
     */
    public final void attach(Cancellable parent) {
        if (!(parent instanceof ContinuationState)) {
            parentHandle = NonDisposableHandle.INSTANCE;
            return;
        }
        ContinuationState job = (ContinuationState) parent;
        ChildJobNode node = new ChildJobNode(job, this);
        synchronized (job) {
            job.children.add(node);
        }
        parentHandle = node;
        if (job.isCancelled()) {
            cancel(job.getCancellationException());
        }
    }

    public boolean isScopeRoot() {
        return false;
    }

    public boolean completesOnCancel() {
        return false;
    }

    /**
     * A child's own cancellation stays with the child; any other failure cancels this job too.
     */
    public boolean onChildCancelled(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        cancelInternal(new JobCancelledException("Child job failed", cause, this));
        return true;
    }

    @Override
    public void cancel(CancellationException cause) {
        cancelInternal(cause != null ? cause : new JobCancelledException(cancellationMessage(), null, this));
    }

    public void cancelInternal(CancellationException cause) {
        finishCancel(cause);
    }

    /**
     * Moves an active job to cancelling (or straight to cancelled when it completes on cancel) and
     * cancels its children.
     */
    public final void finishCancel(CancellationException cause) {
        List<ChildJobNode> kids;
        synchronized (this) {
            if (!(state instanceof EmptyState)) {
                return;
            }
            state = completesOnCancel() ? new FailedState(cause) : new FinishingState(cause);
            kids = new ArrayList<>(children);
        }
        for (ChildJobNode kid : kids) {
            kid.child.cancel(cause);
        }
        ChildHandle parent = parentHandle;
        if (parent != null) {
            parent.childCancelled(cause);
        }
    }

    public String cancellationMessage() {
        return "Job was cancelled";
    }

    public final CancellationException getCancellationException() {
        Object s = state;
        Throwable cause = s instanceof FailedState ? ((FailedState) s).cause
                : s instanceof FinishingState ? ((FinishingState) s).rootCause : null;
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        return new JobCancelledException(cancellationMessage(), cause, this);
    }

    @Override
    public String toString() {
        Object s = state;
        String text = s instanceof EmptyState ? s.toString() : isCancelled() ? "Cancelled" : "Completed";
        return getClass().getSimpleName() + '{' + text + "}@" + BlurDrawableFactory.hexAddress(this);
    }
}
