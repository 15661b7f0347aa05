package app.launcher;

/**
 * A state that can be claimed once.
 */
public abstract class AtomicState {
    /**
     * True for the caller that claims the state.
     */
    public abstract boolean trySetState(SuspendBlock block);
}
