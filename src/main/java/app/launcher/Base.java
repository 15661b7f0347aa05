package app.launcher;

/**
 * An operation on a shared object done in two steps: prepare decides, complete applies.
 */
public abstract class Base {
    /**
     * Returns null on success or the failure marker.
     */
    public abstract Intercepted prepare(Object affected);

    public abstract void complete(Object affected, Object failure);

    public final Object perform(Object affected) {
        Intercepted failure = prepare(affected);
        complete(affected, failure);
        return failure;
    }
}
