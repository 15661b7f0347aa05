/*
 * Subinterface of BaseMarkerInterface that declares no members of its own.
 */
package app.launcher;

public interface MarkerInterfaceExtension extends BaseMarkerInterface {
}
