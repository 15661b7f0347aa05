package app.launcher;

/**
 * Base of sentinel objects; parent is what the sentinel belongs to, if anything.
 */
public abstract class SentinelParent {
    public final Object parent;

    protected SentinelParent(Object parent) {
        this.parent = parent;
    }
}
