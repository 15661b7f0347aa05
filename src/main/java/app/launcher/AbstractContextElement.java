package app.launcher;

/**
 * A dispatcher: the context element that decides on which thread a resumed coroutine runs.
 */
public abstract class AbstractContextElement implements ContextElement {
    public static final ContextKey Key = Base64Encoder.NO_WRAP;

    @Override
    public ContextKey getKey() {
        return Key;
    }

    public abstract void dispatch(ContextElement2 context, Runnable block);

    /**
     * Dispatch for a coroutine that yields; by default the same as dispatch.
     */
    public void dispatchYield(ContextElement2 context, Runnable block) {
        dispatch(context, block);
    }
}
