/*
 * Provides a singleton context element that is its own key. fold passes the accumulator and this
 * element to the function, and lookup, removal and combination are handed to BlurDrawableFactory
 * helpers.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements ContextElement, ContextKey {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return BlurDrawableFactory.contextGet(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return this;
    }

    @Override
    public final ContextElement2 minusKey(ContextKey contextKey) {
        return BlurDrawableFactory.contextMinusKey(this, contextKey);
    }

    @Override
    public final ContextElement2 plus(ContextElement2 contextElement2) {
        // A null argument is rejected with an exception before the context helper runs.
        Intrinsics.checkNotNullParameter(contextElement2, "context");
        return BlurDrawableFactory.contextPlus(this, contextElement2);
    }
}
