/*
 * A lazy wrapper around another sequence; iteration is delegated to a FilteredIterator built from
 * this object.
 */
package app.launcher;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteredIterable implements Enumerable {
    public final boolean sendWhenMatch;
    public final Enumerable source;
    public final Function1 transform;

    public FilteredIterable(TransformingIterable sourceEnumerable) {
        // The only constructor fixes sendWhenMatch to false and the transform to
        // ValueMapper.NULL_CHECK, so only the source varies.
        ValueMapper transform = ValueMapper.NULL_CHECK;
        this.source = sourceEnumerable;
        this.sendWhenMatch = false;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        // Each call creates a fresh iterator over the same source.
        return new FilteredIterator(this);
    }
}
