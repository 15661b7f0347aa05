/*
 * Implemented by types that supply a ContextElement2 as their coroutine context.
 */
package app.launcher;

public interface CoroutineContextHolder {
    ContextElement2 getCoroutineContext();
}
