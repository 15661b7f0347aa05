package app.launcher;

/**
 * Marks a type that describes a range of values.
 */
public interface TypeMarker {
}
