package app.launcher;

/**
 * Implementation for SDK levels below 34.
 */
public final class LegacyImpl extends PlatformImpl {
}
