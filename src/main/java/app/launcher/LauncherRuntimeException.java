/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package app.launcher;

public final class LauncherRuntimeException extends RuntimeException {
}
