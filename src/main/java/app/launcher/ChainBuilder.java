package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;


public abstract class ChainBuilder {
    public static final Enumerable chain(Object obj, Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "nextFunction");
        // A null start returns EmptyIterable.INSTANCE instead of wrapping null.
        return obj == null ? EmptyIterable.INSTANCE : new GeneratorSequence(new ObjectSupplier(obj), function1);
    }
}
