/*
 * Declares an empty abstract subtype of BaseLauncherEntry, adding no members or behavior.
 */
package app.launcher;

public abstract class BaseMusicItem extends BaseLauncherEntry {
}
