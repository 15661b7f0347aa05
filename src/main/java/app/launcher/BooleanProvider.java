/*
 * Supplies one boolean value on demand through its single get method.
 */
package app.launcher;

public interface BooleanProvider {
    boolean get();
}
