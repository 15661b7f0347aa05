/*
 * Abstract base for controllers that take a config, expose a renderer and a snapshot, and refresh.
 * Subclasses must implement all four; onAttach is optional.
 */
package app.launcher;

public abstract class ControllerBase extends BaseSlot {
    public abstract void applyConfig(ClosedToken closedToken);

    public abstract Intercepted getRenderer();

    public abstract Object getSnapshot();

    public abstract void refresh();

    // No-op by default
    public void onAttach() {
    }
}
