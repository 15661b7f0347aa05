/*
 * Marker interface that adds no members to BaseMarkerInterface; it only tags the types that
 * implement it.
 */
package app.launcher;

public interface SettingsMarker extends BaseMarkerInterface {
}
