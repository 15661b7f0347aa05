/*
 * Marker interface that extends TypeMarker and adds no members.
 */
package app.launcher;

public interface RangeType extends TypeMarker {
}
