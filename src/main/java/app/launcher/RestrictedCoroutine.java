/*
 * Base coroutine whose context is always EmptyContext2; the constructor throws
 * IllegalArgumentException unless the completion is null or also uses EmptyContext2.
 */
package app.launcher;

public abstract class RestrictedCoroutine extends CoroutineImpl {
    @Override
    public ContextElement2 getContext() {
        return EmptyContext2.INSTANCE;
    }

    public RestrictedCoroutine(Continuation2 continuation) {
        super(continuation);
        boolean z = true;
        if (continuation != null && continuation.getContext() != EmptyContext2.INSTANCE) {
            z = false;
        }
        if (!z) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
