package app.launcher;

import java.util.Iterator;

/**
 * An iterator over ints that avoids boxing through nextInt.
 */
public abstract class PrimitiveIntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
