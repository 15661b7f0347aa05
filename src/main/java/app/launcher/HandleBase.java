package app.launcher;

/**
 * Common base of handles that carry no state of their own.
 */
public abstract class HandleBase {
}
