package app.launcher;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the values a sequence body yields, running the body only as far as the next value.
 * States: 0 not ready, 2 ready from nextIterator, 4 done.
 */
public final class SequenceCollector extends FlowIterator implements Iterator, Continuation2 {
    public int state;
    public Iterator nextIterator;
    public Continuation2 nextStep;

    @Override
    public boolean hasNext() {
        while (true) {
            if (state == 2) {
                if (nextIterator.hasNext()) {
                    return true;
                }
                nextIterator = null;
            } else if (state == 4) {
                return false;
            }
            state = 0;
            Continuation2 step = nextStep;
            nextStep = null;
            step.resumeWith(NoneMarker.INSTANCE);
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return nextIterator.next();
    }

    @Override
    public ContextElement2 getContext() {
        return EmptyContext2.INSTANCE;
    }

    // The body finished: a failure is rethrown to the reader, otherwise the sequence ends.
    @Override
    public void resumeWith(Object result) {
        if (result instanceof FailureResult) {
            Throwable e = ((FailureResult) result).exception;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new IllegalStateException(e);
        }
        state = 4;
    }
}
