package app.launcher;

/**
 * Links a child job to its parent job.
 */
public final class ChildJobNode implements ChildHandle, DisposableHandle {
    public final ContinuationState parent;
    public final ContinuationState child;

    public ChildJobNode(ContinuationState parent, ContinuationState child) {
        this.parent = parent;
        this.child = child;
    }

    /**
     * The job this node hangs on, that is the parent.
     */
    public ContinuationState getChildJob() {
        return parent;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return parent.onChildCancelled(cause);
    }

    @Override
    public void dispose() {
        synchronized (parent) {
            parent.children.remove(this);
        }
    }
}
