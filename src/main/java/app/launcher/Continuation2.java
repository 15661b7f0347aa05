/*
 * Callback contract that exposes a context and accepts one result object.
 */
package app.launcher;

public interface Continuation2 {
    ContextElement2 getContext();

    void resumeWith(Object obj);
}
