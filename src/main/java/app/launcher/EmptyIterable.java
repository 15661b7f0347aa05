/*
 * Singleton Enumerable whose iterator yields no elements.
 */
package app.launcher;

import java.util.Iterator;

public final class EmptyIterable implements Enumerable {
    /**
     * The class has no fields, so this one shared object serves every caller.
     */
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public final Iterator iterator() {
        return java.util.Collections.emptyIterator();
    }
}
