/*
 * Kotlin two-argument lambda that writes each element it receives into a shared array at a shared
 * counter's index. Its first argument is only cast and null-checked, and it always returns the
 * marker singleton.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/** Stores each folded element into {@code elements} at the next index. */
public final class ArrayCollector extends kotlin.jvm.internal.Lambda implements Function2 {
    public final ContextElement2[] elements;
    public final IntBox combiner;

    public ArrayCollector(ContextElement2[] elements, IntBox combiner) {
        super(2);
        this.elements = elements;
        this.combiner = combiner;
    }

    @Override
    public final Object invoke(Object noneMarker, Object element) {
        NoneMarker marker = (NoneMarker) noneMarker;
        ContextElement element2 = (ContextElement) element;
        Intrinsics.checkNotNullParameter(marker, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(element2, "element");
        // Post-increment: with combiner.value at 0 the element lands in slot 0 and the counter
        // becomes 1. Calling it once the array is full throws ArrayIndexOutOfBoundsException.
        elements[combiner.value ++] = element2;
        return NoneMarker.INSTANCE;
    }
}
