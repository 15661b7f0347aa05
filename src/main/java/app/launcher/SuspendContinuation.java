/*
 * Continuation for the owner's suspending execute method. When resumed it stores the result, sets
 * the sign bit of label while keeping its lower bits, and calls owner.execute again with itself as
 * the continuation.
 */
package app.launcher;

public final class SuspendContinuation extends ContinuationImpl {
    public Object L$0;
    public SuspendingOperation L$1;
    public Object L$2;
    public Object L$3;
    public ChildHandle L$4;
    public Object result;
    public int label;
    public final SuspendingOperation owner;

    public SuspendContinuation(SuspendingOperation owner, Continuation2 fs) {
        super(fs);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
