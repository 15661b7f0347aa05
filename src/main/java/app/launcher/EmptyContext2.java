/*
 * Singleton context with no elements. Folding returns the initial value, lookup by key finds
 * nothing, removing a key returns this same object, and adding another context simply yields that
 * other context.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext2 implements ContextElement2, Serializable {
    private static final long serialVersionUID = 0;
    public static final EmptyContext2 INSTANCE = new EmptyContext2();

    /**
     * Deserialization hands back INSTANCE, so a serialized copy does not create a second instance.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final ContextElement2 minusKey(ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final ContextElement2 plus(ContextElement2 context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Empty plus X gives X, making this the identity for plus.
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
