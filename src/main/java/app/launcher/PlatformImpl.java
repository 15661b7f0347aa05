package app.launcher;

/**
 * The platform-specific implementation SdkDispatcher picks for the running SDK level.
 */
public abstract class PlatformImpl {
}
