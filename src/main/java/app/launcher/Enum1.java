package app.launcher;

/**
 * Common base of singletons that stand for one fixed value.
 */
public abstract class Enum1 {
}
