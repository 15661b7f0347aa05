package app.launcher;

/**
 * Marks a dispatcher that can also run delayed work itself.
 */
public interface MainDispatcherMarker {
}
