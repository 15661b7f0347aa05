/*
 * Wraps a single int value that is set once at construction.
 */
package app.launcher;

public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
