package app.launcher;

/**
 * Marks a type that stands for a declared class.
 */
public interface ClassSource {
}
