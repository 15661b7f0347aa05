/*
 * Marker subinterface of ContextElement that declares no members of its own.
 */
package app.launcher;

public interface ContextElementBase extends ContextElement {
}
