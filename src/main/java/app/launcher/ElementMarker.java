/*
 * Empty interface that adds only a separate type to BaseMarkerInterface.
 */
package app.launcher;

public interface ElementMarker extends BaseMarkerInterface {
}
