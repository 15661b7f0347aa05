package app.launcher;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;

/**
 * The source sequence with transformer applied to each item as it is read.
 */
public final class TransformingIterable implements Enumerable {
    public final Enumerable source;
    public final Function1 transformer;

    public TransformingIterable(Enumerable source, Function1 transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public Iterator iterator() {
        Iterator it = source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                return transformer.invoke(it.next());
            }
        };
    }
}
