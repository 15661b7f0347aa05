package app.launcher;

/**
 * A block of work that can suspend.
 */
public interface SuspendBlock {
}
