package app.launcher;

/**
 * Result of a channel operation that did not succeed.
 */
public class ChannelState {
    @Override
    public String toString() {
        return "Failed";
    }
}
