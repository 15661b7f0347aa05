/*
 * Single-method interface that exposes one stored value as an Object.
 */
package app.launcher;

public interface ValueHolder {
    Object getValue();
}
