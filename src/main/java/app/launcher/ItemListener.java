/*
 * Subinterface of Cancellable that adds no members of its own.
 */
package app.launcher;

public interface ItemListener extends Cancellable {
}
