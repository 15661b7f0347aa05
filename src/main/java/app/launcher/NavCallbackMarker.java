package app.launcher;

/**
 * Marks the nav bar's core-service callbacks; the quick-settings panel keeps one to hand to its
 * delayed screenshot task.
 */
public interface NavCallbackMarker {
}
