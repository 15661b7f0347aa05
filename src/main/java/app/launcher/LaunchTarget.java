/*
 * Marker type that declares no members of its own and extends BaseMarkerInterface.
 */
package app.launcher;

public interface LaunchTarget extends BaseMarkerInterface {
}
