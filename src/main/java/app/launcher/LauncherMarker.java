/*
 * Marker interface that adds no members to Cancellable; implementers only meet Cancellable's
 * contract.
 */
package app.launcher;

public interface LauncherMarker extends Cancellable {}
