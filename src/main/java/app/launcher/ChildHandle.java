package app.launcher;

/**
 * A child job's link to its parent.
 */
public interface ChildHandle {
    /**
     * Tells the parent that the child was cancelled; true when the parent takes care of the cause.
     */
    boolean childCancelled(Throwable cause);
}
