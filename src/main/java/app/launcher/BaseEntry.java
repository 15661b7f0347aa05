package app.launcher;

/** Root of the launcher entry classes (BaseLauncherEntry, BaseMusicItem). */
public abstract class BaseEntry {
}
