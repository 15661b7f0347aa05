/*
 * Minimal state provider node that always reports itself enabled and returns itself as its own
 * details object.
 */
package app.launcher;

public final class ActiveTile extends LinkedListHead implements StateProvider {
    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final ActiveTile getDetails() {
        return this;
    }
}
