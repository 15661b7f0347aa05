/*
 * Abstract BaseEntry subtype with no members of its own.
 */
package app.launcher;

public abstract class BaseLauncherEntry extends BaseEntry {
}
