/*
 * A ContinuationHolder that also carries a function block. On a successful removal, or when
 * attached, it passes the block, its held value and the continuation's context to
 * BlurDrawableFactory.callUndeliveredElement.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;

public final class BlockCoroutine extends ContinuationHolder {
    public final Function1 block;

    public BlockCoroutine(Object obj, CancellableContinuation cancellableContinuation, Function1 function1) {
        super(obj, cancellableContinuation);
        this.block = function1;
    }

    @Override
    public final boolean remove() {
        // The callback runs only when the parent's removal succeeds; a failed removal returns
        // false and calls nothing.
        if (!super.remove()) {
            return false;
        }
        onAttach();
        return true;
    }

    @Override
    public final void onAttach() {
        // Casts continuation to CancellableContinuation, so any other continuation type throws
        // ClassCastException here.
        BlurDrawableFactory.callUndeliveredElement(this.block, this.value, ((CancellableContinuation) this.continuation).context);
    }
}
