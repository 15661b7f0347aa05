package app.launcher;

/**
 * A handler for uncaught coroutine failures, found through ServiceLoader.
 */
public interface CoroutineHandler {
    void handleException(ContextElement2 context, Throwable exception);
}
