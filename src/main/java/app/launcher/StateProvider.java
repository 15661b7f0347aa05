/*
 * Contract for reporting an enabled flag and returning ActiveTile details.
 */
package app.launcher;

public interface StateProvider {
    boolean isEnabled();

    ActiveTile getDetails();
}
