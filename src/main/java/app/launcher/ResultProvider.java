/*
 * Contract for creating an Intercepted holder for a value, taking a stored result and resetting.
 */
package app.launcher;

public interface ResultProvider {
    Intercepted createHolder(Object value);

    Object takeResult();

    void reset();
}
