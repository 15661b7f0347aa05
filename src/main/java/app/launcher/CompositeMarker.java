/*
 * Marker interface that adds no members and only extends ParentMarker.
 */
package app.launcher;

public interface CompositeMarker extends ParentMarker {
}
