/*
 * Wraps a callUndeliveredElement call as a one-argument function, so it can be handed on and run
 * later with the captured function, value and continuation.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;

/**
 * Defers a call to callUndeliveredElement with the function, value and continuation captured at
 * construction.
 */
public final class CancelResumeAction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final Function1 function;
    public final Object value;
    public final ContextElement2 continuation;

    public CancelResumeAction(Function1 function, Object obj, ContextElement2 continuation) {
        super(1);
        this.function = function;
        this.value = obj;
        this.continuation = continuation;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument passed to invoke is ignored; only the three values captured by the
        // constructor reach callUndeliveredElement.
        BlurDrawableFactory.callUndeliveredElement(this.function, this.value, this.continuation);
        return NoneMarker.INSTANCE;
    }
}
