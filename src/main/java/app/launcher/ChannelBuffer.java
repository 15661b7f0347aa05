package app.launcher;

/**
 * The channel a producer job writes into.
 */
public interface ChannelBuffer extends LauncherContract {
}
