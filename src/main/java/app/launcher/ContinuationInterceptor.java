/*
 * Context element interface with a constant Key of 0 and methods to wrap and release a
 * Continuation2.
 */
package app.launcher;

public interface ContinuationInterceptor extends ContextElement {
    int Key = beginKey();

    static int beginKey() {
        return 0;
    }

    Continuation2 interceptContinuation(Continuation2 continuation2);

    void releaseInterceptedContinuation(Continuation2 continuation2);
}
