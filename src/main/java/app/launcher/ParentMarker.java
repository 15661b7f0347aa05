package app.launcher;

/**
 * Marks a type that can hold children.
 */
public interface ParentMarker {
}
