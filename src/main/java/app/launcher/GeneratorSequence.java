package app.launcher;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;

/**
 * The seed, then nextFunction of each value, until a value is null.
 */
public final class GeneratorSequence implements Enumerable {
    public final Invoker seed;
    public final Function1 nextFunction;

    public GeneratorSequence(Invoker seed, Function1 nextFunction) {
        this.seed = seed;
        this.nextFunction = nextFunction;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // -2 before the seed, -1 next value not computed yet, 0 ended, 1 ready
            private int state = -2;
            private Object nextItem;

            @Override
            public boolean hasNext() {
                if (state < 0) {
                    nextItem = state == -2 ? seed.invoke() : nextFunction.invoke(nextItem);
                    state = nextItem == null ? 0 : 1;
                }
                return state == 1;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                state = -1;
                return nextItem;
            }
        };
    }
}
