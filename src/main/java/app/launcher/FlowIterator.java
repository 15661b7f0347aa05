/*
 * Starts collecting from an iterable in coroutine style. An empty iterable finishes at once with
 * NoneMarker.INSTANCE. Otherwise the iterator and continuation are stored on this object, its
 * state is set to 2, and COROUTINE_SUSPENDED is returned so the caller suspends.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class FlowIterator {
    public final Object collectFrom(Enumerable iterable, Continuation2 continuation) {
        // Works only when the concrete subclass is a SequenceCollector; any other subclass gets a
        // ClassCastException.
        SequenceCollector collectingCollector = (SequenceCollector) this;
        Iterator iterator = iterable.iterator();
        boolean hasNext = iterator.hasNext();
        NoneMarker unit = NoneMarker.INSTANCE;
        Object result = unit;
        if (!hasNext) {
            result = unit;
        } else {
            collectingCollector.nextIterator = iterator;
            collectingCollector.state = 2;
            collectingCollector.nextStep = continuation;
            // The null check runs only on the non-empty path, after the fields are already set.
            Intrinsics.checkNotNullParameter(continuation, "frame");
            Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

            result = suspended;
        }

        Object outcome = result;
        return outcome == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : unit;
    }
}
