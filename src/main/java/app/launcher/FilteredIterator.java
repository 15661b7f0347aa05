package app.launcher;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a FilteredIterable, keeping the items whose test result equals sendWhenMatch.
 */
public final class FilteredIterator implements Iterator {
    private final Iterator source;
    private final FilteredIterable owner;
    private boolean ready;
    private Object nextItem;

    public FilteredIterator(FilteredIterable owner) {
        this.owner = owner;
        this.source = owner.source.iterator();
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (owner.transform.invoke(item).equals(owner.sendWhenMatch)) {
                nextItem = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        Object item = nextItem;
        nextItem = null;
        return item;
    }
}
