/*
 * Unchecked IllegalStateException that always carries the fixed message "Channel was closed".
 */
package app.launcher;

public final class ChannelClosedException extends IllegalStateException {
    public ChannelClosedException() {
        super("Channel was closed");
    }
}
