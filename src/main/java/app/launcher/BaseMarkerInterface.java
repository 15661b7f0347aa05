package app.launcher;

/**
 * Common supertype of the function and marker interfaces; it declares nothing itself.
 */
public interface BaseMarkerInterface {
}
