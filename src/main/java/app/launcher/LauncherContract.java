/*
 * Joins the ErrorHandler and Cancellable2 contracts and exposes the shared ChannelDefaults
 * instance as DEFAULT.
 */
package app.launcher;

public interface LauncherContract extends ErrorHandler, Cancellable2 {
    public static final ChannelDefaults DEFAULT = ChannelDefaults.instance;
}
