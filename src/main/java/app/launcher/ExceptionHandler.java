/*
 * Sends every failure, with the inherited context, to the coroutine exception routine and returns
 * true to report it as handled.
 */
package app.launcher;

public class ExceptionHandler extends BaseHandler {
    protected ExceptionHandler() {
        super(null, false);
    }

    @Override
    public final boolean handleFailure(Throwable th) {
        ExceptionHandlers.handleCoroutineException(this.context, th);
        return true;
    }
}
