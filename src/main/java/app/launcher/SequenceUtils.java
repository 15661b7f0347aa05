/*
 * Helpers for lazy sequences. map wraps the source in a transforming view without iterating it,
 * while firstOrNull and toList walk the source.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class SequenceUtils extends ChainBuilder {
    public static final Object firstOrNull(FilteredIterable source) {
        FilteredIterator it = new FilteredIterator(source);
        // A null result can mean either an empty sequence or a null first item.
        if (!it.hasNext()) {
            return null;
        }
        return it.next();
    }

    public static final FilteredIterable map(Enumerable source, Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "transform");
        return new FilteredIterable(new TransformingIterable(source, function1));
    }

    /**
     * Empty and one-item results come from Collections.EMPTY_LIST and singletonList, which cannot
     * be modified. Only two or more items produce a new ArrayList.
     */
    public static final List toList(Enumerable source) {
        Iterator it = source.iterator();
        if (!it.hasNext()) {
            return java.util.Collections.EMPTY_LIST;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return java.util.Collections.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
