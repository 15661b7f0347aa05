/*
 * Interface for a no-argument call that returns an Object result.
 */
package app.launcher;

public interface Invoker extends BaseMarkerInterface {
    Object invoke();
}
