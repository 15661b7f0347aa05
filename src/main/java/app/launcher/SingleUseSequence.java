package app.launcher;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets the wrapped sequence be iterated only once.
 */
public final class SingleUseSequence implements Enumerable {
    private final AtomicReference<Enumerable> source;

    public SingleUseSequence(Enumerable source) {
        this.source = new AtomicReference<>(source);
    }

    @Override
    public Iterator iterator() {
        Enumerable s = source.getAndSet(null);
        if (s == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return s.iterator();
    }
}
