/*
 * A job that attaches to a parent and then records whether any ancestor in the parent-handle chain
 * is a scope root. It reports that as its own scope-root status. It returns false from
 * onChildCancelled and true from completesOnCancel.
 */
package app.launcher;

public final class CancellableRootJob extends ContinuationState {
    public final boolean scopeRoot;

    public CancellableRootJob(Cancellable parent) {
        super(true);
        boolean z = false;
        // The walk below starts from the parent handle, so it runs after attach.
        attach(parent);
        ChildHandle parentHandle = getParentHandle();
        ChildJobNode handle = parentHandle instanceof ChildJobNode ? (ChildJobNode) parentHandle : null;
        // Walks up the parent chain looking for a job that is a scope root
        if (handle != null) {
            do {
                ContinuationState childJob = handle.getChildJob();
                // The walk stops at the first scope-root ancestor. It ends with false once a
                // handle is null or is not a ChildJobNode.
                if (childJob.isScopeRoot()) {
                    z = true;
                    break;
                }
                parentHandle = childJob.getParentHandle();
                handle = parentHandle instanceof ChildJobNode ? (ChildJobNode) parentHandle : null;
            } while (handle != null);
        }
        this.scopeRoot = z;
    }

    @Override
    public final boolean onChildCancelled(Throwable cause) {
        return false;
    }

    @Override
    public final boolean isScopeRoot() {
        return this.scopeRoot;
    }

    @Override
    public final boolean completesOnCancel() {
        return true;
    }
}
