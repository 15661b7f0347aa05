package app.launcher;

/**
 * Told how far and how fast an upward swipe on the quick-settings panel was released.
 */
public interface SwipeCallback {
    void onSwipeReleased(float dy, float velocity);
}
