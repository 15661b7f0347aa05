/*
 * HandleBase subclass that adds no state or behavior.
 */
package app.launcher;

public final class EmptyHandle extends HandleBase {
}
