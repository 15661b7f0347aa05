package app.launcher;

public class ExceptionHandler extends BaseHandler {
    protected ExceptionHandler() {
        super(null, false);
    }

    @Override
    public final boolean handleError(Throwable th) {
        // Every throwable is logged and reported as handled by returning true.
        ErrorReporter.logError(this.target, th);
        return true;
    }
}
