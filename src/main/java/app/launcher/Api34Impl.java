package app.launcher;

/**
 * Implementation for API 34 and newer.
 */
public final class Api34Impl extends PlatformImpl {
}
