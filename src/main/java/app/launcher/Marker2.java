/*
 * Marker interface that adds no members to BaseMarkerInterface.
 */
package app.launcher;

public interface Marker2 extends BaseMarkerInterface {
}
