package app.launcher;

/**
 * A range that includes both its ends.
 */
public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();
}
