/*
 * Closed integer range with step 1 in which first greater than last means empty. All empty ranges
 * are equal to each other and hash to -1, while nonempty ranges compare by their endpoints.
 */
package app.launcher;

public final class IntRange extends IntProgression implements ClosedRange {
    /**
     * first 1 is greater than last 0, so this range is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int i, int i2) {
        super(i, i2, 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // The endpoint check is skipped only when both ranges are empty, so 1..0 equals 5..2.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (first != intRange.first || last != intRange.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(first);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return (first * 31) + last;
    }

    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }
}
