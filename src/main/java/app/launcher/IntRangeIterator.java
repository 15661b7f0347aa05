/*
 * Int iterator over start, start+step and so on, ending exactly at last. Example: start 1, last 7
 * and step 3 yield 1, 4, 7. An empty range, where start is already past last in the step's
 * direction, parks next at last, so the first nextInt throws NoSuchElementException.
 */
package app.launcher;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends PrimitiveIntIterator {
    public boolean hasNext;
    public final int last;
    public int next;
    public final int step;

    public IntRangeIterator(int start, int last, int step) {
        this.step = step;
        this.last = last;
        boolean inRange;
        if (step > 0) {
            inRange = start <= last;
        } else {
            inRange = start >= last;
        }

        this.hasNext = inRange;
        this.next = this.hasNext ? start : this.last;
    }

    @Override
    public final int nextInt() {
        int current = this.next;
        // The end is detected by equality, so last must be reachable from start in whole steps.
        if (current == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return current;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }
}
