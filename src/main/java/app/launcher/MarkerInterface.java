/*
 * Declares no members and only extends BaseMarkerInterface under another name.
 */
package app.launcher;

public interface MarkerInterface extends BaseMarkerInterface {}
