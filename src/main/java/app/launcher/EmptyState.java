/*
 * StateProvider holding only an enabled flag. toString gives "Empty{Active}" or "Empty{New}", and
 * getDetails always returns null.
 */
package app.launcher;

public final class EmptyState implements StateProvider {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final String toString() {
        String state = this.active ? "Active" : "New";
        return "Empty{" + state + '}';
    }

    @Override
    public final boolean isEnabled() {
        return this.active;
    }

    @Override
    public final ActiveTile getDetails() {
        return null;
    }
}
