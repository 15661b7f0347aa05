package app.launcher;

/**
 * Something registered that can be released again.
 */
public interface DisposableHandle {
    void dispose();
}
