package app.launcher;

/**
 * A lock that suspends instead of blocking.
 */
public interface Mutex {
    /**
     * Releases the lock held by owner (null when the owner is not checked).
     */
    void unlock(Object owner);
}
